/*
 * Screen that collects a job title, headcount, experience and salary and posts them as a
 * recruitment entry for the logged-in store. Unlike the address and bank card screens, the whole
 * request is built and queued inside the click handler. The handler checks that all four fields
 * are non-empty, builds the JSON body with the store id from the StoreManager user and queues a
 * Volley POST. A success flag closes the screen; any other answer shows the server's message.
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
import com.example.administrator.merchants.util.StoreManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRecruitmentActivity extends BaseActivity{
    private EditText name;//工种名称
    private EditText number;//人数
    private EditText year;//工作经验
    private EditText money;//工资
    private Button button;//提交

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment_add);
        setTitle(R.string.recruitment_add);
        name = (EditText) findViewById(R.id.activity_recruitment_add_name);
        number = (EditText) findViewById(R.id.activity_recruitment_add_number);
        year = (EditText) findViewById(R.id.activity_recruitment_add_jingyan);
        money = (EditText) findViewById(R.id.activity_recruitment_add_money);
        button = (Button) findViewById(R.id.activity_recruitment_add_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, so headcount, experience and salary reach the server
                // as whatever text was typed, with no numeric check. A field of spaces also
                // passes.
                if(!"".equals(name.getText().toString())&&!"".equals(number.getText().toString())&&!"".equals(year.getText().toString())&&!"".equals(money.getText().toString())){
                    StoreManager su = StoreManager.getInstance();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("storeid", su.getUser().getStoreid());
                        jsonObject.put("station", name.getText().toString());
                        // These fields are put as strings, not numbers, so the server receives
                        // values such as "3" rather than 3.
                        jsonObject.put("number", number.getText().toString());
                        jsonObject.put("experience", year.getText().toString());
                        jsonObject.put("salary", money.getText().toString());
                        System.out.print("post------"+"地址Id："+su.getUser().getStoreid()+"名字："+name.getText().toString()+"招聘人数："+
                                        number.getText().toString()+"经验："+year.getText().toString()+"工资:"+money.getText().toString());
                        System.out.println(jsonObject);
                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-shop.example:8080/shop/mbstorerecruit_add.action", jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println("Default Location  response:" + response.toString());
                                try {
                                    // getString turns a JSON boolean true into "true", so either
                                    // form counts as success. A missing key throws JSONException,
                                    // which is only printed.
                                    if ("true".equals(response.getString("success"))) {
                                        Toast.makeText(AddRecruitmentActivity.this, "新建成功！", Toast.LENGTH_LONG).show();
                                        finish();
                                    } else {
                                        Toast.makeText(AddRecruitmentActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors are only logged, so the user gets no toast and
                                // the form stays open with its input.
                                Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                            }
                        });
                        // Same tag as the address and bank card requests, so cancelling by this
                        // tag would cancel all of them.
                        jsonObjectRequest.setTag("loginPost");
                        MutualApplication.getRequestQueue().add(jsonObjectRequest);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else Toast.makeText(AddRecruitmentActivity.this,"请填全信息！",Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public void OkBack(JSONObject jsObj, String code) {

    }
}
