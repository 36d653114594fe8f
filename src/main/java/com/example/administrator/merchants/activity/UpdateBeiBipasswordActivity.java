/*
 * Changes the store's payment password. The button checks that the old password, the new one and
 * its repeat are each exactly six characters and that the two new entries match; only then does
 * getPassword post. getPassword passes both passwords through MD5.toMD5 and sends them with the
 * store id from StoreManager. A reply whose success is "true" closes the screen without a message;
 * any other reply shows the server's message and the form stays open.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MD5;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBeiBipasswordActivity extends BaseActivity {
    private  Button yes;
     private EditText old;
    private EditText newPassword;
    private EditText newPasswordAgain;
    /**
     * Left empty; the reply is handled by the listeners built in getPassword.
     */
    @Override
    public void OkBack(JSONObject jsonObject, String tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatebeibi);
        setTitle(R.string.update_beibi);
        old= (EditText) findViewById(R.id.activity_update_beibi_old);
        newPassword= (EditText) findViewById(R.id.activity_update_beibi_new);
        newPasswordAgain= (EditText) findViewById(R.id.activity_update_beibi_new_again);
        yes= (Button) findViewById(R.id.activity_update_beibi_yes);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is counted on the raw text, so "12345" or "1234567" is rejected and any
                // six characters pass; whether the two new entries match is checked only after all
                // three lengths are right.
                if( old.getText().toString().length()==6&&newPassword.getText().toString().length()==6&&newPasswordAgain.getText().toString().length()==6){
                    if(newPassword.getText().toString().equals(newPasswordAgain.getText().toString())) {
                        getPassword();
                    }else{
                        Toast.makeText(UpdateBeiBipasswordActivity.this, "两次输入新密码不一致！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(UpdateBeiBipasswordActivity.this, "密码6位！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * 修改支付密码网络请求
     */
    public void getPassword() {
         StoreManager storeManager = StoreManager.getInstance();
        try {
            JSONObject jsonObject = new JSONObject();
            // Each password is trimmed before MD5.toMD5, and the old one is sent the same way so
            // the server can compare it with the stored value.
            jsonObject.put("paypasswordnew", MD5.toMD5(newPassword.getText().toString().trim()));
            // The store id comes from the user held by StoreManager; if getUser() returned null,
            // the catch below would swallow the error and nothing would be sent.
            jsonObject.put("storeid", storeManager.getUser().getStoreid());
            jsonObject.put("paypasswordold", MD5.toMD5(old.getText().toString().trim()));
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-service.example:8080/app/mbstoreinfo_paypassword_update.action", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Update  response:" + response.toString());
                    try {
                        // Unlike the other update screens, success closes the screen without a
                        // toast.
                        if ("true".equals(response.getString("success"))) {
                            finish();
                        }else{
                            Toast.makeText(UpdateBeiBipasswordActivity.this, response.getString("message") + "", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show a generic toast; the entered passwords stay
                    // in the fields for a retry.
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(),error);
                    Toast.makeText(UpdateBeiBipasswordActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                }
            });
            // This tag differs from the one the address and bank updates use, so cancelling by
            // their tag leaves this request alone.
            jsonObjectRequest.setTag("updatePost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);//将该请求加入全局请求队列中
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
