/*
 * Changes the store's login password. The button checks that all three fields are filled and that
 * the two new entries match. It then sends storeid along with the old and new passwords, each
 * passed through MD5.toMD5. OkBack ignores the tag: it closes the screen on success and shows the
 * server's message otherwise.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MD5;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码
 */
public class UpdatePasswordActivity extends BaseActivity {
    private EditText old;
    private EditText newPassword;
    private EditText newPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        setTitle(R.string.update_password);
        old = (EditText) findViewById(R.id.update_password_old);
        newPassword = (EditText) findViewById(R.id.update_password_new);
        newPasswordAgain = (EditText) findViewById(R.id.update_password_new_again);
        Button button = (Button) findViewById(R.id.update_password_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are compared without trimming, so a field holding only spaces counts as
                // filled.
                if ("".equals(old.getText().toString()) || "".equals(newPassword.getText().toString()) || "".equals(newPasswordAgain.getText().toString())) {
                    Toast.makeText(UpdatePasswordActivity.this, "请填全信息！", Toast.LENGTH_LONG).show();
                } else if (!newPassword.getText().toString().equals(newPasswordAgain.getText().toString())) {
                    Toast.makeText(UpdatePasswordActivity.this, "两次密码不一致", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("storeid", StoreManager.getInstance().getUser().getStoreid());
                        // Both values go through the same MD5.toMD5 call that LoginActivity uses,
                        // so the server receives them in the same form as at login.
                        jsonObject.put("passwordold", MD5.toMD5(old.getText().toString()));
                        jsonObject.put("passwordnew", MD5.toMD5(newPassword.getText().toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    getDataFromServer("http://www.merchant-shop.example:8080/shop/mbstoreinfo_password_update.action", jsonObject, "passwordUpdate");
                }
            }
        });
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        try {
            if ("true".equals(response.getString("success"))) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
                // The user stored in StoreManager is left as it is after the change.
                finish();
            } else {
                Toast.makeText(this, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // If the success or message key is missing, the stack trace is printed, no toast
            // appears and the screen stays open.
            e.printStackTrace();
        }
    }
}
