/*
 * Shows one closed order. onCreate inflates a header for the receiver and order fields and adds it
 * above the ListView, then getList posts the order number taken from the "closeoriginid" intent
 * extra. The Volley response fills the header from the "order" object and turns each entry of
 * "list" into an OriginOrderFinishedDetailBean marked with status "9", then builds the adapter
 * over those rows. OkBack is empty, since the reply is handled in getList's own listener, and
 * failures are only logged.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.OriginOrderFinishedDetailAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.timer.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginOrderCloseDetailActivity extends BaseActivity {

    private ListView listView;
    private OriginOrderFinishedDetailAdapter originOrderFinishedDetailAdapter;
    /**
     * Created with the activity and appended to by each response; it is never cleared.
     */
    private List<OriginOrderFinishedDetailBean> list = new ArrayList<>();

    private TextView name;
    private TextView sex;
    private TextView tel;
    private TextView address;
    private TextView strs;
    private TextView cresttime;
    private TextView orderid;
    private TextView money;
    private TextView payname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_order_detail);
        setTitle(R.string.originOrderDetail);

        listView = (ListView) findViewById(R.id.activity_origin_order_detail_listView);
        // Inflated without a parent. The header is added now, while the adapter is set only in the
        // response callback, so the header goes in before setAdapter.
        View view = getLayoutInflater().inflate(R.layout.close_headview, null);
        name = (TextView) view.findViewById(R.id.close_head_name);
        sex = (TextView) view.findViewById(R.id.close_head_sex);
        tel = (TextView) view.findViewById(R.id.close_head_context);
        address = (TextView) view.findViewById(R.id.close_head_address);
        strs = (TextView) view.findViewById(R.id.close_head_str);
        cresttime = (TextView) view.findViewById(R.id.close_head_creatime);
        orderid = (TextView) view.findViewById(R.id.close_head_orderid);
        money = (TextView) view.findViewById(R.id.close_head_zong_money);

        listView.addHeaderView(view);
        getList();
    }

    @Override
    public void OkBack(JSONObject response, String tag) {

    }

    public void getList() {
        Intent intent = getIntent();

        MutualApplication.getRequestQueue().cancelAll("getOrderPost");

        JSONObject paramsJson = new JSONObject();

        try {
            // If the extra is missing, getStringExtra gives null, and JSONObject.put with a null
            // value removes the key, so the request is sent without ordno.
            paramsJson.put("ordno", intent.getStringExtra("closeoriginid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.store-backend.example:8080/app/mbplaceorder_page.action", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();

                    // The array entries are cast to JSONObject one by one; an element of any other
                    // type throws ClassCastException here.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    //头部
                    name.setText(jsonObject.getJSONObject("order").getString("receiver"));
                    // "1" shows 先生 and any other gender value shows 女士.
                    if ("1".equals(jsonObject.getJSONObject("order").getString("gender"))) {
                        sex.setText("先生");
                    } else {
                        sex.setText("女士");
                    }
                    tel.setText(jsonObject.getJSONObject("order").getString("contact"));
                    strs.setText(jsonObject.getJSONObject("order").getString("streetaddr"));
                    address.setText(jsonObject.getJSONObject("order").getString("areaname"));
                    // createtime is a nested object whose "time" string is parsed as a long and
                    // formatted by DateUtils.
                    cresttime.setText(DateUtils.getDateToString(Long.parseLong(jsonObject.getJSONObject("order").getJSONObject("createtime").getString("time"))));
                    orderid.setText(jsonObject.getJSONObject("order").getString("ordno"));
                    // The amount is shown as the server sent it, prefixed with the yuan sign, with
                    // no rounding.
                    money.setText("￥" + jsonObject.getJSONObject("order").getString("ordamt"));

                    //filllist  list集合
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        OriginOrderFinishedDetailBean originOrderBean = new OriginOrderFinishedDetailBean();

                        // The server's imgsfile path is joined onto the fixed resource base
                        // exactly as sent.
                        originOrderBean.setImage("http://www.store-backend.example:8090/appResource" + jsonObjectList.get(j).getString("imgsfile"));
                        originOrderBean.setNumber(jsonObjectList.get(j).getString("merqty"));
                        originOrderBean.setPrice(jsonObjectList.get(j).getString("saleprice"));
                        originOrderBean.setTitle(jsonObjectList.get(j).getString("mername"));
                        originOrderBean.setBeizhu(jsonObjectList.get(j).getString("remark"));
                        // Every row on this screen gets status "9", while the finished-order
                        // screen derives the status from merpaystatus.
                        originOrderBean.setStaus("9");
                        list.add(originOrderBean);
                    }
                    // A new adapter is built for each response. If a JSONException occurs earlier,
                    // this line is skipped and the list shows only the header.
                    originOrderFinishedDetailAdapter = new OriginOrderFinishedDetailAdapter(OriginOrderCloseDetailActivity.this, list);
                    listView.setAdapter(originOrderFinishedDetailAdapter);
                    Log.e("——————————————————————", "原产地订单列表拿到数据成功" + list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("——————————————————————", "原产地订单列表请求失败");
            }
        });
        // The request is tagged "Post", so any cancelAll aimed at requests of this screen has to
        // use that tag.
        jsonObjectRequest.setTag("Post");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);
    }
}
