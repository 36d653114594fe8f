/*
 * Shows one unpaid order in detail and lets the user cancel it or go on to payment. onCreate
 * builds a list header for the receiver, address, time, order number and total, and wires the two
 * bottom buttons. It then calls getList, which posts the order number from the "nopayoriginid"
 * intent extra and fills the header and the item list from the reply. Cancel posts the same order
 * number to a close endpoint after a confirmation dialog, and pay hands the loaded order number
 * and amount to PayOrderActivity. Both requests go through the shared Volley queue from
 * MutualApplication, and their callbacks update this activity's views.
 */
package com.example.administrator.merchants.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

public class OriginOrderNoPayDetailActivity extends BaseActivity {
    private ListView listView;
    private OriginOrderFinishedDetailAdapter originOrderFinishedDetailAdapter;
    /**
     * Item rows backing the adapter. getList only appends to this list and nothing clears it, so a
     * second call would show every item twice.
     */
    private List<OriginOrderFinishedDetailBean> list = new ArrayList<OriginOrderFinishedDetailBean>();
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
        // The header is inflated with a null parent, so layout params on its XML root are not
        // applied. It joins the list through addHeaderView further down.
        View v = getLayoutInflater().inflate(R.layout.close_headview, null);
        name = (TextView) v.findViewById(R.id.close_head_name);
        sex = (TextView) v.findViewById(R.id.close_head_sex);
        tel = (TextView) v.findViewById(R.id.close_head_context);
        address = (TextView) v.findViewById(R.id.close_head_address);
        strs = (TextView) v.findViewById(R.id.close_head_str);
        cresttime = (TextView) v.findViewById(R.id.close_head_creatime);
        orderid = (TextView) v.findViewById(R.id.close_head_orderid);
        money = (TextView) v.findViewById(R.id.close_head_zong_money);
        TextView canle = (TextView) findViewById(R.id.activity_origin_order_detail_canle);
        TextView pay = (TextView) findViewById(R.id.activity_origin_order_detail_pay);
        Resources resources = getResources();
        // Both resources are colors, so they come back as color drawables and serve as plain
        // button backgrounds.
        Drawable yellow = resources.getDrawable(R.color.text_yellos);
        Drawable red = resources.getDrawable(R.color.reds);
        canle.setBackgroundDrawable(yellow);
        canle.setText("取消订单");
        pay.setText("立即支付");
        canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms. The negative button has no listener, so
                // it only dismisses the dialog.
                new AlertDialog.Builder(OriginOrderNoPayDetailActivity.this).setMessage("是否取消订单？\n")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    // The order number comes from the launching intent, not from
                                    // the loaded detail, so cancelling works even before getList
                                    // has replied.
                                    jsonObject.put("ordno", getIntent().getStringExtra("nopayoriginid"));
                                    System.out.println("dingdan"+jsonObject);
                                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.shop.example:8080/app/mbplaceorder_close.action", jsonObject, new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            System.out.println("Default Location  response:" + response.toString());
                                            try {
                                                // getString also turns a JSON boolean into text, so
                                                // both true and "true" count as success. A reply
                                                // without "success" throws and is only printed: no
                                                // toast is shown and the screen stays open.
                                                if ("true".equals(response.getString("success"))) {
                                                    Toast.makeText(OriginOrderNoPayDetailActivity.this, "已取消！", Toast.LENGTH_LONG).show();
                                                    // The screen closes after a successful cancel, so
                                                    // the closed order's details and pay button are no
                                                    // longer shown.
                                                    finish();
                                                } else {
                                                    Toast.makeText(OriginOrderNoPayDetailActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                                            Toast.makeText(OriginOrderNoPayDetailActivity.this, "取消失败！", Toast.LENGTH_LONG).show();

                                        }
                                    });
                                    // The tag lets code holding the shared queue cancel this
                                    // request with cancelAll.
                                    jsonObjectRequest.setTag("loginPost");
                                    MutualApplication.getRequestQueue().add(jsonObjectRequest);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextView.length() is the length of the shown text. The order number is set only
                // after getList's reply is parsed, so a tap before then does nothing.
                if (orderid.length() == 0) return;//详情还没加载
                Intent intent = new Intent();
                // Both values are passed exactly as shown, so the amount is the server's "ordamt"
                // string, unparsed.
                intent.putExtra("ordno", orderid.getText().toString());
                intent.putExtra("money", money.getText().toString());
                intent.setClass(OriginOrderNoPayDetailActivity.this, PayOrderActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so going back from payment does
                // not return here.
                finish();
            }
        });
        pay.setBackgroundDrawable(red);
        // The header goes in before any adapter exists. getList sets the adapter later, inside its
        // response callback.
        listView.addHeaderView(v);
        getList();

    }

    /**
     * 获得数据
     */
    public void getList() {
        Intent intent = getIntent();
        // Any queued request tagged "getOrderPost" is dropped before the new request is added.
        MutualApplication.getRequestQueue().cancelAll("getOrderPost");
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("ordno", intent.getStringExtra("nopayoriginid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonOrderRequest = new JsonObjectRequest(Request.Method.POST,
                "http://www.shop.example:8080/app/mbplaceorder_page.action", paramsJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {

                            // A reply without a "list" array throws here before any view is set,
                            // and the exception is only printed.
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObjectList.add((JSONObject) jsonArray.get(i));
                            }
                            // Each order field is read with getString, so a missing key stops
                            // parsing at that point. Views already filled keep their text, and no
                            // item rows are added.
                            name.setText(jsonObject.getJSONObject("order").getString("receiver"));
                            // Gender "1" shows the male form of address, and any other value shows
                            // the female form.
                            if("1".equals(jsonObject.getJSONObject("order").getString("gender"))){
                                sex.setText("先生");
                            }else{
                                sex.setText("女士");
                            }
                            tel.setText(jsonObject.getJSONObject("order").getString("contact"));
                            strs.setText(jsonObject.getJSONObject("order").getString("streetaddr"));
                            address.setText(jsonObject.getJSONObject("order").getString("areaname"));
                            // createtime arrives as an object whose "time" member holds a numeric
                            // timestamp as text. It is parsed to long and formatted by
                            // DateUtils.getDateToString.
                            cresttime.setText(DateUtils.getDateToString(Long.parseLong(jsonObject.getJSONObject("order").getJSONObject("createtime").getString("time"))));
                            orderid.setText(jsonObject.getJSONObject("order").getString("ordno"));
                            money.setText(jsonObject.getJSONObject("order").getString("ordamt"));
                            for (int i = 0; i < jsonObjectList.size(); i++) {
                                OriginOrderFinishedDetailBean originOrderBean = new OriginOrderFinishedDetailBean();
                                // The resource prefix and "imgsfile" are joined with no separator
                                // added. For example, "/a.jpg" gives ".../appResource/a.jpg".
                                originOrderBean.setImage("http://www.shop.example:8090/appResource" + jsonObjectList.get(i).getString("imgsfile"));
                                originOrderBean.setNumber(jsonObjectList.get(i).getString("merqty"));
                                originOrderBean.setPrice(jsonObjectList.get(i).getString("saleprice"));
                                originOrderBean.setTitle(jsonObjectList.get(i).getString("mername"));
                                originOrderBean.setBeizhu(jsonObjectList.get(i).getString("remark"));
                                // Every row gets status "2", and the adapter decides what that
                                // status shows.
                                originOrderBean.setStaus("2");
                                list.add(originOrderBean);
                            }
                            // Each successful reply creates a new adapter over the same list
                            // instead of notifying the existing one.
                            originOrderFinishedDetailAdapter = new OriginOrderFinishedDetailAdapter(OriginOrderNoPayDetailActivity.this, list);
                            listView.setAdapter(originOrderFinishedDetailAdapter);
                            Log.e("——————————————————————", "原产地订单列表拿到数据成功" + list.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure only a log line is written. The header stays empty, so the
                        // pay button keeps doing nothing.
                        Log.e("——————————————————————", "原产地订单列表请求失败");
                    }
                });
        jsonOrderRequest.setTag("Post");
        MutualApplication.getRequestQueue().add(jsonOrderRequest);
    }

    /**
     * Required by BaseActivity. This screen does not use it and leaves it empty.
     */
    @Override
    public void OkBack(JSONObject jsonObject, String str) {

    }
}
