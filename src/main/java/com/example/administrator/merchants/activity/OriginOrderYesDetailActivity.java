/*
 * Shows one order's receiver details and its item rows, and lets the user pick items either to
 * request a refund for or to go on to confirm receipt. onCreate inflates a header with the
 * receiver fields and a select-all check box, adds it to the list, and calls getList. getList
 * posts the order number from the "yesoriginid" extra and fills both the header and the rows from
 * the reply. Both buttons first run chooseList, which copies the ticked rows into the shared
 * MutualApplication.choosList. chooseFromShoppingCar then turns that selection into the merList
 * array that getno and getyes post, and each request handles its own reply.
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
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.OriginOrderUnfinishedDetailAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.timer.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginOrderYesDetailActivity extends BaseActivity {
    private ListView listView;
    /**
     * Item rows in display order. The same list object is handed to the adapter, and chooseList
     * reads each row's selection flag from it.
     */
    private List<OriginOrderFinishedDetailBean> list;
    private TextView name, sex, tel, address, strs,cresttime,orderid,money,payname;
    /**
     * Header check box that is passed to the adapter; getList hides it when no row is awaiting
     * delivery.
     */
    private CheckBox checkBox;
    private TextView view1;
    /**
     * Rebuilt on every chooseFromShoppingCar call, so it only holds the latest selection.
     */
    private JSONArray merList;
    private OriginOrderUnfinishedDetailAdapter originOrderUnfinishedDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origin_order_detail);
        setTitle(R.string.originOrderDetail);
        listView = (ListView) findViewById(R.id.activity_origin_order_detail_listView);
        // The header is inflated on its own, so its fields are looked up on the header view, while
        // the two buttons come from the activity layout.
        View view = getLayoutInflater().inflate(R.layout.item_origin_order_detail_headview, null);
        name = (TextView) view.findViewById(R.id.item_origin_order_detail_headview_name);
        sex = (TextView) view.findViewById(R.id.item_origin_order_detail_headview_sex);
        tel = (TextView) view.findViewById(R.id.item_origin_order_detail_headview_tel);
        address = (TextView) view.findViewById(R.id.item_origin_order_detail_headview_address);
        strs = (TextView) view.findViewById(R.id.item_origin_order_detail_headview_str);
        cresttime= (TextView) view.findViewById(R.id.item_origin_order_detail_headview_createtime);
        orderid= (TextView) view.findViewById(R.id.item_origin_order_detail_headview_orderid);
        money= (TextView) view.findViewById(R.id.item_origin_order_detail_headview_zong_money);
        payname= (TextView) view.findViewById(R.id.item_origin_order_detail_headview_payname);
        checkBox = (CheckBox) view.findViewById(R.id.item_origin_order_detail_headview_checkBox);
        view1= (TextView) view.findViewById(R.id.all);
        TextView cancle = (TextView) findViewById(R.id.activity_origin_order_detail_canle);
        TextView pay = (TextView) findViewById(R.id.activity_origin_order_detail_pay);
        Resources resources = this.getResources();
        // Colour resources are loaded as drawables to give the refund button a yellow background
        // and the receive button a red one.
        Drawable yellow = resources.getDrawable(R.color.text_yellos);
        Drawable red = resources.getDrawable(R.color.reds);
        cancle.setBackgroundDrawable(yellow);
        list = new ArrayList<>();
        cancle.setText("申请退款");
        pay.setText("确认收货");
        pay.setBackgroundDrawable(red);
        // The header is added before getList runs, so it is already in place when the response
        // listener sets the adapter.
        listView.addHeaderView(view);
        getList();
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshes the shared selection from the row flags right before the count check,
                // so the count reflects what is ticked now.
                chooseList();
                if (MutualApplication.choosList.size() == 0) {
                    Toast.makeText(OriginOrderYesDetailActivity.this, "对不起，您还没有选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    //确认后申请退款
                    new AlertDialog.Builder(OriginOrderYesDetailActivity.this)
                            .setMessage("是否申请退款？\n")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   // Runs only after confirmation. It posts whatever
                                   // MutualApplication.choosList holds at that moment, which
                                   // chooseList filled when the button was tapped.
                                   getno();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();


                }
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseList();
                if (MutualApplication.choosList.size() == 0) {
                    Toast.makeText(OriginOrderYesDetailActivity.this, "对不起，您还没有选择商品", Toast.LENGTH_SHORT).show();
                } else {
                    // Receipt confirmation hands off to EvaluateActivity, passing the order number
                    // as "idmer", and then closes this screen. The selection is left in
                    // MutualApplication.choosList.
                    Intent intent= new Intent();
                    intent.putExtra("idmer",getIntent().getStringExtra("yesoriginid"));
                    intent.setClass(OriginOrderYesDetailActivity.this,EvaluateActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }


    //选中的商品
    public JSONArray chooseFromShoppingCar() {
        // Builds one {"orddetailid": ...} object per selected row, so two ticked rows give a
        // two-element array and no selection gives an empty one. It reads
        // MutualApplication.choosList rather than the rows, so chooseList must run first.
        merList = new JSONArray();
        for (int i = 0; i < MutualApplication.choosList.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orddetailid", MutualApplication.choosList.get(i).getOrddetailid());
                merList.put(jsonObject);
                Log.i("aiyayayayay","这是"+i+"id 是"+MutualApplication.choosList.get(i).getOrddetailid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return merList;
    }


    //申请退款
    public void getno() {
            // Posts the order number plus the selected detail ids to the refund-application
            // endpoint. Any exception while building the body or queuing is printed, and no
            // request is sent.
            try {
                JSONObject obj= new JSONObject();
                obj.put("ordno",getIntent().getStringExtra("yesoriginid"));
                obj.put("merList",chooseFromShoppingCar());
                   System.out.println(obj);

                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                        Request.Method.POST,
                        "http://www.merchants-shop.example:8080/hsh/mbplaceorder_refapply.action",
                        obj,

                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                System.out.println("Login  response:" + jsonObject.toString());

                                try {
                                    // getString coerces values, so both a boolean true and the
                                    // string "true" count as success. Success closes the screen,
                                    // any other value shows a toast, and a missing "success" key
                                    // is only printed.
                                    if ("true".equals(jsonObject.getString("success"))) {
                                        finish();

                                    }
                                    else {
                                        Toast.makeText(OriginOrderYesDetailActivity.this, "对不起，您还没有选择商品", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.e("TAG", "onErrorResponse---->" + volleyError.getMessage(), volleyError);
                        Toast.makeText(OriginOrderYesDetailActivity.this, "提交失败！", Toast.LENGTH_LONG).show();
                    }
                });

                // The tag lets this request be cancelled from the shared queue by name.
                jsonObjectRequest.setTag("loginPost");
                MutualApplication.getRequestQueue().add(jsonObjectRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

    }




    //收货
    public void getyes() {
        // Builds the same body as getno and posts it to the receive endpoint. A false "success"
        // shows a toast, while a network error is only logged.
        try {
            JSONObject obj= new JSONObject();
            obj.put("ordno",getIntent().getStringExtra("yesoriginid"));
            obj.put("merList",chooseFromShoppingCar());
            System.out.println(obj);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                "http://www.merchants-shop.example:8080/hsh/mbplaceorder_receive.action",
                    obj,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            System.out.println("Login  response:" + jsonObject.toString());

                            try {
                                if ("true".equals(jsonObject.getString("success"))) {
                                    finish();

                                }
                                else {
                                    Toast.makeText(OriginOrderYesDetailActivity.this, "对不起，您还没有选择商品", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("TAG", "onErrorResponse---->" + volleyError.getMessage(), volleyError);

                }
            });

            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void getList(){
        Intent intent=getIntent();
        // Drops any queued request tagged "getOrderPost" before adding this one, which is itself
        // tagged "Post".
        MutualApplication.getRequestQueue().cancelAll("getOrderPost");
        //实例化对象
        JSONObject paramsJson = new JSONObject();
        //添加key为ordno的value值
        try {
            paramsJson.put("ordno",intent.getStringExtra("yesoriginid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                "http://www.merchants-shop.example:8080/hsh/mbplaceorder_page.action",
                paramsJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            // Copies the "list" array into JSONObjects first, so the row loop
                            // below can index them directly.
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            List<JSONObject> jsonObjectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObjectList.add((JSONObject) jsonArray.get(i));
                            }
                            name.setText(jsonObject.getJSONObject("order").getString("receiver"));
                            // A gender of "1" shows 先生; any other value shows 女士.
                            if ("1".equals(jsonObject.getJSONObject("order").getString("gender"))) {
                                sex.setText("先生");
                            }else{
                                sex.setText("女士");
                            }
                            tel.setText(jsonObject.getJSONObject("order").getString("contact"));
                            strs.setText(jsonObject.getJSONObject("order").getString("streetaddr"));
                            address.setText(jsonObject.getJSONObject("order").getString("areaname"));
                            // The creation time arrives as a nested object whose "time" string is
                            // parsed as a long and formatted by DateUtils.
                            cresttime.setText(DateUtils.getDateToString(Long.parseLong(jsonObject.getJSONObject("order").getJSONObject("createtime").getString("time"))));
                            orderid.setText(jsonObject.getJSONObject("order").getString("ordno"));
                            money.setText("￥"+jsonObject.getJSONObject("order").getString("ordamt"));
                            payname.setText(jsonObject.getJSONObject("order").getString("paytypename"));
                            // Becomes true as soon as any row gets status "33"; it decides whether
                            // the header check box stays visible.
                            boolean stu=false;
                            for (int j = 0; j < jsonObjectList.size(); j++) {
                                OriginOrderFinishedDetailBean originOrderBean = new OriginOrderFinishedDetailBean();
                                originOrderBean.setImage("http://www.merchants-shop.example:8090/hshResource"+jsonObjectList.get(j).getString("imgsfile"));
                                originOrderBean.setOrddetailid(jsonObjectList.get(j).getString("orddetailid"));
                                originOrderBean.setNumber(jsonObjectList.get(j).getString("merqty"));
                                originOrderBean.setPrice(jsonObjectList.get(j).getString("saleprice"));
                                originOrderBean.setTitle(jsonObjectList.get(j).getString("mername"));
                                originOrderBean.setBeizhu(jsonObjectList.get(j).getString("remark"));
                                originOrderBean.setXuan(false);
                                originOrderBean.setMerid(jsonObjectList.get(j).getString("merid"));
                                Log.i("shosuhsou",jsonObjectList.get(j).getString("receivestatus")+jsonObjectList.get(j).getString("merstatus"));
                                // Each row gets a time label and a status code from three server
                                // fields. With merstatus "1": merpaystatus "3" gives refund time
                                // and "3"; otherwise receivestatus "1" gives receive time and "1".
                                // With any other merstatus: merpaystatus "2" gives application
                                // time and "22"; otherwise receivestatus "0" gives expected
                                // arrival and "33". For example, merstatus "0", merpaystatus "1"
                                // and receivestatus "0" give "33". A row matching none of these is
                                // still added, with no time or status set.
                                if ("1".equals(jsonObjectList.get(j).getString("merstatus"))){
                                    if ("3".equals(jsonObjectList.get(j).getString("merpaystatus"))){
                                        // Each branch reads only its own nested time object, so
                                        // only the field for the chosen case has to be present.
                                        originOrderBean.setTime("退款时间："+DateUtils.getDateToString((Long.parseLong(jsonObjectList.get(j).getJSONObject("reftime").getString("time")))));
                                        originOrderBean.setStaus("3");
                                    } else if ("1".equals(jsonObjectList.get(j).getString("receivestatus"))) {
                                        originOrderBean.setTime("收货时间："+DateUtils.getDateToString((Long.parseLong(jsonObjectList.get(j).getJSONObject("receivetime").getString("time")))));
                                        originOrderBean.setStaus("1");
                                    }
                                }else{
                                    if ("2".equals(jsonObjectList.get(j).getString("merpaystatus"))){
                                        originOrderBean.setTime("申请时间："+DateUtils.getDateToString((Long.parseLong(jsonObjectList.get(j).getJSONObject("refapplytime").getString("time")))));
                                        originOrderBean.setStaus("22");
                                    }
                                        else if ("0".equals(jsonObjectList.get(j).getString("receivestatus"))){
                                            stu=true;
                                        originOrderBean.setTime("预计到达时间："+DateUtils.getDateToString((Long.parseLong(jsonObjectList.get(j).getJSONObject("distdate").getString("time")))));
                                        originOrderBean.setStaus("33");
                                    }
                                }
                                list.add(originOrderBean);
                            }
                            // When no row has status "33", the header check box and its "all"
                            // label are hidden.
                            if (!stu){
                                checkBox.setVisibility(View.GONE);
                                view1.setVisibility(View.GONE);
                            }
                            // A new adapter is built on each successful reply and is given the
                            // header check box as well as the rows.
                            originOrderUnfinishedDetailAdapter = new OriginOrderUnfinishedDetailAdapter(OriginOrderYesDetailActivity.this, list,checkBox);
                            listView.setAdapter(originOrderUnfinishedDetailAdapter);
                            Log.e("——————————————————————", "原产地订单列表拿到数据成功"+list.size());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(OriginOrderYesDetailActivity.this, "加载失败！", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("——————————————————————", "原产地订单列表请求失败");
            }
        });
        //设置标签
        jsonObjectRequest.setTag("Post");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Left empty, because the requests in this class handle their replies in their own listeners.
     */
    @Override
    public void OkBack(JSONObject response, String tag) {

    }


    /**
     * Clears MutualApplication.choosList and refills it, in list order, with the rows whose flag
     * is set. Both buttons call this before checking the count.
     */
    public void chooseList() {
        //选中商品
        MutualApplication.choosList.clear();
        for (OriginOrderFinishedDetailBean s : list) {
            if (s.getXuan() == true) {
                MutualApplication.choosList.add(s);
            }
        }
    }

    //清空数据
    public void clear() {
        // The adapter is only created in getList's response, so it is null before then.
        list.clear();
        originOrderUnfinishedDetailAdapter.notifyDataSetChanged();
    }
}
