/*
 * Shows the store's saved addresses in a list that grows page by page, and lets the user pick a
 * default address or delete one. The first page comes from getAddressList's own Volley request,
 * whose response attaches the adapter. Later pages are requested by getAddressListMore through
 * getDataFromServer with the tag getSellNumMore, and OkBack appends them. The scroll listener, the
 * loading flag and error() make sure only one next-page load is pending at a time. The list field
 * is shared by every handler and the adapter, so each change to it is followed by
 * notifyDataSetChanged or setAdapter.
 */
package com.example.administrator.merchants.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.AddressCotentShowBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.AddressListAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.util.StoreManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity {
    private ListView listView;
    /**
     * Backs the adapter and is changed in place by the responses and click handlers; rows are only
     * appended or removed, never copied.
     */
    private List<AddressCotentShowBean> list = new ArrayList<AddressCotentShowBean>();
    private AddressListAdapter adapter;
    /**
     * Footer row shown while a next page is pending and hidden once rows arrive.
     */
    private View viewLoadMore;
    /**
     * lastItem is one past the last visible position and itemCount is the total row count, footer
     * included; both are set in onScroll, and when they are equal the list is scrolled to the very
     * bottom.
     */
    private int lastItem;
    private int itemCount;
    /**
     * Set when a next-page load is scheduled and cleared in OkBack or error(), so further idle
     * scroll events at the bottom do not queue more loads.
     */
    private boolean loading;

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "getSellNumMore":
                loading = false;
                AddressCotentShowBean addressListBean;
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    // The flag starts false only when the list is empty, so a default can be
                    // forced only on a batch that becomes the first rows.
                    boolean staus = list.size() != 0;//前面的页已定好默认地址
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        addressListBean = new AddressCotentShowBean();
                        addressListBean.setAddressid(jsonObjectList.get(j).getString("addressid"));
                        addressListBean.setAreaname(jsonObjectList.get(j).getString("areaname"));
                        addressListBean.setContact(jsonObjectList.get(j).getString("contact"));
                        addressListBean.setGender(jsonObjectList.get(j).getString("gender"));
                        // Only rows the server marks default get isdefault copied; the setter is
                        // not called for the rest.
                        if ("1".equals(jsonObjectList.get(j).getString("isdefault"))) {
                            staus = true;
                            addressListBean.setIsdefault(jsonObjectList.get(j).getString("isdefault"));
                        }
                        addressListBean.setReceiver(jsonObjectList.get(j).getString("receiver"));
                        addressListBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        addressListBean.setStreetaddr(jsonObjectList.get(j).getString("streetaddr"));
                        list.add(addressListBean);
                    }
                    // Example: the list is empty and a batch of 3 rows arrives with none marked
                    // "1", so row 0 is made default locally. No request tells the server about
                    // this.
                    if (!staus) {
                        if (list.size() != 0) {
                            list.get(0).setIsdefault("1");
                        }
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The number is the offset and the page size is 15. For example, with 15 rows shown it asks
     * for rows 15 to 29.
     */
    public void getAddressListMore(int number) {
        // Drops a still-pending first-page request, so its late response cannot append rows after
        // this page.
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");
        StoreManager storeManager = StoreManager.getInstance();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", storeManager.getUser().getStoreid());
            paramsJson.put("offset", number);
            paramsJson.put("limit", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://api.merchant.example:8080/app/mbstoreaddress_list" +
                ".action", paramsJson, Request.Method.POST, "getSellNumMore");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setTitle(R.string.address_list);
        TextView textView = (TextView) findViewById(R.id.head_button);
        listView = (ListView) findViewById(R.id.activity_address_list_listView);
        // Inflated without a parent; it is attached as a list footer at the end of onCreate.
        viewLoadMore = LayoutInflater.from(this).inflate(R.layout.view_up_load_more, null);
        textView.setText("新添");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AddressListActivity.this, AddAddressActivity.class);
                startActivity(intent);
            }
        });

        // The request's callback runs later on the main thread, after adapter has been assigned
        // below, so onResponse can attach it.
        list.clear();
        getAddressList( 0);
        adapter = new AddressListAdapter(this, list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The server request is sent first, and the rows are then updated locally without
                // waiting for its reply; they are not reverted if the call fails.
                getAddress(list.get(i).getAddressid());

                // The tapped row becomes "1" and every other row "0", so exactly one row shows as
                // default.
                for (int j=0;j<list.size();j++){
                    if (j==i){
                        list.get(j).setIsdefault("1");
                    }else {
                        list.get(j).setIsdefault("0");
                    }
                    Log.i("idddd",list.get(j).getAddressid()+"");
                }
                adapter.notifyDataSetChanged();


            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressListActivity.this); //先得到构造器
                builder.setMessage("确认删除吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the id before the row is removed, because the removal shifts later
                        // rows down.
                        getId(list.get(i).getAddressid());
                        boolean isDefault = "1".equals(list.remove(i).getIsdefault());
                        // Example: rows A (default), B and C; deleting A leaves B at index 0, and
                        // B is marked default locally.
                        if (isDefault && list.size() != 0) {
                            list.get(0).setIsdefault("1");
                        }
                        adapter.notifyDataSetChanged();

                        dialog.dismiss();


                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                //参数都设置完成了，创建并显示出来
                builder.create().show();
                return true;
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // This fires only when the scroll has stopped and the bottom row (the footer) is
                // in view.
                if (itemCount == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
                    loading = true;

                    viewLoadMore.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    // After 1.5 seconds the next page is requested, using the current row count as
                    // its offset.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAddressListMore(list.size());
                            // This runs right after the request is queued, before any reply, so
                            // the footer is hidden while the page is still loading.
                            adapter.notifyDataSetChanged();
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    }, 1500);


                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;
            }
        });
        // The footer is added before the adapter is set, which happens in the first-page response.
        // Passing false keeps footer taps out of the item click handler.
        listView.addFooterView(viewLoadMore, null, false);


    }

    /**
     * Fetches one page at the given offset, appends it to the list, and attaches the adapter to
     * the list view.
     */
    public void getAddressList(final int number) {
        // Cancels an earlier request with the same tag. When onCreate and then onResume both call
        // this with 0, only the second request delivers rows, so the first page is not appended
        // twice.
        MutualApplication.getRequestQueue().cancelAll("guessYouLikePost");
        StoreManager storeManager = StoreManager.getInstance();
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("storeid", storeManager.getUser().getStoreid());
            paramsJson.put("offset", number);
            paramsJson.put("limit", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.merchant.example:8080/app/mbstoreaddress_list.action", paramsJson, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                AddressCotentShowBean addressListBean;
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    // Unlike OkBack, this starts false even when rows already exist.
                    boolean staus = false;
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        addressListBean = new AddressCotentShowBean();
                        addressListBean.setAddressid(jsonObjectList.get(j).getString("addressid"));
                        addressListBean.setAreaname(jsonObjectList.get(j).getString("areaname"));
                        addressListBean.setContact(jsonObjectList.get(j).getString("contact"));
                        addressListBean.setGender(jsonObjectList.get(j).getString("gender"));
                        if ("1".equals(jsonObjectList.get(j).getString("isdefault"))) {
                            staus = true;
                            addressListBean.setIsdefault(jsonObjectList.get(j).getString("isdefault"));
                        }

                        addressListBean.setReceiver(jsonObjectList.get(j).getString("receiver"));
                        addressListBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        addressListBean.setStreetaddr(jsonObjectList.get(j).getString("streetaddr"));
                        list.add(addressListBean);
                    }
                    if (!staus) {
                        if (list.size() != 0) {
                            list.get(0).setIsdefault("1");

                        }

                    }

                    viewLoadMore.setVisibility(View.GONE);
                    // Setting the adapter again also redraws the list with the rows just appended.
                    listView.setAdapter(adapter);
                    Log.e("——————————————————————", "首页猜你喜欢拿到数据成功" + list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("——————————————————————", "首页猜你喜欢请求失败");
                Toast.makeText(AddressListActivity.this, "加载失败！", Toast.LENGTH_LONG).show();
            }
        });
        jsonObjectRequest.setTag("guessYouLikePost");
        MutualApplication.getRequestQueue().add(jsonObjectRequest);

    }

    //默认地址
    public void getAddress(String id) {
        StoreManager manager = StoreManager.getInstance();
        try {
            JSONObject obj = new JSONObject();
            obj.put("addressid", id);
            obj.put("storeid", manager.getUser().getStoreid());
            System.out.print("post------" + id + manager.getUser().getStoreid());
            System.out.println(obj);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.merchant.example:8080/app/mbstoreaddress_isdefault.action",
                    obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        if ("true".equals(response.getString("success"))) {
                            Toast.makeText(AddressListActivity.this, "设置默认地址成功！", Toast.LENGTH_LONG).show();



                        } else {
                            // On a refusal, the message text from the server is shown to the user.
                            Toast.makeText(AddressListActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                }
            });
            // This tag differs from the list-request tag, so the cancelAll calls above leave this
            // request running.
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除数据
    public void getId(String addressId){
        try {
            JSONObject obj = new JSONObject();
            obj.put("addressid", addressId);
            System.out.println(obj);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://api.merchant.example:8080/app/mbstoreaddress_delete.action",
                    obj, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println("Default Location  response:" + response.toString());
                    try {
                        if ("true".equals(response.getString("success"))) {
                            Toast.makeText(AddressListActivity.this, "删除成功！", Toast.LENGTH_LONG).show();


                        } else {
                            Toast.makeText(AddressListActivity.this, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                }
            });
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void error(String url) {
        // Clears the guard after a failed next-page call, so a later idle scroll at the bottom can
        // try again.
        loading = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole list is reloaded from offset 0 each time the screen resumes, for example when
        // coming back from AddAddressActivity, so a newly added address shows up.
        list.clear();
        adapter.notifyDataSetChanged();
        getAddressList(0);
    }
}
