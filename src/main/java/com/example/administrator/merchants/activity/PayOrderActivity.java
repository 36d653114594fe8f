/*
 * Shows an order number and amount passed in the starting Intent, fetches the store's beibi
 * balance when the screen is created, and pays for that order with a six-character pay password.
 * Both requests send storeid from StoreManager's current user. OkBack tells them apart by tag:
 * "getBalance" fills in the balance text, and "pay" closes the screen on success. A failed reply
 * of either kind shows the server's message in a toast.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MD5;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付订单
 */
public class PayOrderActivity extends BaseActivity {
    private TextView balance;
    private EditText password;
    /**
     * Read from the "ordno" extra, shown on screen and sent again as the pay request's order
     * number. It is null if the extra is absent.
     */
    private String ordno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        setTitle(R.string.pay_order);
        ordno = getIntent().getStringExtra("ordno");
        TextView ordnoTextView = (TextView) findViewById(R.id.pay_order_ordno);
        TextView money = (TextView) findViewById(R.id.pay_order_money);
        balance = (TextView) findViewById(R.id.pay_order_balance);
        password = (EditText) findViewById(R.id.pay_order_password);
        Button button = (Button) findViewById(R.id.pay_order_button);
        ordnoTextView.setText(ordno);
        // The amount is shown exactly as the extra string, with no formatting or checks.
        money.setText(getIntent().getStringExtra("money"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked. Any six characters pass, for example "abc123", while
                // five or seven are rejected.
                if (password.getText().toString().length() != 6) {
                    Toast.makeText(PayOrderActivity.this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                } else {
                    pay();
                }
            }
        });
        // The balance is requested only at creation, so it is not refreshed when the user comes
        // back to this screen.
        getBalance();
    }

    /**
     * 获取贝币余额
     */
    public void getBalance() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbstoreinfo_beibiamt.action", jsonParam, "getBalance");
    }

    /**
     * 支付网络请求
     */
    public void pay() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
            jsonParam.put("ordno", ordno);
            // The pay password goes through the same MD5.toMD5 call that LoginActivity uses for
            // the login password.
            jsonParam.put("paypassword", MD5.toMD5(password.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbplaceorder_pay.action", jsonParam, "pay");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        // One try block covers both cases. If the success, beibiamt or message key is missing,
        // control ends in the catch, which only prints a stack trace and shows no toast.
        try {
            switch (tag) {
                case "getBalance":
                    if ("true".equals(response.getString("success"))) {
                        balance.setText(response.getString("beibiamt"));
                    } else {
                        Toast.makeText(PayOrderActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    break;
                case "pay":
                    if ("true".equals(response.getString("success"))) {
                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success the screen closes without updating the balance text shown
                        // here.
                        finish();
                    } else {
                        Toast.makeText(PayOrderActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
