/*
 * Screen that collects a receiver's name, gender, phone, area and street address and posts them as
 * a new address for the logged-in store. onCreate binds the form views and installs a click
 * handler that validates the input; only if every check passes does it call getadd. getadd reads
 * the store id from the StoreManager singleton, builds the JSON body from the same views and
 * queues a Volley POST. The screen closes only on a success flag; otherwise a toast shows the
 * server message or a failure text.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加地址
 */
public class AddAddressActivity extends BaseActivity {
    private EditText nameE;
    private RadioButton man;
    private RadioButton nv;
    private EditText telE;
    private EditText addressE;
    private EditText strE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_address);
        setTitle(R.string.add_address);
        nameE = (EditText) findViewById(R.id.activity_update_address_name);
        man = (RadioButton) findViewById(R.id.activity_update_address_sex_nan);
        nv = (RadioButton) findViewById(R.id.activity_update_address_sex_nv);
        telE = (EditText) findViewById(R.id.activity_update_address_tel);
        addressE = (EditText) findViewById(R.id.activity_update_address_address);
        strE = (EditText) findViewById(R.id.activity_update_address_str);
        Button commit = (Button) findViewById(R.id.activity_update_address_commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //手机正则
                Pattern p = Pattern
                        .compile("^((13[0-9])|(15[0-9])|(18[0-9])|(170))\\d{8}$");
                Matcher m = p.matcher(telE.getText().toString());
                boolean  stu = m.matches();
                // Checks run in a fixed order: all four text fields non-empty, then phone format,
                // then a gender chosen. Only the first failure is shown. The test compares against
                // the empty string only, so a field of spaces passes.
                if(!"".equals(nameE.getText().toString())&&!"".equals(telE.getText().toString())&&!"".equals(addressE.getText().toString())&&!"".equals(strE.getText().toString())){
                    if(stu){
                        if(man.isChecked()||nv.isChecked()){
                            getadd();
                        }else Toast.makeText(AddAddressActivity.this,"请选择性别！",Toast.LENGTH_LONG).show();
                    }else Toast.makeText(AddAddressActivity.this,"电话格式不对！",Toast.LENGTH_LONG).show();
                }else Toast.makeText(AddAddressActivity.this,"基本信息不能为空！",Toast.LENGTH_LONG).show();
            }
        });
    }

    public void getadd() {
        StoreManager su = StoreManager.getInstance();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("storeid", su.getUser().getStoreid());
            jsonObject.put("receiver", nameE.getText().toString());
            // onClick only calls getadd once a button is checked; the empty-string branch covers
            // the case where neither is.
            if(man.isChecked()) jsonObject.put("gender", "1");
            else if(nv.isChecked()) jsonObject.put("gender", "0");
            else jsonObject.put("gender", "");
            jsonObject.put("contact", telE.getText().toString());
            jsonObject.put("areaname", addressE.getText().toString());
            jsonObject.put("streetaddr", strE.getText().toString());
            System.out.print("post------"+"地址Id："+su.getUser().getStoreid()+"名字："+nameE.getText().toString()+"是否是男人："+man.isChecked()+"电话："+
            telE.getText().toString()+"所在区:"+addressE.getText().toString()+"详细地址："+strE.getText().toString());
            System.out.println(jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.merchant-shop.example:8080/shop/mbstoreaddress_add.action", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        // getString converts a JSON boolean true to "true", so the check works for
                        // either form. A missing success or message key throws JSONException,
                        // which is only printed, leaving the screen open with no toast.
                        if ("true".equals(response.getString("success"))) {
                            Toast.makeText(AddAddressActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(AddAddressActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    Toast.makeText(AddAddressActivity.this, "添加失败！", Toast.LENGTH_LONG).show();
                }
            });
            // The tag lets the queue cancel this request by tag; the bank card and recruitment
            // screens use the same tag.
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
