/*
 * Screen that collects a bank name, card number, holder name and phone and posts them as a bank
 * card bound to the logged-in store. onCreate attaches DateUtils input formatting to the card and
 * phone fields. A click handler then checks that all four fields are filled and that DateUtils
 * accepts the phone and card numbers before calling getadd. getadd builds the JSON body with the
 * store id and store name from the StoreManager user and queues a Volley POST; only a success flag
 * closes the screen.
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

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity{
    private EditText bankname;
    private EditText banknumber;
    private EditText username;
    private EditText bankphone;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_add);
        setTitle(R.string.add_bank);
        bankname = (EditText) findViewById(R.id.activity_bank_card_add_bank_name);
        banknumber = (EditText) findViewById(R.id.activity_bank_card_add_bank_card_number);
        username = (EditText) findViewById(R.id.activity_bank_card_add_user_name);
        bankphone = (EditText) findViewById(R.id.activity_bank_card_add_bank_phone);
        button = (Button) findViewById(R.id.activity_bank_card_add_bank_commit);
//银行卡内容显示格式
        DateUtils.getAddCard(banknumber);
//电话内容显示格式
        DateUtils.getaddphone(bankphone);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: emptiness, then phone, then card, and only the first
                // failure is reported. Spaces are removed from the phone and card text before
                // DateUtils validates it, so input such as "6222 0000 1111" is checked as
                // "622200001111".
                if(!"".equals(bankname.getText().toString())&&!"".equals(banknumber.getText().toString())&&!"".equals(bankphone.getText().toString())&&!"".equals(username.getText().toString())){
                    if(DateUtils.gephonetzhenze(bankphone.getText().toString().replaceAll(" ", ""))){
                            if(DateUtils.getbankzhenze(banknumber.getText().toString().replaceAll(" ",""))){
                                getadd();
                                Log.i("devlog","sfsdfsa");
                            }
                            else  Toast.makeText(AddBankCardActivity.this,"银行卡格式不对！",Toast.LENGTH_LONG).show();
                    }else Toast.makeText(AddBankCardActivity.this,"电话格式不对！",Toast.LENGTH_LONG).show();
                }else Toast.makeText(AddBankCardActivity.this,"基本信息不能为空！",Toast.LENGTH_LONG).show();

            }
        });
    }
    public void getadd() {
        StoreManager su = StoreManager.getInstance();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeid", su.getUser().getStoreid());
            jsonObject.put("storename", su.getUser().getStore_name());
            // Spaces are stripped again here so the server gets the same digits that were
            // validated. Bank and holder names are sent exactly as typed.
            jsonObject.put("bindaccount", banknumber.getText().toString().replaceAll(" ", ""));
            jsonObject.put("bindbank", bankname.getText().toString());
            jsonObject.put("bindname", username.getText().toString());
            jsonObject.put("bindphone", bankphone.getText().toString().replaceAll(" ", ""));
            System.out.println("post------"+"商铺Id："+su.getUser().getStoreid()+"商铺名称："+su.getUser().getStore_name()+"什么银行："+bankname.getText().toString());
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-shop.example:8080/shop/mbstorebankcard_add.action", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        // A success value of "true", as a string or a boolean since getString
                        // converts it, shows a toast and closes the screen. Any other value shows
                        // the server's message and keeps the form open for another try.
                        if ("true".equals(response.getString("success"))) {
                            Toast.makeText(AddBankCardActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(AddBankCardActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or HTTP errors land here and only show a generic failure toast; the
                    // form stays filled.
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    Toast.makeText(AddBankCardActivity.this, "添加失败！", Toast.LENGTH_LONG).show();
                }
            });
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void OkBack(JSONObject jsObj, String code) {

    }
}
