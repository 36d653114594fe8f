/*
 * Collects a phone number and password, sends them to the login endpoint with the tag "login", and
 * handles the reply in OkBack. A successful reply's storeinfo object becomes a StoreMessageBean,
 * which is stored in StoreManager before MainActivity opens. The phone is trimmed before it is
 * sent, and the password is sent as the value MD5.toMD5 returns for it. A failed reply only shows
 * the server's message and leaves this screen open.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.administrator.merchants.HttpBean.StoreMessageBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MD5;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        phone = (EditText) findViewById(R.id.login_phone);
        password = (EditText) findViewById(R.id.login_password);
        Button button = (Button) findViewById(R.id.login_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked after trimming and the password as typed. If either one is
                // empty, no request is made.
                if ("".equals(phone.getText().toString().trim()) || "".equals(password.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });
    }

    /**
     * 登录网络请求
     */
    public void login() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a put throws, the exception is only printed and the request is still sent with
            // whatever fields were added before it.
            jsonObject.put("phone", phone.getText().toString().trim());
            jsonObject.put("password", MD5.toMD5(password.getText().toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag "login" is the value OkBack switches on, so both strings must stay equal.
        getDataFromServer("http://www.shop.example:8080/app/mbstoreinfo_login.action", jsonObject, "login");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "login":
                try {
                    // success is compared as the string "true". If the success, storeinfo or
                    // message key is missing, getString throws, the catch only prints the stack
                    // trace, and the user sees nothing.
                    if ("true".equals(response.getString("success"))) {
                        JSONObject storeinfo = response.getJSONObject("storeinfo");
                        StoreMessageBean bean = new StoreMessageBean();
                        bean.setStoreid(storeinfo.getString("storeid"));
                        bean.setStore_name(storeinfo.getString("storename"));
                        bean.setPhone(storeinfo.getString("phone"));
                        bean.setBeibi(storeinfo.getString("beibiamt"));
                        // Other screens read storeid through StoreManager.getInstance().getUser(),
                        // so the user must be stored before MainActivity is started.
                        StoreManager.getInstance().setUser(bean);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        //从“我的”退出登录进入时，回到新的主界面
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // finish removes the login screen, so pressing back from the main screen
                        // does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
