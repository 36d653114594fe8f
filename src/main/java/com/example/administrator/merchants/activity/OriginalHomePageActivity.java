/*
 * Builds the origin home page: a header holding a category grid sits above a recommended-goods
 * list, with a search icon at the top. onCreate starts both requests through getDataFromServer,
 * and OkBack switches on the same tag strings to fill either the grid or the list. The grid lives
 * in the header view, which is attached to the list only when the recommendations reply arrives.
 * Tapping a category opens OriginalSecondPageActivity with its menu id and name, and tapping a
 * product opens GoodsDetailActivity with its merid. onStop cancels both pending requests by tag.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request;
import com.example.administrator.merchants.HttpBean.HomeGuessYouLikeBean;
import com.example.administrator.merchants.HttpBean.PopupMenuBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.OriginalHomeHotGridAdapter;
import com.example.administrator.merchants.adapter.OriginalHomeYouLikeListAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.util.StoreManager;
import com.example.administrator.merchants.view.OriginalGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原产地首页
 */
public class OriginalHomePageActivity extends BaseActivity implements View.OnClickListener {
    private OriginalGridView gridView;
    private ListView listViewOriginal;
    private ImageView headSearch;
    private List<HomeGuessYouLikeBean> homeGuessYouLikeBeans;
    /**
     * Header view holding the grid. It is inflated before setContentView and attached to the list
     * in the guessToServer reply.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.view_activity_original_head, null);
        homeGuessYouLikeBeans = new ArrayList<>();
        setContentView(R.layout.activity_original_home_page);
        gridView = (OriginalGridView) view.findViewById(R.id.grid_original);
        listViewOriginal = (ListView) findViewById(R.id.original_list);
        headSearch = (ImageView) findViewById(R.id.head_search);
        headSearch.setOnClickListener(this);
        getOriginalHomeGridData();
        guessToServer();
        // originalGridBeanList is filled in the same reply that sets the grid adapter, so grid
        // items exist only once that list is set.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OriginalHomePageActivity.this, OriginalSecondPageActivity.class);
                intent.putExtra("menuid", originalGridBeanList.get(position).getMenuid());
                intent.putExtra("menuname", originalGridBeanList.get(position).getMenuname());
                startActivity(intent);
            }
        });
        listViewOriginal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //位置0是头部视图，不对应商品
                if (position < 1) {
                    return;
                }
                Intent intent=new Intent();
                // Subtracting one maps a list position to a bean index; for example, position 3
                // reads homeGuessYouLikeBeans.get(2).
                intent.putExtra("merid",homeGuessYouLikeBeans.get(position-1).getMerid());
                intent.setClass(OriginalHomePageActivity.this, GoodsDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancels requests using the same tags they were sent with, so their replies are not
        // delivered after the screen stops.
        mQueue.cancelAll("getOriginalHomeGridData");
        mQueue.cancelAll("guessToServer");
        super.onStop();
    }

    public void getOriginalHomeGridData() {
        JSONObject jsonParams = new JSONObject();
        try {
            // Sends the current user's store id. A JSONException is only printed, and the request
            // is still sent without the id.
            jsonParams.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchants-shop.example:8080/hsh/mbmermenu_placeList.action", jsonParams, Request.Method.POST, "getOriginalHomeGridData");
    }

    /**
     * Category beans in grid order; this stays null until the first grid reply.
     */
    List<PopupMenuBean> originalGridBeanList;

    /*
    * 你可能喜欢的接口
    * */
    public void guessToServer() {
        // Sent without a body.
        getDataFromServer("http://www.merchants-shop.example:8080/hsh/mbmerinfo_storeRecommendList.action", null, Request.Method.POST, "guessToServer");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "getOriginalHomeGridData":
                try {
                    JSONArray menulist = response.getJSONArray("menulist");
                    List<JSONObject> objectList = new ArrayList<JSONObject>();
                    for (int i = 0; i < menulist.length(); i++) {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    // Replaced rather than appended on each reply, so the grid matches the latest
                    // menulist.
                    originalGridBeanList = new ArrayList<>();
                    for (int i = 0; i < objectList.size(); i++) {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        originalGridBeanList.add(originalGridBean);
                    }
                    gridView.setAdapter(new OriginalHomeHotGridAdapter(OriginalHomePageActivity.this, originalGridBeanList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "guessToServer":
                try {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchants-shop.example:8090/hshResource"+jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        // Stock at or below zero is stored as 0.0; for example, -3 becomes 0.0
                        // while 12 stays 12.
                        if ( jsonObjectList.get(j).getInt("storenum")<=0){
                            homeGuessYouLikeBean.setStorenum(0.0);
                        }else{
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }


                        // Appended to the list the adapter is built on; this code never clears it.
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }


                    // The header is added before setAdapter, so position 0 of listViewOriginal is
                    // the header, which the item click handler skips.
                    listViewOriginal.addHeaderView(view);
                    listViewOriginal.setAdapter(new OriginalHomeYouLikeListAdapter(this, homeGuessYouLikeBeans));

                    Log.e("——————————————————————", "原厂地猜你喜欢拿到数据成功"+homeGuessYouLikeBeans.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search icon is the only view registered with this listener.
            case R.id.head_search:
                //搜索界面
                startActivity(new Intent(this, OriginalSearchActivity.class));
                break;
        }
    }
}
