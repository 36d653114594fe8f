/*
 * Lists the current store's beibi in/out records in pages of 15, posting storeid, offset and limit
 * to one list endpoint. onCreate loads the first page through getList, whose own Volley listener
 * fills the shared list and then attaches the adapter. The scroll listener tracks the end of the
 * visible range and, when the list stops at the bottom, calls getListMore for the next page with
 * offset list.size(). That request carries the tag getSellNumMore, which is the case OkBack
 * handles by appending rows and refreshing the adapter. The loading flag is set when a page is
 * triggered and cleared by OkBack or error, so scrolling starts no second page request while one
 * is pending.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.BeiRecordBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.BeiRecordAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贝币记录
 */
public class BeiRecordActivity extends BaseActivity {
    private ListView listView;
    /**
     * Backing rows shared with the adapter; every page is appended here, so its size is the offset
     * of the next page.
     */
    private List<BeiRecordBean> list = new ArrayList<>();
    private BeiRecordAdapter beiRecordAdapter;
    /**
     * totalItemCount from the latest onScroll, which also counts the footer view.
     */
    private int itemCount;
    /**
     * First visible position plus visible count; equals itemCount only when the bottom of the list
     * is on screen.
     */
    private int lastItem;
    private View viewLoadMore;
    /**
     * True from the bottom-scroll trigger until OkBack or error clears it, which blocks repeated
     * page requests.
     */
    private boolean loading;

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "getSellNumMore":
                // Cleared before parsing, so even a JSONException below lets the next bottom
                // scroll request again.
                loading = false;
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();

                    // Each array element is read as a JSON object.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int i = 0; i < jsonObjectList.size(); i++) {
                        BeiRecordBean beiRecordBean = new BeiRecordBean();
                        // in_recharge becomes type 1 with the amount from beibiin; out_cash and
                        // every other type become type 2 with the amount from beibiout.
                        if ("in_recharge".equals(jsonObjectList.get(i).getString("inouttype"))) {
                            beiRecordBean.setType(1);
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setAdd(jsonObjectList.get(i).getString("beibiin"));
                        } else if ("out_cash".equals(jsonObjectList.get(i).getString("inouttype"))) {
                            beiRecordBean.setType(2);
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setJian(jsonObjectList.get(i).getString("beibiout"));
                        } else {
                            beiRecordBean.setType(2);
                            // For types other than the two named ones the description is prefixed
                            // by ordno, so ordno A1 with inoutdescr x gives A1x.
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("ordno") + jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setJian(jsonObjectList.get(i).getString("beibiout"));
                        }
                        beiRecordBean.setDate(jsonObjectList.get(i).getString("createtimestr"));

                        list.add(beiRecordBean);
                    }
                    // A missing key throws before this point, leaving rows added so far in the
                    // list but the footer shown and the adapter not notified.
                    viewLoadMore.setVisibility(View.GONE);
                    beiRecordAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;


        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bei_record);
        setTitle(R.string.bei_record);
        // Inflated with no parent so it can become the list footer; it stays visible until a page
        // arrives and hides it.
        viewLoadMore = LayoutInflater.from(this).inflate(R.layout.view_up_load_more, null);
        listView = (ListView) findViewById(R.id.activity_bei_record_listView);
        // The adapter is created only after this call, which works because Volley delivers the
        // response later on the main thread, after onCreate returns.
        getList(0);
        beiRecordAdapter = new BeiRecordAdapter(this, list);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scrolled to the bottom and stopped: load the next page after a short delay
                if (itemCount == lastItem && scrollState == SCROLL_STATE_IDLE && !loading) {
                    // Set at once so further idle events before the delayed run do not queue more
                    // requests.
                    loading = true;

                    viewLoadMore.setVisibility(View.VISIBLE);
                    // Created on the main thread, so the runnable runs there after 1500 ms.
                    Handler handler=new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Offset equals the rows held, so with 15 rows the request asks for up
                            // to 15 more starting at offset 15.
                            getListMore(list.size());
                            // Only the request is queued here; the new rows arrive later in
                            // OkBack, which notifies the adapter again.
                            beiRecordAdapter.notifyDataSetChanged();
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    },1500);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example first visible 0, 16 visible and 16 in total (15 rows plus the
                // footer) means the bottom has been reached.
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;
            }
        });
        // Added before any setAdapter call; on Android versions before 4.4 a footer can only be
        // added before the adapter is set.
        listView.addFooterView(viewLoadMore);


    }
    /**
     * Requests the page starting at number through getDataFromServer with tag getSellNumMore, the
     * tag OkBack switches on, so parsing happens there rather than in a local listener.
     */
    public void getListMore(int number){
        // Cancels any pending request tagged guessYouLikePost, the tag the first-page request from
        // getList carries.
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");
        StoreManager storeManager = StoreManager.getInstance();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", storeManager.getUser().getStoreid());
            paramsJson.put("offset",number);
            // Page size of 15, the same as getList uses.
            paramsJson.put("limit",15);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://api.merchants.example:8080/shop/mbstorebeibi_list.action", paramsJson, Request.Method.POST, "getSellNumMore");
    }

    /**
     * Loads a page with its own Volley request and listener; used for the first page, after which
     * it attaches the adapter to the ListView.
     */
    public void getList(final int number) {
        // Drops an earlier request still pending under the tag set below, so at most one such
        // request is in flight.
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");

        StoreManager storeManager = StoreManager.getInstance();


        String url = "http://api.merchants.example:8080/shop/mbstorebeibi_list.action";


        JSONObject paramsJson = new JSONObject();
        try {
            // getUser() has to be non-null here, since only JSONException is caught.
            paramsJson.put("storeid", storeManager.getUser().getStoreid());
            paramsJson.put("offset",number);
            paramsJson.put("limit",15);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    // Same type mapping as OkBack: in_recharge gives type 1 with beibiin, anything
                    // else type 2 with beibiout.
                    for (int i = 0; i < jsonObjectList.size(); i++) {
                        BeiRecordBean beiRecordBean = new BeiRecordBean();
                        if ("in_recharge".equals(jsonObjectList.get(i).getString("inouttype"))) {
                            beiRecordBean.setType(1);
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setAdd(jsonObjectList.get(i).getString("beibiin"));
                        }
                        else if ("out_cash".equals(jsonObjectList.get(i).getString("inouttype"))) {
                            beiRecordBean.setType(2);
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setJian(jsonObjectList.get(i).getString("beibiout"));
                        }else {
                            beiRecordBean.setType(2);
                            beiRecordBean.setMiaoshu(jsonObjectList.get(i).getString("ordno")+jsonObjectList.get(i).getString("inoutdescr"));
                            beiRecordBean.setJian(jsonObjectList.get(i).getString("beibiout"));
                        }
                        beiRecordBean.setDate(jsonObjectList.get(i).getString("createtimestr"));

                        list.add(beiRecordBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    // Because the adapter is set here and not in onCreate, the list shows nothing
                    // until the first page parses.
                    listView.setAdapter(beiRecordAdapter);

                    Log.e("——————————————————————", "首页猜你喜欢拿到数据成功" + list.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only a log line is written; no adapter is set.
                Log.e("——————————————————————", "首页猜你喜欢请求失败");
            }
        });
        // This tag is what getList and getListMore cancel before sending.
        jsonObjectRequest.setTag("guessYouLikePost");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void error(String url) {
        // Clears the loading flag so that a later scroll to the bottom can request a page again.
        loading = false;
    }
}
