/*
 * Lists a store's origin orders in pages of 15 rows fetched from the shop server, and opens a
 * detail screen matching each order's state when a row is tapped. onResume empties the shared list
 * and calls getOrder(0), whose response turns each JSON order into an OriginOrderBean, appends it
 * and attaches the adapter. Scrolling to the end and stopping shows a footer, and 1.5 seconds
 * later getOrderMore requests the next page at offset list.size() through the base class under the
 * tag getSellNumMore, which onHttpBack handles by appending rows the same way. Both paths share
 * list, which the adapter reads directly.
 */
package com.example.administrator.merchants.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.OriginOrderBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.OriginOrderCloseDetailActivity;
import com.example.administrator.merchants.activity.OriginOrderFinishedDetailActivity;
import com.example.administrator.merchants.activity.OriginOrderNoPayDetailActivity;
import com.example.administrator.merchants.activity.OriginOrderYesDetailActivity;
import com.example.administrator.merchants.adapter.OriginOrderAdapter;
import com.example.administrator.merchants.base.BaseFragment;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginOrderFragment extends BaseFragment {
    private View view;
    private ListView listView;
    private OriginOrderAdapter originOrderAdapter;
    /**
     * Backing data for the adapter, appended to by both response handlers and emptied only in
     * onResume; click positions index straight into it.
     */
    List<OriginOrderBean> list = new ArrayList<>();

    private View viewLoadMore;// 加载更多的界面
    //可见的最后一个item
    private int lastItem;
    //总的item数目
    private int itemCount;

    /**
     * Builds the list view, its listeners and the load-more footer but sends no request; the first
     * data arrives through onResume.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_origin, null);
        listView = (ListView) view.findViewById(R.id.fragment_order_origin_listView);
        //加载还更多界面
        viewLoadMore = LayoutInflater.from(getContext()).inflate(R.layout.view_up_load_more, null);

        // The adapter wraps this same list instance, so later list.add calls become visible once
        // notifyDataSetChanged or setAdapter runs.
        originOrderAdapter = new OriginOrderAdapter(getContext(), list);
        //原产地listView的点击响应事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each order type opens its own detail screen under its own extra key; the parsers
                // only ever set four types, so the final else receives TYPE_CLOSE orders.
                if(list.get(position).getType()==OriginOrderAdapter.TYPE_UNFINISHED){
                    Intent intent = new Intent();
                    intent.putExtra("yesoriginid",list.get(position).getOrderId());
                    intent.setClass(view.getContext(), OriginOrderYesDetailActivity.class);
                    startActivity(intent);

                }else if (OriginOrderAdapter.TYPE_FINISHED==list.get(position).getType()){
                    Intent intent = new Intent();
                    intent.putExtra("originid",list.get(position).getOrderId());
                    intent.setClass(view.getContext(),OriginOrderFinishedDetailActivity.class);
                    startActivity(intent);

                }else if (OriginOrderAdapter.TYPE_NON_PAYMENT==list.get(position).getType()){
                    Intent intent = new Intent();
                    intent.putExtra("nopayoriginid",list.get(position).getOrderId());
                    intent.setClass(view.getContext(),OriginOrderNoPayDetailActivity.class);
                    // Unpaid orders are started for a result with request code 1; when this
                    // fragment becomes visible again, onResume reloads the list from offset 0 in
                    // any case.
                    startActivityForResult(intent,1);
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("closeoriginid",list.get(position).getOrderId());
                    intent.setClass(view.getContext(),OriginOrderCloseDetailActivity.class);
                    startActivity(intent);
                }

            }

        });
        //listview添加滑动监听事件
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // itemCount counts the footer too, so with 15 orders plus the footer, showing rows 10
            // to 15 and the footer gives lastItem 10 + 6 = 16 = itemCount; the load starts only
            // once scrolling comes to rest.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果最后一个可见的 item是最后一行
                if (itemCount == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    viewLoadMore.setVisibility(View.VISIBLE);
                    // The Handler is created on the UI thread that delivers scroll events, so the
                    // delayed runnable also runs there, 1500 ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Offset list.size() continues right after the loaded rows, e.g. 15
                            // rows gives offset 15 and rows 15 to 29; the request is asynchronous,
                            // so the notify and hiding below happen before its response, and
                            // onHttpBack notifies again when rows arrive.
                            getOrderMore(list.size());
                            originOrderAdapter.notifyDataSetChanged();
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }

            // Only records positions for onScrollStateChanged; no loading is started from here.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //可见的最后一个item
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;

            }
        });

        // Passing false makes the footer non-selectable so taps on it are not treated as rows; it
        // is added before getOrder's response first calls setAdapter.
        listView.addFooterView(viewLoadMore, null, false);
        return view;
    }

    /*
        加载更多网络请求
        */
    public void getOrderMore(int number) {
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");
        StoreManager storeManager = StoreManager.getInstance();
        // The body carries the logged-in store's id from StoreManager, the row offset and a fixed
        // page size of 15; a JSONException from put is only printed, leaving the body partly
        // filled.
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", storeManager.getUser().getStoreid());
            paramsJson.put("offset",number);
            paramsJson.put("limit", 15);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tag string here is the same one onHttpBack switches on to append this page.
        getDataFromServer("http://www.shop-server.example:8080/hsh/mbplaceorder_list.action", paramsJson, Request.Method.POST, "getSellNumMore");

    }

    /**
     * Loads the page at the given offset with its own Volley request; cancelling pending requests
     * tagged getOrderPost first, the tag set below, keeps repeated onResume calls from stacking
     * responses that would each append to list.
     */
    public void getOrder( int number) {
        StoreManager manager = StoreManager.getInstance();
        MutualApplication.getRequestQueue().cancelAll("getOrderPost");
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", manager.getUser().getStoreid());
            paramsJson.put("offset",number);
            paramsJson.put("limit", 15);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                JsonObjectRequest.Method.POST,
                "http://www.shop-server.example:8080/hsh/mbplaceorder_list.action", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    // getJSONArray throws when list is absent, so the whole page is skipped and
                    // the adapter is not attached.
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        OriginOrderBean originOrderBean = new OriginOrderBean();

                        // State comes from two string codes: ordstatus 1 with paystatus 1 is
                        // finished, ordstatus 0 with paystatus 1 is unfinished, ordstatus 9 is
                        // closed whatever paystatus says, and anything else, e.g. ordstatus 1 with
                        // paystatus 0, counts as unpaid; getString throws on a missing key, ending
                        // the loop with earlier beans already added.
                        if("1".equals(jsonObjectList.get(j).getString("ordstatus"))&&"1".equals(jsonObjectList.get(j).getString("paystatus")) ){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_FINISHED);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            // The ordimgsfile path is joined to the resource server base with no
                            // separator added.
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            // The summary is the item name, then 等, the quantity and 件商品, e.g.
                            // name Rice and quantity 3 give Rice等3件商品.
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }else if ("0".equals(jsonObjectList.get(j).getString("ordstatus"))&&"1".equals(jsonObjectList.get(j).getString("paystatus")) ){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_UNFINISHED);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));


                        }else if ("9".equals(jsonObjectList.get(j).getString("ordstatus"))){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_CLOSE);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }

                        else {

                            originOrderBean.setType(OriginOrderAdapter.TYPE_NON_PAYMENT);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }

                        // Beans are only appended, never replaced, so stale rows are cleared
                        // solely by onResume.
                        list.add(originOrderBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    // Attaching the adapter here, after the first page is parsed, also refreshes
                    // the list; setAdapter returns a ListView to the top, which suits a page
                    // loaded from offset 0.
                    listView.setAdapter(originOrderAdapter);
                    Log.e("——————————————————————", "原产地订单列表拿到数据成功"+list.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, so the list stays as onResume left it, empty.
                Log.e("——————————————————————", "原产地订单列表请求失败");

            }
        });
        jsonObjectRequest.setTag("getOrderPost");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing and notifying before the reload stops the adapter from showing stale rows;
        // getOrder(0) then refills from the first page, so returning from any detail screen shows
        // current order states.
        list.clear();
        originOrderAdapter.notifyDataSetChanged();
        getOrder(0);
    }

    /**
     * 根据请求的标签进行操作
     *
     * @param response
     * @param tag
     */
    @Override
    public void onHttpBack(JSONObject response, String tag) {
        // Only getSellNumMore is handled; responses under any other tag are ignored.
        switch (tag) {
            case "getSellNumMore":
                try {
                    // A missing list array or field throws JSONException, caught below, which
                    // leaves the footer visible and skips the notify.
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        OriginOrderBean originOrderBean = new OriginOrderBean();

                        // Same state mapping and field handling as getOrder's listener; the two
                        // copies must change together or first and later pages will disagree.
                        if("1".equals(jsonObjectList.get(j).getString("ordstatus"))&&"1".equals(jsonObjectList.get(j).getString("paystatus")) ){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_FINISHED);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }else if ("0".equals(jsonObjectList.get(j).getString("ordstatus"))&&"1".equals(jsonObjectList.get(j).getString("paystatus")) ){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_UNFINISHED);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));


                        }else if ("9".equals(jsonObjectList.get(j).getString("ordstatus"))){

                            originOrderBean.setType(OriginOrderAdapter.TYPE_CLOSE);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }

                        else {

                            originOrderBean.setType(OriginOrderAdapter.TYPE_NON_PAYMENT);
                            originOrderBean.setOrderId(jsonObjectList.get(j).getString("ordno"));
                            originOrderBean.setOrderImage("http://www.shop-server.example:8090/hshResource"+ jsonObjectList.get(j).getString("ordimgsfile"));
                            originOrderBean.setOrderTime(jsonObjectList.get(j).getString("createtimestr"));
                            originOrderBean.setOrderNews(jsonObjectList.get(j).getString("ordmername") + "等"
                                    + jsonObjectList.get(j).getString("ordmerqty") + "件商品");
                            originOrderBean.setOrderMoney(jsonObjectList.get(j).getString("ordamt"));

                        }

                        list.add(originOrderBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    // The adapter is already attached by the first page, so a notify is enough to
                    // show the appended rows.
                    originOrderAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


        }
    }
}
