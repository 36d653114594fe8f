/*
 * Shows a paged product list for one category, narrowed by a two-level category popup and sorted
 * by score, price or sales, with pull-to-refresh and scroll-to-load-more. Each server call is
 * built by a small method that posts a JSON body together with a tag string, and OkBack switches
 * on that same tag to parse the reply. First-page replies clear and refill the shared
 * homeGuessYouLikeBeans list; load-more replies append to it. The flags t1 to t4 record which tab
 * was tapped last, while listOne and listTwo hold the popup's menu entries, whose color field
 * marks the chosen one. Refresh, load-more and the sort tabs all rebuild the same request key and
 * id from that shared state, and onStop cancels every tag the activity sends.
 */
package com.example.administrator.merchants.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.HttpBean.HomeGuessYouLikeBean;
import com.example.administrator.merchants.HttpBean.PopupMenuBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.MenuAdapter;
import com.example.administrator.merchants.adapter.OriginalHomeYouLikeListAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入的第二个菜单界面
 * 需要传入参数：获取到第一个界面中的item对应的menuid，和头顶名称title
 */

public class OriginalSecondPageActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Search icon in the header; tapping it opens the search screen through onClick.
     */
    private ImageView imageViewSearch;
    /**
     * Created lazily by initPop the first time the tv_all tab is tapped, then reused on later
     * taps.
     */
    private PopupWindow popupWindow;
    /**
     * Inflated popup layout holding the two menu lists; it is kept only so initPop can look up
     * list_menu1 and list_menu2.
     */
    private View popupWindowView;


    /**
     * First-level menu entries, filled by the getMenuOne or MenuOne reply; an entry whose color is
     * 1 is the one the user chose, and that choice drives every filtered request.
     */
    private List<PopupMenuBean> listOne;
    /**
     * Second-level entries for the chosen first-level item; the toGetMenuTwo reply clears and
     * rebuilds it, so any earlier color 1 mark is lost whenever a new first-level item is picked.
     */
    private List<PopupMenuBean> listTwo;
    /**
     * Adapters built in initPop over listOne and listTwo, so they see later changes to those lists
     * in place.
     */
    private MenuAdapter firstMenuAdapter;
    private MenuAdapter secondMenuAdapter;
    /**
     * Kept as a field because the toGetMenuTwo reply reattaches secondMenuAdapter to it; it stays
     * null until initPop has run.
     */
    private ListView list_menu2;

    /**
     * Tab labels for score, price, sales and all; onClick colours the tapped one red and the rest
     * black.
     */
    private TextView tv_good;
    private TextView tv_low;
    private TextView tv_num;
    private TextView tv_all;
    /**
     * Anchor view the category popup drops down from.
     */
    private View viewOriginal;

    /**
     * Product list with pull-to-refresh; item clicks, the load-more footer and both scroll
     * callbacks are wired in onCreate.
     */
    private MyListView allkindsListView;
    private TextView textViewTitle;

    /**
     * Single backing list for the product adapter: first-page replies clear it, load-more replies
     * append, and its size is the offset of the next page.
     */
    private List<HomeGuessYouLikeBean> homeGuessYouLikeBeans;
    private OriginalHomeYouLikeListAdapter originalHomeYouLikeListAdapter;
    /**
     * Footer shown while a load-more is pending and hidden again once the page is requested or an
     * AllClassify reply arrives.
     */
    private View viewLoadMore;

    /**
     * Index just past the last visible row and the total row count, both refreshed in onScroll;
     * they match only when the final row, the footer, is on screen.
     */
    private int lastItem;
    private int itemCount;

    //看用户在用那个点击方式
    private int t1 = 0;
    private int t2 = 0;
    private int t3 = 0;
    private int t4 = 0;


    /**
     * Wires the views and starts the first menu and product requests, choosing the endpoints by
     * whether the menuid extra equals "all"; it then sets up item clicks, load-more and
     * pull-to-refresh on the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_original_second_page);

        imageViewSearch = (ImageView) findViewById(R.id.head_search);
        // The same activity is the click listener for the search icon and all four tabs, so
        // onClick tells them apart by view id.
        imageViewSearch.setOnClickListener(this);

        //上拉加载进度条
        viewLoadMore = LayoutInflater.from(this).inflate(R.layout.view_up_load_more,null);
        // These lists must exist before any request is sent, because the replies in OkBack add
        // straight into them.
        listOne = new ArrayList<>();
        listTwo = new ArrayList<>();
        homeGuessYouLikeBeans = new ArrayList<>();
        viewOriginal = findViewById(R.id.viewOriginal);

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_good = (TextView) findViewById(R.id.tv_typegood);
        tv_low = (TextView) findViewById(R.id.tv_price);
        tv_num = (TextView) findViewById(R.id.tv_count);

        tv_all.setOnClickListener(this);
        tv_good.setOnClickListener(this);
        tv_low.setOnClickListener(this);
        tv_num.setOnClickListener(this);

        allkindsListView = (MyListView) findViewById(R.id.allkindsListView);

        textViewTitle = (TextView) findViewById(R.id.head_title);
        // Title comes from the "menuname" extra and the category from the "menuid" extra; the
        // menuid extra must be present, since equals is called on it directly below.
        textViewTitle.setText(getIntent().getStringExtra("menuname"));

        // For "all", products come from AllClassify, which sends the id under "pmenuid", and the
        // first-level menu from MenuOne; for a specific category, products are requested with key
        // "menuid" and the menu from getMenuOne. Both ask for offset "0" and limit "15".
        if (getIntent().getStringExtra("menuid").equals("all")){
            AllClassify(getIntent().getStringExtra("menuid"),"0","15");
            MenuOne();
        }else {
            getAllFirClassGoods("menuid",getIntent().getStringExtra("menuid"),"0","15");
            getMenuOne();
        }

        // Requests above finish later, so the adapter only needs to exist before OkBack's goods
        // cases pass it to setAdapter.
        originalHomeYouLikeListAdapter = new OriginalHomeYouLikeListAdapter(this,homeGuessYouLikeBeans);
        //列表点击跳转到商品详情
        allkindsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Bean index is position minus one, so adapter position 1 opens the first bean;
                // the selected product's merid is the only extra handed to GoodsDetailActivity.
                intent.putExtra("merid",homeGuessYouLikeBeans.get(position-1).getMerid());
                intent.setClass(OriginalSecondPageActivity.this, GoodsDetailActivity.class);
                startActivity(intent);
            }
        });

        //上拉加载更多
        allkindsListView.addFooterView(viewLoadMore, null, false);
        // Load-more: when scrolling stops with the last row visible, it waits 1.5 s and then asks
        // for the next 15 items with the current filter and sort mode.
        allkindsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Because the footer is itself a row, lastItem equals itemCount only when the
                // footer is visible, i.e. the user has reached the bottom; the state check stops
                // requests from firing in the middle of a fling.
                if (itemCount == lastItem  && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    viewLoadMore.setVisibility(View.VISIBLE);
                    // The Handler is created on the UI thread here, so the delayed runnable also
                    // runs on it and can touch views and the bean list.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // No tab tapped yet: the next page always comes from AllClassifyMore
                            // using the intent's menuid, whatever endpoint served the first page.
                            if (t1==0&&t2 == 0&&t3 == 0&&t4 == 0){
                                AllClassifyMore(getIntent().getStringExtra("menuid"), homeGuessYouLikeBeans.size()+"", "15");
                            }else if (t1 == 1){
                                String id = "menuid";
                                String paramsId = getIntent().getStringExtra("menuid");
                                boolean p = false;
                                // Entered as "all": every chosen listOne entry sets key "menuid"
                                // and its id, switching to "pmenuid" if that id is "all", and any
                                // chosen listTwo entry then overrides with "submenuid". Example:
                                // listOne entry "12" chosen with nothing chosen in listTwo gives
                                // ("menuid","12").
                                if (getIntent().getStringExtra("menuid").equals("all")){
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "menuid";
                                            p = true;
                                            paramsId = listOne.get(i).getMenuid();
                                            if (listOne.get(i).getMenuid().equals("all")){
                                                id = "pmenuid";
                                            }
                                            if (p){
                                                for (int j = 0; j < listTwo.size(); j++) {
                                                    if (listTwo.get(j).getColor()==1){
                                                        id = "submenuid";
                                                        paramsId = listTwo.get(j).getMenuid();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Nothing chosen in listOne: the key becomes "pmenuid" with
                                    // the intent's own menuid, which here is "all".
                                    if (!p){
                                        id = "pmenuid";
                                    }
                                } else {
                                    // Entered with a specific category: the popup shows its
                                    // subcategories, so a chosen listOne entry is sent as
                                    // "submenuid"; with none chosen, the defaults "menuid" and the
                                    // intent's id stay.
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "submenuid";
                                            paramsId = listOne.get(i).getMenuid();
                                        }
                                    }
                                }
                                // Offset is the number of beans already held; with 15 loaded it
                                // asks for offset "15", limit "15", and the reply is appended.
                                getChooseNextGoodsMore(id,paramsId,homeGuessYouLikeBeans.size()+"","15");

                            }else if (t2==1){
                                String id = "menuid";
                                String paramsId = getIntent().getStringExtra("menuid");
                                boolean p = false;
                                if (getIntent().getStringExtra("menuid").equals("all")){
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "menuid";
                                            p = true;
                                            paramsId = listOne.get(i).getMenuid();
                                            if (listOne.get(i).getMenuid().equals("all")){
                                                id = "pmenuid";
                                            }
                                            if (p){
                                                for (int j = 0; j < listTwo.size(); j++) {
                                                    if (listTwo.get(j).getColor()==1){
                                                        id = "submenuid";
                                                        paramsId = listTwo.get(j).getMenuid();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (!p){
                                        id = "pmenuid";
                                    }
                                } else {
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "submenuid";
                                            paramsId = listOne.get(i).getMenuid();
                                        }
                                    }
                                }
                                getGoodContentGoodsMore(id,paramsId,homeGuessYouLikeBeans.size()+"","15");

                            }else if (t3==1){
                                String id = "menuid";
                                boolean p = false;
                                String paramsId = getIntent().getStringExtra("menuid");
                                if (getIntent().getStringExtra("menuid").equals("all")){
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "menuid";
                                            p = true;
                                            paramsId = listOne.get(i).getMenuid();
                                            if (listOne.get(i).getMenuid().equals("all")){
                                                id = "pmenuid";
                                            }
                                            for (int j = 0; j < listTwo.size(); j++) {
                                                if (listTwo.get(j).getColor()==1){
                                                    id = "submenuid";
                                                    paramsId = listTwo.get(j).getMenuid();
                                                }
                                            }
                                        }
                                    }
                                    if (!p){
                                        id = "pmenuid";
                                    }
                                } else {
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "submenuid";
                                            paramsId = listOne.get(i).getMenuid();
                                        }
                                    }
                                }
                                getPriceLowMore(id,paramsId,homeGuessYouLikeBeans.size()+"","15");

                            }else if (t4==1){
                                String id = "menuid";
                                String paramsId = getIntent().getStringExtra("menuid");
                                boolean p = false;
                                if (getIntent().getStringExtra("menuid").equals("all")){
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "menuid";
                                            p = true;
                                            paramsId = listOne.get(i).getMenuid();
                                            if (listOne.get(i).getMenuid().equals("all")){
                                                id = "pmenuid";
                                            }
                                            for (int j = 0; j < listTwo.size(); j++) {
                                                if (listTwo.get(j).getColor()==1){
                                                    id = "submenuid";
                                                    paramsId = listTwo.get(j).getMenuid();
                                                }
                                            }
                                        }
                                    }
                                    if (!p){
                                            id = "pmenuid";
                                    }
                                } else {
                                    for (int i = 0; i < listOne.size(); i++) {
                                        if (listOne.get(i).getColor() == 1){
                                            id = "submenuid";
                                            paramsId = listOne.get(i).getMenuid();
                                        }
                                    }
                                }
                                getSellNumMore(id,paramsId,homeGuessYouLikeBeans.size()+"","15");
                            }

                            // Runs as soon as the request has been queued, not when it answers;
                            // the matching case in OkBack notifies the adapter again once the new
                            // rows have been appended.
                            originalHomeYouLikeListAdapter.notifyDataSetChanged();
                            // Footer is hidden right after the request goes out, before its reply
                            // has arrived.
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    },1500);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll positions are only recorded here; the load-more decision waits for
                // onScrollStateChanged.
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;
            }
        });
        //下拉刷新
        allkindsListView.setonRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh: the background thread only sleeps, and onPostExecute, which
                // runs on the UI thread, reloads page 0 for the current mode and ends the refresh
                // animation.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            // Fixed 1.5 s pause, so the refresh indicator stays visible before the
                            // reload request is sent.
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Default mode always reloads through AllClassify with the intent's
                        // menuid, which sends "pmenuid" for "all" and "menuid" otherwise.
                        if (t1 == 0&&t2 == 0&&t3 == 0&&t4 == 0){
                            AllClassify(getIntent().getStringExtra("menuid"),"0","15");
                        }else if (t1 == 1){
                            String id = "menuid";
                            String paramsId = getIntent().getStringExtra("menuid");
                            boolean p = false;
                            if (getIntent().getStringExtra("menuid").equals("all")){
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "menuid";
                                        p = true;
                                        paramsId = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all")){
                                            id = "pmenuid";
                                        }
                                        if (p){
                                            for (int j = 0; j < listTwo.size(); j++) {
                                                if (listTwo.get(j).getColor()==1){
                                                    id = "submenuid";
                                                    paramsId = listTwo.get(j).getMenuid();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!p){
                                    id = "pmenuid";
                                }
                            } else {
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "submenuid";
                                        paramsId = listOne.get(i).getMenuid();
                                    }
                                }
                            }
                            // First-page request, so its reply replaces the bean list instead of
                            // appending to it.
                            getChooseNextGoods(id,paramsId,"0","15");

                        }else if (t2==1){
                            String id = "menuid";
                            String paramsId = getIntent().getStringExtra("menuid");
                            boolean p = false;
                            if (getIntent().getStringExtra("menuid").equals("all")){
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "menuid";
                                        p = true;
                                        paramsId = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all")){
                                            id = "pmenuid";
                                        }
                                        if (p){
                                            for (int j = 0; j < listTwo.size(); j++) {
                                                if (listTwo.get(j).getColor()==1){
                                                    id = "submenuid";
                                                    paramsId = listTwo.get(j).getMenuid();
                                                }
                                            }
                                        }
                                    }
                                }
                                if (!p){
                                    id = "pmenuid";
                                }
                            } else {
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "submenuid";
                                        paramsId = listOne.get(i).getMenuid();
                                    }
                                }
                            }
                            getGoodContentGoods(id,paramsId,"0","15");

                        }else if (t3==1){
                            String id = "menuid";
                            boolean p = false;
                            String paramsId = getIntent().getStringExtra("menuid");
                            if (getIntent().getStringExtra("menuid").equals("all")){
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "menuid";
                                        p = true;
                                        paramsId = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all")){
                                            id = "pmenuid";
                                        }
                                        for (int j = 0; j < listTwo.size(); j++) {
                                            if (listTwo.get(j).getColor()==1){
                                                id = "submenuid";
                                                paramsId = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                if (!p){
                                    id = "pmenuid";
                                }
                            } else {
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "submenuid";
                                        paramsId = listOne.get(i).getMenuid();
                                    }
                                }
                            }
                            getPriceLow(id,paramsId,"0","15");

                        }else if (t4==1){
                            String id = "menuid";
                            String paramsId = getIntent().getStringExtra("menuid");
                            boolean p = false;
                            if (getIntent().getStringExtra("menuid").equals("all")){
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "menuid";
                                        p = true;
                                        paramsId = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all")){
                                            id = "pmenuid";
                                        }
                                        for (int j = 0; j < listTwo.size(); j++) {
                                            if (listTwo.get(j).getColor()==1){
                                                id = "submenuid";
                                                paramsId = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                if (!p){
                                    id = "pmenuid";
                                }
                            } else {
                                for (int i = 0; i < listOne.size(); i++) {
                                    if (listOne.get(i).getColor() == 1){
                                        id = "submenuid";
                                        paramsId = listOne.get(i).getMenuid();
                                    }
                                }
                            }
                            getSellNum(id,paramsId,"0","15");

                        }
                        // Called straight after the request is sent; the list refills later, when
                        // OkBack handles the reply.
                        allkindsListView.onRefreshComplete();

                    }
                }.execute(null, null, null);
            }
        });
    }


    //退出这个界面之后，所有的网络取消
    @Override
    protected void onStop() {
        // Cancels by tag each of the fourteen tags the request methods below use; only network
        // requests stop here, so a pending load-more runnable or refresh task can still run and
        // send a new one afterwards.
        mQueue.cancelAll("getMenuOne");//获取不同分类的第一个item(不同的分类进来)
        mQueue.cancelAll("getAllFirClassGoods");//获取不同first item下的goods(不同分类进来)
        mQueue.cancelAll("AllClassify");//获取所有first item下的goods
        mQueue.cancelAll("getChooseNextGoods");//获取不同second item下的goods
        mQueue.cancelAll("toGetMenuTwo");//获取不同分类的第二个item(点击first item之后)

        mQueue.cancelAll("MenuOne");//获取所有first item
        mQueue.cancelAll("getGoodContentGoods");//获取按评分排序的商品
        mQueue.cancelAll("getPriceLow");//获取由底价到高价排序的所有商品
        mQueue.cancelAll("getSellNum");//获取由热销到冷销排序的商品

        mQueue.cancelAll("getGoodContentGoodsMore");//获取按评分排序的商品(上拉加载更多)
        mQueue.cancelAll("getPriceLowMore");//获取由底价到高价排序的所有商品(上拉加载更多)
        mQueue.cancelAll("getSellNumMore");//获取由热销到冷销排序的商品(上拉加载更多)
        mQueue.cancelAll("AllClassifyMore");
        mQueue.cancelAll("getChooseNextGoodsMore");
        super.onStop();
    }

    /**
     * Tab and search clicks: each tab highlights itself, sets exactly one of t1 to t4 to 1 and,
     * except for tv_all, immediately requests page 0 with its sort order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_all:
                // Red marks the active tab and black the others; all four labels are set every
                // time so only one stays red.
                tv_all.setTextColor(Color.parseColor("#fc0404"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#000000"));

                // tv_all only selects the mode and opens the popup; products reload when a menu
                // entry inside it is tapped.
                t1 = 1;t2=0;t3=0;t4=0;
                // Built once on first use; later taps reuse the same window and adapters.
                if (popupWindow == null){
                    initPop();
                }

                // Drops the popup down below the viewOriginal anchor.
                popupWindow.showAsDropDown(viewOriginal);
                break;
            case R.id.tv_typegood:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#fc0404"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#000000"));

                t1 = 0;t2=1;t3=0;t4=0;
                // Score tab: derive the filter key and id from the colour marks (see the load-more
                // branch for the rules), then fetch page 0 ordered by score.
                String id = "menuid";
                String paramsId = getIntent().getStringExtra("menuid");
                boolean p = false;
                if (getIntent().getStringExtra("menuid").equals("all")){
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id = "menuid";
                            p = true;
                            paramsId = listOne.get(i).getMenuid();
                            if (listOne.get(i).getMenuid().equals("all")){
                                id = "pmenuid";
                            }
                            for (int j = 0; j < listTwo.size(); j++) {
                                if (listTwo.get(j).getColor()==1){
                                    id = "submenuid";
                                    paramsId = listTwo.get(j).getMenuid();
                                }
                            }
                        }
                    }
                    if (!p){
                        id = "pmenuid";
                    }
                } else {
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id = "submenuid";
                            paramsId = listOne.get(i).getMenuid();
                        }
                    }
                }
                // Page 0 with limit 15; the reply clears and refills the list.
                getGoodContentGoods(id,paramsId,"0","15");

                break;
            case R.id.tv_price:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#fc0404"));
                tv_num.setTextColor(Color.parseColor("#000000"));

                // Price tab, using the same derivation as the score tab.
                t1 = 0;t2=0;t3=1;t4=0;
                // Renamed locals (id1, p1, paramsId1) are needed because all cases of one switch
                // share a single scope, so reusing id or p would not compile.
                String id1 = "menuid";
                boolean p1 = false;
                String paramsId1 = getIntent().getStringExtra("menuid");
                if (getIntent().getStringExtra("menuid").equals("all")){
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id1 = "menuid";
                            p1 = true;
                            paramsId1 = listOne.get(i).getMenuid();
                            if (listOne.get(i).getMenuid().equals("all")){
                                id1 = "pmenuid";
                            }
                            for (int j = 0; j < listTwo.size(); j++) {
                                if (listTwo.get(j).getColor()==1){
                                    id1 = "submenuid";
                                    paramsId1 = listTwo.get(j).getMenuid();
                                }
                            }
                        }
                    }
                    if (!p1){
                        id1 = "pmenuid";
                    }
                } else {
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id1 = "submenuid";
                            paramsId1 = listOne.get(i).getMenuid();
                        }
                    }
                }
                // Page 0 ordered by price.
                getPriceLow(id1,paramsId1,"0","15");

                break;
            case R.id.tv_count:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#fc0404"));

                // Sales tab, same derivation, with the locals renamed to id2, p2 and paramsId2 for
                // the same scope reason.
                t1 = 0;t2=0;t3=0;t4=1;
                String id2 = "menuid";
                String paramsId2 = getIntent().getStringExtra("menuid");
                boolean p2 = false;
                if (getIntent().getStringExtra("menuid").equals("all")){
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id2 = "menuid";
                            p2 = true;
                            paramsId2 = listOne.get(i).getMenuid();
                            if (listOne.get(i).getMenuid().equals("all")){
                                id2 = "pmenuid";
                            }
                            for (int j = 0; j < listTwo.size(); j++) {
                                if (listTwo.get(j).getColor()==1){
                                    id2 = "submenuid";
                                    paramsId2 = listTwo.get(j).getMenuid();
                                }
                            }
                        }
                    }
                    if (!p2){
                        id2 = "pmenuid";
                    }
                } else {
                    for (int i = 0; i < listOne.size(); i++) {
                        if (listOne.get(i).getColor() == 1){
                            id2 = "submenuid";
                            paramsId2 = listOne.get(i).getMenuid();
                        }
                    }
                }
                // Page 0 ordered by sales.
                getSellNum(id2,paramsId2,"0","15");

                break;
            case R.id.head_search:
                // Search opens a separate screen and carries no extras.
                startActivity(new Intent(OriginalSecondPageActivity.this,OriginalSearchActivity.class));
                break;
        }
    }

    //popupWindow
    private void initPop() {

        // Builds the two-column category popup: the left list shows listOne, the right shows
        // listTwo, and taps in either one reload products and move the colour mark.
        LayoutInflater popupLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupWindowView = popupLayoutInflater.inflate(R.layout.view_popu_two_list, null);
        // Passing true makes the window focusable, so it takes input while open; setFocusable
        // below repeats that setting.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        ListView list_menu1;
        list_menu1 = (ListView) popupWindowView.findViewById(R.id.list_menu1);
        list_menu2 = (ListView) popupWindowView.findViewById(R.id.list_menu2);
        // Both adapters wrap the live lists, so later refills of listOne and listTwo show up after
        // notifyDataSetChanged or setAdapter.
        firstMenuAdapter = new MenuAdapter(OriginalSecondPageActivity.this,listOne);
        secondMenuAdapter = new MenuAdapter(OriginalSecondPageActivity.this,listTwo);
        list_menu1.setAdapter(firstMenuAdapter);
        list_menu2.setAdapter(secondMenuAdapter);

        list_menu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entered as "all": choosing the "all" entry reloads everything via AllClassify,
                // and any other entry loads that first-level category under key "menuid".
                if (getIntent().getStringExtra("menuid").equals("all")){
                    if (listOne.get(position).getMenuid().equals("all")){
                        AllClassify(getIntent().getStringExtra("menuid"),"0","15");
                    }else {
                        getAllFirClassGoods("menuid", listOne.get(position).getMenuid(), "0", "15");//一级分类
                    }
                    // Notifies before the reply comes back; the goods case in OkBack reattaches
                    // the adapter once the new rows are in.
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                }else {
                    // Entered with a specific category: the left list holds its subcategories, so
                    // the entry's id is sent as "submenuid".
                    getChooseNextGoods("submenuid", listOne.get(position).getMenuid(), "0", "15");//全部和二级分类
                }
                //变色
                for (PopupMenuBean bean: listOne ) {
                    // Clear every mark before setting one, so at most one listOne entry has color
                    // 1; the filter derivation depends on that.
                    bean.setColor(0);
                }
                listOne.get(position).setColor(1);
                firstMenuAdapter.notifyDataSetChanged();

                // Loads the chosen entry's subcategories into the right list; the value sent as
                // keyword is the intent's "searchkey" extra.
                toGetMenuTwo(listOne.get(position).getMenuid(),getIntent().getStringExtra("searchkey"));
            }
        });
        list_menu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Right-list choice always filters by "submenuid", whatever the entry mode.
                getChooseNextGoods("submenuid", listTwo.get(position).getMenuid(),"0","15");
                //变色
                for (PopupMenuBean bean: listTwo ) {
                    bean.setColor(0);
                }
                // Single mark in listTwo; it overrides the listOne choice when the sort tabs,
                // refresh or load-more derive the filter while entered as "all".
                listTwo.get(position).setColor(1);
                secondMenuAdapter.notifyDataSetChanged();
            }
        });



    }

    //----------------------------------------------这个pop是Menu和其子类的网络请求---------------------------------------------
    public void getMenuOne(){//获取不同分类里面属性的第一页
        // First-level menu for a specific category: the intent's menuid is sent as "pmenuid" to
        // the sub-list endpoint, and the reply appends to listOne.
        JSONObject jsonObject = new JSONObject();
        try {
            // Every request in this activity sends the same fixed store id under "storeid".
            jsonObject.put("storeid","place");//店id
            jsonObject.put("pmenuid",getIntent().getStringExtra("menuid"));//属性id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The last argument is the tag; OkBack switches on this same string and onStop cancels by
        // it.
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmermenu_subList.action",jsonObject,Request.Method.POST,"getMenuOne");
    }
    /**
     * Same body as getMenuOne, but posted to the full-list endpoint; used when the activity is
     * entered with "all".
     */
    public void MenuOne(){//获取所有分类里面的第一页
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");//店id
            jsonObject.put("pmenuid",getIntent().getStringExtra("menuid"));//属性id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmermenu_list.action",jsonObject,Request.Method.POST,"MenuOne");
    }
    /**
     * Second-level menu for one first-level id; the reply clears and refills listTwo and refreshes
     * the right-hand popup list.
     */
    public void toGetMenuTwo(String pmenuid, String searchkey){//获取二级分类(点击一级分类item之后)
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pmenuid",pmenuid);
            jsonObject.put("keyword",searchkey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmermenu_subList.action",jsonObject,Request.Method.POST,"toGetMenuTwo");

    }

    //---------------------------------------------------这个网络请求是进入界面的请求--------------------------------
    public void getAllFirClassGoods(String id,String paramsId, String offset, String limit){//获取不同的first_item下的goods
        // Products under the key and id given by the caller, paged by offset and limit; its reply
        // replaces the bean list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put(id,paramsId);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getAllFirClassGoods");

    }
    /**
     * Products for the entry category; its reply replaces the bean list, hides the footer and
     * reattaches the adapter.
     */
    public void AllClassify(String menuid, String offset, String limit){//获取所有的first_item下的goods
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            // Key choice: "all" goes out as pmenuid "all", and any other value such as "12" goes
            // out as menuid "12".
            jsonObject.put(menuid.equals("all") ? "pmenuid" : "menuid",menuid);//当前店下有效商品一级分类
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"AllClassify");

    }
    /**
     * Products for whatever key and id the caller derived, usually "submenuid"; the reply replaces
     * the list.
     */
    public void getChooseNextGoods(String id, String params, String offset, String limit){//有二级分类的**********全部或者*二*级*分*类的id,*带**出**来**的**商**品**列**表
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getChooseNextGoods");

    }
    //--------------------------------------根据用户选择第一个——筛选出商品-----------------------------------
    public void getGoodContentGoods(String id, String params, String offset, String limit){//获取按评分排序的商品
        // Same body as getChooseNextGoods plus an "orderby" field; this is the score-sorted first
        // page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","score");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getGoodContentGoods");

    }

    /**
     * First page with "orderby" set to "price".
     */
    public void getPriceLow(String id, String params, String offset, String limit){//获取由底价到高价排序的所有商品
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","price");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getPriceLow");

    }
    /**
     * First page with "orderby" set to "sale".
     */
    public void getSellNum(String id, String params, String offset, String limit){//获取由热销到冷销排序的商品
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","sale");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getSellNum");

    }

    //---------------------------------------上拉加载更多---------------------------------------------------------------
    public void AllClassifyMore(String menuid, String offset, String limit){//获取所有first_item下的goods
        // Next page for the default mode; identical body to AllClassify, but its reply appends
        // instead of replacing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put(menuid.equals("all") ? "pmenuid" : "menuid",menuid);//当前店下有效商品一级分类
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"AllClassifyMore");

    }
    /**
     * Next page for tv_all mode; the reply appends to the list.
     */
    public void getChooseNextGoodsMore(String id, String params, String offset, String limit){//有二级分类的**********全部或者*二*级*分*类的id,*带**出**来**的**商**品**列**表
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getChooseNextGoodsMore");

    }

    /**
     * Next score-sorted page; the caller passes the current bean count as the offset.
     */
    public void getGoodContentGoodsMore(String id, String params, String offset, String limit){//获取按评分排序的商品
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","score");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getGoodContentGoodsMore");

    }

    /**
     * Next price-sorted page, appended on reply.
     */
    public void getPriceLowMore(String id, String params, String offset, String limit){//获取由底价到高价排序的所有商品
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","price");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getPriceLowMore");

    }
    /**
     * Next sales-sorted page, appended on reply.
     */
    public void getSellNumMore(String id, String params, String offset, String limit){//获取由热销到冷销排序的商品
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("storeid","place");
            jsonObject.put("orderby","sale");
            jsonObject.put(id,params);//属性id
            jsonObject.put("offset",offset);//条目偏移量
            jsonObject.put("limit",limit);//条目数
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        getDataFromServer("http://www.merchant-shop.example:8080/shop/mbmerinfo_placeList.action",jsonObject,Request.Method.POST,"getSellNumMore");

    }
    //---------------------------------------网络回调---------------------------------------------------------------
    @Override
    public void OkBack(JSONObject response, String tag) {
        // Every case reads the "list" array and casts each element to JSONObject, so every element
        // must be an object. A missing field throws JSONException, which stops parsing partway:
        // rows added before it stay in the list, but the adapter call at the end of that case is
        // skipped.
        switch (tag){
            // Menu rows start with color 0 and are appended without clearing listOne, so the list
            // holds a single copy only because onCreate requests it once.
            case "getMenuOne"://获取第一个分类
                try {
                    JSONArray menulist = response.getJSONArray("list");
                    List<JSONObject> objectList = new ArrayList<>();
                    for (int i = 0; i < menulist.length(); i++) {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    for (int i = 0; i <objectList.size() ; i++) {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setColor(0);
                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        listOne.add(originalGridBean);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Fresh rows with color 0 replace listTwo, so no second-level entry stays marked after
            // a new first-level choice.
            case "toGetMenuTwo"://二级分类
                try {
                    listTwo.clear();
                    JSONArray menulist = response.getJSONArray("list");
                    List<JSONObject> objectList = new ArrayList<>();
                    for (int i = 0; i < menulist.length(); i++) {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    for (int i = 0; i <objectList.size() ; i++) {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setColor(0);

                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        listTwo.add(originalGridBean);
                    }
                    // Reattaching the adapter makes the right-hand list redraw with the rebuilt
                    // listTwo.
                    list_menu2.setAdapter(secondMenuAdapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // First-page reply: the list is cleared before parsing, so it shows only this page.
            case "AllClassify"://进入列表页面，所有分类的商品
                homeGuessYouLikeBeans.clear();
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        // Each relative image path is prefixed with the resource server base to
                        // form the full image URL.
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    // Footer is hidden here and the adapter reattached, which redraws the list
                    // from the top.
                    viewLoadMore.setVisibility(View.GONE);
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                    Log.e("——————————————————————","刚进页面的所有商品加载成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same parsing as AllClassify: clear, rebuild, hide the footer and reattach the
            // adapter.
            case "getAllFirClassGoods"://进入列表页面，所有的商品
                Log.e("——————————————————————","8个圆的果蔬生鲜进来的"+response);
                homeGuessYouLikeBeans.clear();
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                    Log.e("——————————————————————","刚进页面的所有商品加载成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Clears before parsing and reattaches the adapter, but unlike the two cases above it
            // leaves the footer's visibility as it is.
            case "getChooseNextGoods"://一级选择
                //一级菜单选择查询分类的id,带出来的商品列表
                Log.e("——————————————————————","例如选择油"+response);
                homeGuessYouLikeBeans.clear();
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Score-sorted first page; here the clear happens inside the try block, and the
            // adapter is reattached once every row parses.
            case "getGoodContentGoods"://按评分排序
                try {
                    homeGuessYouLikeBeans.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Price-sorted first page, handled the same way as the score case.
            case "getPriceLow"://底价原始
                try {
                    homeGuessYouLikeBeans.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Sales-sorted first page, handled the same way.
            case "getSellNum"://热销
                try {
                    homeGuessYouLikeBeans.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++) {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    allkindsListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Load-more reply: no clear, so the rows are appended after the beans already shown.
            case "getGoodContentGoodsMore":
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    // notifyDataSetChanged keeps the scroll position, whereas the first-page cases
                    // reset it by calling setAdapter.
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // tv_all mode next page, appended and announced to the adapter.
            case "getChooseNextGoodsMore"://一级选择
                //一级菜单选择查询分类的id,带出来的商品列表
                Log.e("——————————————————————","例如选择油(特殊的例如粮油调料)"+response);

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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Next price-sorted page, appended.
            case "getPriceLowMore"://底价改变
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Next sales-sorted page, appended.
            case "getSellNumMore"://销量改变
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Default-mode next page: the rows are appended and the footer hidden again.
            case "AllClassifyMore"://获取所有的first_item下的goods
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
                        String imgsfile = jsonObjectList.get(j).getString("imgsfile");
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-shop.example:8090/shopResource"+imgsfile);
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        homeGuessYouLikeBeans.add(homeGuessYouLikeBean);
                    }
                    viewLoadMore.setVisibility(View.GONE);
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                    Log.e("——————————————————————","刚进页面的所有商品加载成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // First-level menu when entered as "all": parsed the same way as getMenuOne and
            // likewise appended to listOne without clearing it.
            case "MenuOne":
                Log.e("getgetgetget",""+response);
                try {
                    JSONArray menulist = response.getJSONArray("list");
                    List<JSONObject> objectList = new ArrayList<>();
                    for (int i = 0; i < menulist.length(); i++) {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    for (int i = 0; i <objectList.size() ; i++) {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setColor(0);
                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        listOne.add(originalGridBean);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
