/*
 * Screen for withdrawing a store's Bei-coin balance to a bound bank card. On every resume it asks
 * the server for the balance and the bound card; OkBack routes each reply by its tag and fills
 * balance and bankcard. The submit button checks the input against those two fields, then posts a
 * cash request; on success the balance is requested again. The card view opens the add-card or the
 * update-card screen, depending on whether bankcard is null.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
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
 * 余额提取
 */
public class BanlaceActivity extends BaseActivity {
    private TextView balanceView;//余额
    private TextView cardView;//银行卡
    private EditText amount;//提取金额
    private EditText password;//兑换密码
    /**
     * Copy of the last balance the server returned, used for the local "余额不足" check; it stays 0
     * until the first beibiamt reply arrives.
     */
    private double balance;
    private JSONObject bankcard;//绑定的银行卡，没有为null

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banlace);
        setTitle(R.string.balance);
        balanceView = (TextView) findViewById(R.id.banlace_balance);
        cardView = (TextView) findViewById(R.id.banlace_card);
        amount = (EditText) findViewById(R.id.banlace_amount);
        password = (EditText) findViewById(R.id.banlace_password);
        Button button = (Button) findViewById(R.id.banlace_button);
        // With no bound card, this opens the add-card screen. Otherwise it opens the update screen
        // with the card's five fields as extras, and a field missing from the JSON stops the
        // copying at that point.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (bankcard == null) {
                    intent.setClass(BanlaceActivity.this, AddBankCardActivity.class);
                } else {
                    intent.setClass(BanlaceActivity.this, UpdateBankActivity.class);
                    try {
                        intent.putExtra("cardid", bankcard.getString("cardid"));
                        intent.putExtra("bindbank", bankcard.getString("bindbank"));
                        intent.putExtra("bindaccount", bankcard.getString("bindaccount"));
                        intent.putExtra("bindname", bankcard.getString("bindname"));
                        intent.putExtra("bindphone", bankcard.getString("bindphone"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: empty fields first, then a missing card, then the
                // amount against the cached balance, so only the first failing rule is shown.
                if ("".equals(amount.getText().toString()) || "".equals(password.getText().toString())) {
                    Toast.makeText(BanlaceActivity.this, "请填全信息！", Toast.LENGTH_LONG).show();
                } else if (bankcard == null) {
                    Toast.makeText(BanlaceActivity.this, "请先添加银行卡", Toast.LENGTH_LONG).show();
                } else if (toDouble(amount.getText().toString()) > balance) {
                    Toast.makeText(BanlaceActivity.this, "余额不足", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
                        jsonObject.put("cardid", bankcard.getString("cardid"));
                        // The amount is sent as the typed text, not as the parsed double.
                        jsonObject.put("beibiamt", amount.getText().toString());
                        // The password is passed through MD5.toMD5 before sending, so the plain
                        // text is not put into the request.
                        jsonObject.put("paypassword", MD5.toMD5(password.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstorebeibi_cash.action", jsonObject, "cash");
                }
            }
        });
    }

    /**
     * Runs each time the screen comes back, so a card added or changed on the card screens shows
     * up here when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBalance();
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstorebankcard_page.action", storeid(), "bankcard");
    }

    //请求贝币余额
    private void getBalance() {
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstoreinfo_beibiamt.action", storeid(), "beibiamt");
    }

    //请求参数：商铺Id
    private JSONObject storeid() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Parses a decimal and falls back to 0 on NumberFormatException; for example, "12.5" gives
     * 12.5 and "" gives 0.
     */
    private double toDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        try {
            // success is read as text and compared with "true". If the key is missing, getString
            // throws and control jumps to the catch, so no branch runs.
            boolean success = "true".equals(response.getString("success"));
            switch (tag) {
                case "beibiamt":
                    if (success) {
                        balanceView.setText(response.getString("beibiamt"));
                        // Keeps the cached balance in step with the text shown, so the next
                        // withdraw check uses the newest value.
                        balance = toDouble(response.getString("beibiamt"));
                    }
                    break;
                case "bankcard":
                    if (success) {
                        bankcard = response.getJSONObject("bankcard");
                        cardView.setText(bankcard.getString("bindbank") + " " + bankcard.getString("bindaccount"));
                    } else {
                        // An unsuccessful card reply clears bankcard, so the next tap on the card
                        // view goes to the add-card screen and a withdraw is refused.
                        bankcard = null;
                        cardView.setText("添加银行卡");
                    }
                    break;
                case "cash":
                    if (success) {
                        Toast.makeText(this, "提取成功", Toast.LENGTH_LONG).show();
                        // After a successful withdrawal only the balance is requested again; the
                        // card does not change.
                        getBalance();
                    } else {
                        // On failure the server's message field is shown as it was sent.
                        Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
