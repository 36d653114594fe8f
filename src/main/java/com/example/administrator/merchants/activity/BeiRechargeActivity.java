/*
 * Screen for topping up a store's Bei-coin balance: it checks that the typed amount is a positive
 * number, posts it with the store id, and closes itself when the server reports success.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贝币充值
 */
public class BeiRechargeActivity extends BaseActivity {
    private EditText amount;//充值金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_recharge);
        setTitle(R.string.bei_recharge);
        amount = (EditText) findViewById(R.id.bei_recharge_amount);
        Button button = (Button) findViewById(R.id.bei_recharge_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or non-numeric entry becomes 0 here and is refused by the check below,
                // as is any negative amount; for example, "-5" is refused and "0.01" is sent.
                double money;
                try {
                    money = Double.parseDouble(amount.getText().toString());
                } catch (NumberFormatException e) {
                    money = 0;
                }
                if (money <= 0) {
                    Toast.makeText(BeiRechargeActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
                    // The request carries the original text rather than the parsed double, so
                    // "010" is sent as "010".
                    jsonObject.put("beibiamt", amount.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstorebeibi_recharge.action", jsonObject, "recharge");
            }
        });
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        try {
            // On success the screen closes; on failure it stays open and shows the server's
            // message.
            if ("true".equals(response.getString("success"))) {
                Toast.makeText(this, "充值成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
