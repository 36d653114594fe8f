/*
 * Edits a bank card already bound to the current store. onCreate fills the form with the card's
 * bank, number, holder name and phone from Intent extras, and the commit button checks them before
 * getupdate posts the change. The card id is read from the Intent again inside getupdate. The
 * store id and name come from the user held by StoreManager. The number and phone are validated
 * and sent with spaces removed. A reply whose success is "true" shows a toast and closes the
 * screen; any other reply shows the server's message.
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
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.timer.DateUtils;
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBankActivity extends BaseActivity {
    private EditText bankname;
    private EditText banknumber;
    private EditText username;
    private EditText bankphone;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the add-card layout; only the title and the prefilled values make it an edit
        // screen.
        setContentView(R.layout.activity_bank_card_add);
        setTitle(R.string.update_bank);
        bankname = (EditText) findViewById(R.id.activity_bank_card_add_bank_name);
        banknumber = (EditText) findViewById(R.id.activity_bank_card_add_bank_card_number);
        username = (EditText) findViewById(R.id.activity_bank_card_add_user_name);
        bankphone = (EditText) findViewById(R.id.activity_bank_card_add_bank_phone);

        button = (Button) findViewById(R.id.activity_bank_card_add_bank_commit);

        // These DateUtils calls run before the fields are filled from the Intent below.
        DateUtils.getAddCard(banknumber);
        DateUtils.getaddphone(bankphone);
        bankname.setText(getIntent().getStringExtra("bindbank"));
        banknumber.setText(getIntent().getStringExtra("bindaccount"));
        username.setText(getIntent().getStringExtra("bindname"));
        bankphone.setText(getIntent().getStringExtra("bindphone"));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (empty fields, then phone, then card number) and only the
                // first failure is shown; getupdate runs only when all of them pass.
                if(!"".equals(bankname.getText().toString())&&!"".equals(banknumber.getText().toString())&&!"".equals(bankphone.getText().toString())&&!"".equals(username.getText().toString())) {
                    // Spaces are stripped before both checks, so the values are validated in the
                    // same form in which getupdate sends them.
                    if(DateUtils.gephonetzhenze(bankphone.getText().toString().replaceAll(" ",""))){
                        if(DateUtils.getbankzhenze(banknumber.getText().toString().replaceAll(" ",""))) {
                            getupdate();
                            Log.i("hanyu","sfsdfsa");
                        }else{
                            Toast.makeText(UpdateBankActivity.this, "银行卡格式不对！", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(UpdateBankActivity.this, "电话格式不对！", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(UpdateBankActivity.this, "基本信息不能为空！", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * 修改银行卡网络请求
     */
    public void getupdate() {

        // If getUser() returned null, the exception from the calls below would be caught at the
        // end and no request would be sent.
        StoreManager storeManager = StoreManager.getInstance();
        try {
            JSONObject jsonObject = new JSONObject();
            // A missing cardid extra gives null, and put with null drops the key from the body.
            jsonObject.put("cardid", getIntent().getStringExtra("cardid"));
            jsonObject.put("storeid", storeManager.getUser().getStoreid());
            jsonObject.put("storename", storeManager.getUser().getStore_name());
            // Spaces are removed here as in the click check, so what was validated is exactly what
            // is posted.
            jsonObject.put("bindaccount", banknumber.getText().toString().replaceAll(" ",""));
            jsonObject.put("bindbank", bankname.getText().toString());
            jsonObject.put("bindname", username.getText().toString());
            jsonObject.put("bindphone", bankphone.getText().toString().replaceAll(" ",""));
            System.out.println("post------银行卡id"+getIntent().getStringExtra("cardid")+"商铺Id："+storeManager.getUser().getStoreid()+"商铺名称："+storeManager.getUser().getStore_name()+"什么银行："+bankname.getText().toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-service.example:8080/app/mbstorebankcard_update.action", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        // Same reply rule as the address screen: only a success read as the string
                        // "true" closes the screen; a missing success key is caught and only
                        // printed.
                        if ("true".equals(response.getString("success"))) {
                            Toast.makeText(UpdateBankActivity.this,"修改成功！",Toast.LENGTH_LONG).show();
                            finish();
                        }else{
                            Toast.makeText(UpdateBankActivity.this, response.getString("message") + "", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures show a generic toast and leave the form filled for
                    // a retry.
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    Toast.makeText(UpdateBankActivity.this, "修改失败！", Toast.LENGTH_LONG).show();
                }
            });
            // This is the same tag the address update uses, so cancelling by that tag on the
            // shared queue affects requests from both screens.
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);//将该请求加入全局请求队列中
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; replies are handled by the listeners created in getupdate.
     */
    @Override
    public void OkBack(JSONObject jsonObject, String tag) {

    }
}
