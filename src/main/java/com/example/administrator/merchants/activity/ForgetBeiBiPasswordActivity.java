/*
 * Screen for resetting a store's Bei-coin exchange password by SMS code. The phone number comes
 * from the current user and is both displayed and sent with each request. The get-code view
 * requests a code and starts a countdown on itself; the button checks the inputs locally, then
 * posts the code and the hashed new password. OkBack closes the screen only after a successful
 * reset.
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
import com.example.administrator.merchants.timer.Times;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记兑换密码
 */
public class ForgetBeiBiPasswordActivity extends BaseActivity {
    private TextView getCodeView;//获取验证码
    private EditText code;
    private EditText newPassword;
    private EditText newPasswordAgain;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_beibi_password);
        setTitle(R.string.forget_beibi_password);
        // The phone is read once in onCreate; the code request and the reset request both use this
        // cached value.
        phone = StoreManager.getInstance().getUser().getPhone();
        ((TextView) findViewById(R.id.forget_beibi_phone)).setText(phone);
        getCodeView = (TextView) findViewById(R.id.forget_beibi_get_code);
        code = (EditText) findViewById(R.id.forget_beibi_code);
        newPassword = (EditText) findViewById(R.id.forget_beibi_new);
        newPasswordAgain = (EditText) findViewById(R.id.forget_beibi_new_again);
        Button button = (Button) findViewById(R.id.forget_beibi_button);

        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("phone", phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstoreinfo_smscode.action", jsonObject, "smscode");
                // Starts a Times countdown of 60000 ms that ticks every 1000 ms on the get-code
                // view. It starts at once, without waiting for the smscode reply.
                new Times(ForgetBeiBiPasswordActivity.this, 60000, 1000, getCodeView).start();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: any empty field, then a length other than 6, then a
                // mismatch; for example, "12345" and "12345" get "密码6位！", and "123456" and
                // "123457" get the mismatch message.
                if ("".equals(code.getText().toString()) || "".equals(newPassword.getText().toString()) || "".equals(newPasswordAgain.getText().toString())) {
                    Toast.makeText(ForgetBeiBiPasswordActivity.this, "请填全信息！", Toast.LENGTH_LONG).show();
                } else if (newPassword.getText().toString().length() != 6 || newPasswordAgain.getText().toString().length() != 6) {
                    Toast.makeText(ForgetBeiBiPasswordActivity.this, "密码6位！", Toast.LENGTH_SHORT).show();
                } else if (!newPassword.getText().toString().equals(newPasswordAgain.getText().toString())) {
                    Toast.makeText(ForgetBeiBiPasswordActivity.this, "两次输入新密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
                        jsonObject.put("phone", phone);
                        jsonObject.put("code", code.getText().toString());
                        // Only the hash of the new password from MD5.toMD5 is sent; the repeat
                        // field is used just for the local match check.
                        jsonObject.put("paypasswordnew", MD5.toMD5(newPassword.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstoreinfo_paypassword_reset.action", jsonObject, "reset");
                }
            }
        });
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        try {
            // A successful smscode reply does nothing here, while a failed reply for either tag
            // shows the server's message.
            if ("true".equals(response.getString("success"))) {
                if ("reset".equals(tag)) {
                    Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
