/*
 * Shows the store's message list as a paged ListView. onCreate requests the first page through
 * getList, whose own Volley listener attaches the adapter once rows arrive. Later pages come from
 * the scroll listener calling getmessage, and that reply returns through the OkBack override under
 * the "messagePagerPost" tag. Both paths append MessageBean rows to the shared list field, which
 * the adapter also reads, so notifying the adapter is enough to show new rows. The loading flag
 * blocks a second page request until OkBack or error clears it, and tapping a row opens
 * MessageActivity with that row's message id.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.MessageBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.MyMessageAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageActivity extends BaseActivity {

    private ListView listView;
    /**
     * Only ever appended to, never cleared; its size is the offset sent for the next page.
     */
    List<MessageBean> list;
    private MyMessageAdapter myMessageAdapter;
    /**
     * Set by onScroll to firstVisibleItem + visibleItemCount; it equals itemCount only when the
     * last row, footer included, is on screen (first 10, visible 8, total 18 gives 18 == 18).
     */
    private int lastItem;
    private int itemCount;
    private JSONObject json;
    private View viewLoadMore;
    /**
     * Set true when a page load is scheduled and false again in OkBack or error, so idle scroll
     * events at the bottom don't queue duplicate requests.
     */
    private boolean loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setTitle(R.string.message);

        list = new ArrayList<>();
        // The response listener uses myMessageAdapter and listView, which are assigned further
        // down; Volley delivers responses on the main thread, so they arrive only after onCreate
        // has returned.
        getList(0);
        myMessageAdapter = new MyMessageAdapter(this, list);
        // Inflated without a parent; it is shown only while a delayed page load is pending.
        viewLoadMore = LayoutInflater.from(this).inflate(R.layout.view_up_load_more, null);

        listView = (ListView) findViewById(R.id.activity_my_message_list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, final int scrollState) {
                // Load the next page once scrolling stops at the end of the list
                if (itemCount == lastItem && scrollState == SCROLL_STATE_IDLE && !loading) {
                    loading = true;
                    viewLoadMore.setVisibility(View.VISIBLE);
                    // The Handler is created on the UI thread, so the delayed Runnable runs there
                    // and may touch the views and the list directly.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The offset is the number of rows already held; after two pages of
                            // 15, list.size() is 30, so rows 30 to 44 are requested. The notify
                            // and hide that follow run before that reply arrives, and OkBack
                            // notifies again once rows are appended.
                            getmessage(list.size());
                            myMessageAdapter.notifyDataSetChanged();
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("messageid", list.get(position).getMessageId());
                intent.setClass(MyMessageActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });
        // The footer is added here, while the adapter is set only later in getList's callback, so
        // the footer goes in before setAdapter.
        listView.addFooterView(viewLoadMore);
    }

    /**
     * Sends storeid, offset and a fixed limit of 15 through the base class's getDataFromServer;
     * the reply comes back to OkBack with the "messagePagerPost" tag. A JSONException while
     * building the parameters is only printed, and the request is still sent.
     */
    public void getmessage(int number) {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", new StoreManager().getUser().getStoreid());
            paramsJson.put("offset", number);
            paramsJson.put("limit", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.store-backend.example:8080/app/mbstorenews_list.action", paramsJson, Request.Method.POST, "messagePagerPost");
    }


    @Override
    public void OkBack(JSONObject response, String tag) {
        // Only the paging tag is handled; replies with any other tag are ignored.
        switch (tag) {
            case "messagePagerPost":
                // Cleared before parsing, so a reply that fails to parse still lets the next
                // scroll try again.
                loading = false;
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }

                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        MessageBean messageBean = new MessageBean();

                        // newstype "1" gets the message icon and "2" the cart icon; any other
                        // value leaves the image unset.
                        if ("1".equals(jsonObjectList.get(j).getString("newstype"))) {
                            messageBean.setImage(R.drawable.icon_message);
                        } else if ("2".equals(jsonObjectList.get(j).getString("newstype"))) {
                            messageBean.setImage(R.drawable.shoppingcar);
                        }
                        messageBean.setTitle(jsonObjectList.get(j).getString("newstitle"));
                        messageBean.setMessage(jsonObjectList.get(j).getString("newscontent"));
                        messageBean.setMessageId(jsonObjectList.get(j).getString("newsid"));
                        messageBean.setTime(jsonObjectList.get(j).getString("createtimestr"));
                        list.add(messageBean);
                    }
                    // The adapter is already attached at this point, so notifying it is enough to
                    // show the appended rows.
                    viewLoadMore.setVisibility(View.GONE);
                    myMessageAdapter.notifyDataSetChanged();
                    Log.e("——————————————————————", "商家消息列表拿到数据成功" + list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Loads the first page with its own listener instead of OkBack. It first cancels queued
     * requests tagged "guessYouLikePost", the tag this request receives below, so calling it again
     * drops an earlier request that is still pending.
     */
    public void getList(int number) {
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", new StoreManager().getUser().getStoreid());
            paramsJson.put("offset", number);
            paramsJson.put("limit", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://www.store-backend.example:8080/app/mbstorenews_list.action", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }

                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        MessageBean messageBean = new MessageBean();

                        if ("1".equals(jsonObjectList.get(j).getString("newstype"))) {
                            messageBean.setImage(R.drawable.icon_message);
                        } else if ("2".equals(jsonObjectList.get(j).getString("newstype"))) {
                            messageBean.setImage(R.drawable.shoppingcar);
                        }
                        messageBean.setTitle(jsonObjectList.get(j).getString("newstitle"));
                        messageBean.setMessage(jsonObjectList.get(j).getString("newscontent"));
                        messageBean.setMessageId(jsonObjectList.get(j).getString("newsid"));
                        messageBean.setTime(jsonObjectList.get(j).getString("createtimestr"));

                        list.add(messageBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    // setAdapter is used instead of a notify because the adapter is attached only
                    // here, when the first page arrives; until then the ListView shows nothing.
                    listView.setAdapter(myMessageAdapter);
                    Log.e("——————————————————————", "首页猜你喜欢拿到数据成功" + list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("——————————————————————", "首页猜你喜欢请求失败");
                // On failure only a toast is shown; loading is not touched because the first page
                // never sets it.
                Toast.makeText(MyMessageActivity.this, "加载失败！", Toast.LENGTH_LONG).show();
            }
        });
        jsonObjectRequest.setTag("guessYouLikePost");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);
    }

    @Override
    public void error(String url) {
        // Lets the next idle scroll at the bottom request the same page again.
        loading = false;
    }


}
