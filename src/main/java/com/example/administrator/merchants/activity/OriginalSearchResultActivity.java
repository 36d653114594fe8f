/*
 * Shows the paged product results for a search keyword taken from the launching intent, lets the
 * user narrow them through a two-level category popup, and re-sorts them by score, price or sales.
 * Each request method builds a JSON body and posts it under a tag. OkBack switches on that same
 * tag and either replaces aftSearchGoodsList, for a first page, or appends to it, for the More
 * variants. Tab clicks, pull-to-refresh and scroll-to-bottom all read the same shared state: the
 * t1–t4 flags and the color marks in listOne and listTwo. Because of that, a later page or a
 * refresh repeats the filter and sort currently on screen. onStop cancels pending requests under
 * every tag this class issues.
 */
package com.example.administrator.merchants.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

/*搜索结果列表页面*/
public class OriginalSearchResultActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{

    /**
     * These are the four sort/filter tabs and the search button. onClick gives the tapped tab the
     * highlight colour and sets the other three back to black.
     */
    private TextView tv_all, tv_good, tv_low, tv_num, search;
    private EditText editText;
    private ImageView back;
    /**
     * The popup opens as a drop-down anchored to this view.
     */
    private View viewLine;

    /**
     * This view is inflated once in onCreate and holds both category lists. The PopupWindow built
     * in initPop wraps it, so the second list's listener and adapter survive between openings.
     */
    private View popupWindowView;
    /**
     * The second-level list is looked up in onCreate, not in initPop, because OkBack needs it to
     * attach secondMenuAdapter whenever a sub-menu reply is handled.
     */
    private ListView list_menu2;
    /**
     * Both menu adapters are created only in initPop, the first time the category tab is tapped.
     * They wrap listOne and listTwo directly, so changes to those lists show after a notify.
     */
    private MenuAdapter firstMenuAdapter;
    private MenuAdapter secondMenuAdapter;
    /**
     * Result list with a header position (see onItemClick) and a load-more footer. Its
     * pull-to-refresh callback re-requests the first page.
     */
    private MyListView aftSearchListView;
    private OriginalHomeYouLikeListAdapter originalHomeYouLikeListAdapter;
    private PopupWindow popupWindow;
    /**
     * This is the one backing list for the result adapter. First-page handlers clear it and refill
     * it, and the More handlers append to it. Its size is the offset sent for the next page.
     */
    private List<HomeGuessYouLikeBean> aftSearchGoodsList;
    /**
     * These are the first- and second-level category rows. A row with color 1 counts as the
     * selected one, and every request builder scans for it. The click handlers set one row to 1
     * after resetting all the others to 0.
     */
    private List<PopupMenuBean> listOne;
    private List<PopupMenuBean> listTwo;
    /**
     * These flags record which tab was tapped last. Every tab click sets exactly one of them to 1
     * and the rest to 0, and all four stay 0 until a tab is tapped. Paging and refresh branch on
     * them to repeat the same query.
     */
    private int t1 = 0, t2 = 0, t3 = 0, t4 = 0;
    /**
     * onScroll fills lastItem and itemCount. They are equal when the last adapter position, the
     * footer included, is on screen.
     */
    private int lastItem;
    private int itemCount;
    /**
     * Footer row that shows while more results are being fetched. It is hidden again by the
     * delayed runnable and by some reply handlers.
     */
    private View viewLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before any findViewById below, or those calls return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        listOne = new ArrayList<PopupMenuBean>();
        listTwo = new ArrayList<PopupMenuBean>();

        // The footer is inflated with no parent so it can be added later as a list footer.
        viewLoadMore = LayoutInflater.from(this).inflate(R.layout.view_up_load_more, null);
        viewLine = findViewById(R.id.viewOriginal);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_good = (TextView) findViewById(R.id.tv_typegood);
        tv_low = (TextView) findViewById(R.id.tv_price);
        tv_num = (TextView) findViewById(R.id.tv_count);
        editText = (EditText) findViewById(R.id.editText_search);

        tv_all.setOnClickListener(this);
        tv_good.setOnClickListener(this);
        tv_low.setOnClickListener(this);
        tv_num.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.backleft);
        back.setOnClickListener(this);
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);

        aftSearchGoodsList = new ArrayList<HomeGuessYouLikeBean>();
        aftSearchListView = (MyListView) findViewById(R.id.aftSearchListView);
        // The adapter gets the live aftSearchGoodsList, not a copy. It is attached to the list
        // only when a first-page reply is handled in OkBack.
        originalHomeYouLikeListAdapter = new OriginalHomeYouLikeListAdapter(this, aftSearchGoodsList);

        /*默认加载页面数据*/
        toGetSearchResult(getIntent().getStringExtra("searchkey"), "0", "15");
        // Fetches the first-level categories once, up front, so listOne is filled before the
        // category popup is opened.
        toGetMenuOne(getIntent().getStringExtra("searchkey"));

        // The footer is added before any adapter is set on the list, which older ListView versions
        // require for footers.
        aftSearchListView.addFooterView(viewLoadMore);
        popupWindowView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_popu_two_list, null);
        list_menu2 = (ListView) popupWindowView.findViewById(R.id.list_menu2);
        // Clicks on result rows go to onItemClick, which maps list positions back to
        // aftSearchGoodsList indices.
        aftSearchListView.setOnItemClickListener(this);

        // Infinite scrolling. onScroll records where the viewport ends. When scrolling stops at
        // the bottom, a delayed task asks for the next page with the same filter and sort as the
        // current view.
        aftSearchListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // Loading starts only when the visible range reaches the total count and the list
                // has come to rest. Example: 17 adapter rows, first visible 10, 7 visible gives
                // lastItem 17, equal to itemCount, so a page is requested.
                if (itemCount == lastItem && scrollState == SCROLL_STATE_IDLE)
                {
                    viewLoadMore.setVisibility(View.VISIBLE);
                    // A Handler made here on the UI thread runs the runnable on that thread after
                    // 1500 ms, so it may touch views directly.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // All flags at zero means no tab has been tapped yet, so paging
                            // continues the plain keyword search. The offset is the number of rows
                            // already loaded; after one page of 15 it is "15".
                            if (t1 == 0 && t2 == 0 && t3 == 0 && t4 == 0)
                            {
                                toGetSearchResultMore(getIntent().getStringExtra("searchkey"), aftSearchGoodsList.size() + "", "15");
                            } else if (t1 == 1)
                            {
                                // This branch picks the filter key and value for the category tab.
                                // The default is the intent's "menuid" extra. A marked first-level
                                // row replaces it with its own menuid, and a marked second-level
                                // row switches the key to "submenuid". Unlike the sort branches
                                // below, this one keeps the key "menuid" even when the first-level
                                // id is "all".
                                String id0 = "menuid";
                                String paramsId0 = getIntent().getStringExtra("menuid");
                                for (int i = 0; i < listOne.size(); i++)
                                {
                                    if (listOne.get(i).getColor() == 1)
                                    {
                                        id0 = "menuid";
                                        paramsId0 = listOne.get(i).getMenuid();
                                        // The inner scan runs only under a marked first-level row,
                                        // because listTwo holds the sub-menus of the first-level
                                        // row tapped last.
                                        for (int j = 0; j < listTwo.size(); j++)
                                        {
                                            if (listTwo.get(j).getColor() == 1)
                                            {
                                                id0 = "submenuid";
                                                paramsId0 = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                // This continues the category-filtered list from the current row
                                // count. Example: 30 rows loaded gives offset "30" and limit "15".
                                getChooseNextGoodsMore(id0, paramsId0, getIntent().getStringExtra("searchkey"), aftSearchGoodsList.size() + "", "15");
                            } else if (t2 == 1)
                            {
                                // This branch derives the filter for the score sort. Example:
                                // intent menuid "m1" with nothing marked sends ("menuid","m1"). A
                                // marked first-level row whose menuid is "all" with no sub-row
                                // sends ("pmenuid","all"). If a sub-row "s3" is also marked, it
                                // sends ("submenuid","s3").
                                String id = "menuid";
                                String paramsId = getIntent().getStringExtra("menuid");
                                for (int i = 0; i < listOne.size(); i++)
                                {
                                    if (listOne.get(i).getColor() == 1)
                                    {
                                        id = "menuid";
                                        paramsId = listOne.get(i).getMenuid();
                                        // A first-level id of "all" is sent under "pmenuid" rather
                                        // than "menuid". A marked sub-row still overrides it
                                        // below.
                                        if (listOne.get(i).getMenuid().equals("all"))
                                        {
                                            id = "pmenuid";
                                        }
                                        for (int j = 0; j < listTwo.size(); j++)
                                        {
                                            if (listTwo.get(j).getColor() == 1)
                                            {
                                                id = "submenuid";
                                                paramsId = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                // Same key and value as the score-tab click in onClick, but from
                                // the current row count, so the next page follows the list already
                                // shown.
                                getGoodContentGoodsMore(id, paramsId, getIntent().getStringExtra("searchkey"), aftSearchGoodsList.size() + "", "15");
                            } else if (t3 == 1)
                            {
                                // The price sort uses the same key derivation as the score branch,
                                // "all" to "pmenuid" included.
                                String id1 = "menuid";
                                String paramsId1 = getIntent().getStringExtra("menuid");
                                for (int i = 0; i < listOne.size(); i++)
                                {
                                    if (listOne.get(i).getColor() == 1)
                                    {
                                        id1 = "menuid";
                                        paramsId1 = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all"))
                                        {
                                            id1 = "pmenuid";
                                        }
                                        for (int j = 0; j < listTwo.size(); j++)
                                        {
                                            if (listTwo.get(j).getColor() == 1)
                                            {
                                                id1 = "submenuid";
                                                paramsId1 = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                // The next page sorted by price starts at the current number of
                                // loaded rows.
                                getPriceLowMore(id1, paramsId1, getIntent().getStringExtra("searchkey"), aftSearchGoodsList.size() + "", "15");
                            } else if (t4 == 1)
                            {
                                // The sales sort uses the same key derivation as the other two
                                // sort branches.
                                String id2 = "menuid";
                                String paramsId2 = getIntent().getStringExtra("menuid");
                                for (int i = 0; i < listOne.size(); i++)
                                {
                                    if (listOne.get(i).getColor() == 1)
                                    {
                                        id2 = "menuid";
                                        paramsId2 = listOne.get(i).getMenuid();
                                        if (listOne.get(i).getMenuid().equals("all"))
                                        {
                                            id2 = "pmenuid";
                                        }
                                        for (int j = 0; j < listTwo.size(); j++)
                                        {
                                            if (listTwo.get(j).getColor() == 1)
                                            {
                                                id2 = "submenuid";
                                                paramsId2 = listTwo.get(j).getMenuid();
                                            }
                                        }
                                    }
                                }
                                // The next page sorted by sales starts at the current number of
                                // loaded rows.
                                getSellNumMore(id2, paramsId2, getIntent().getStringExtra("searchkey"), aftSearchGoodsList.size() + "", "15");
                            }
                            // These two lines run right after the request is issued, not when its
                            // reply is handled. They repaint the rows already present and hide the
                            // footer. The More cases in OkBack append the new rows and notify
                            // again.
                            originalHomeYouLikeListAdapter.notifyDataSetChanged();
                            viewLoadMore.setVisibility(View.GONE);
                        }
                    }, 1500);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The sum is one past the last visible position. Equality with totalItemCount is
                // what marks the bottom in onScrollStateChanged.
                lastItem = firstVisibleItem + visibleItemCount;
                itemCount = totalItemCount;
            }
        });

        // Pull-to-refresh reloads the first page, offset "0", using the same branch choice and key
        // derivation as paging. The replacing handlers in OkBack clear the list before refilling
        // it.
        aftSearchListView.setonRefreshListener(new MyListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The background step only waits. onPostExecute then runs on the UI thread, so it
                // may issue requests and touch the list.
                new AsyncTask<Void, Void, Void>()
                {
                    @Override
                    protected Void doInBackground(Void... params)
                    {
                        try
                        {
                            // If the sleep is interrupted, the exception is printed and the
                            // refresh goes on at once.
                            Thread.sleep(1500);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result)
                    {
                        // With no tab tapped, the plain keyword search restarts from offset 0.
                        if (t1 == 0 && t2 == 0 && t3 == 0 && t4 == 0)
                        {
                            toGetSearchResult(getIntent().getStringExtra("searchkey"), "0", "15");
                        } else if (t1 == 1)
                        {
                            // Key derivation for a refresh of the category view. The first-level
                            // id "all" is not remapped here.
                            String id0 = "menuid";
                            String paramsId0 = getIntent().getStringExtra("menuid");
                            for (int i = 0; i < listOne.size(); i++)
                            {
                                if (listOne.get(i).getColor() == 1)
                                {
                                    id0 = "menuid";
                                    paramsId0 = listOne.get(i).getMenuid();
                                    for (int j = 0; j < listTwo.size(); j++)
                                    {
                                        if (listTwo.get(j).getColor() == 1)
                                        {
                                            id0 = "submenuid";
                                            paramsId0 = listTwo.get(j).getMenuid();
                                        }
                                    }
                                }
                            }
                            // First page of the category-filtered list. Its reply clears
                            // aftSearchGoodsList and rebinds the adapter.
                            getChooseNextGoods(id0, paramsId0, getIntent().getStringExtra("searchkey"), "0", "15");

                        } else if (t2 == 1)
                        {
                            // The score sort derives its key as in paging: first-level "all" goes
                            // to "pmenuid", and a marked sub-row goes to "submenuid".
                            String id = "menuid";
                            String paramsId = getIntent().getStringExtra("menuid");
                            for (int i = 0; i < listOne.size(); i++)
                            {
                                if (listOne.get(i).getColor() == 1)
                                {
                                    id = "menuid";
                                    paramsId = listOne.get(i).getMenuid();
                                    if (listOne.get(i).getMenuid().equals("all"))
                                    {
                                        id = "pmenuid";
                                    }
                                    for (int j = 0; j < listTwo.size(); j++)
                                    {
                                        if (listTwo.get(j).getColor() == 1)
                                        {
                                            id = "submenuid";
                                            paramsId = listTwo.get(j).getMenuid();
                                        }
                                    }
                                }
                            }
                            // First page sorted by score with the derived filter.
                            getGoodContentGoods(id, paramsId, getIntent().getStringExtra("searchkey"), "0", "15");
                        } else if (t3 == 1)
                        {
                            // The price sort uses the same key derivation as the score refresh.
                            String id1 = "menuid";
                            String paramsId1 = getIntent().getStringExtra("menuid");
                            for (int i = 0; i < listOne.size(); i++)
                            {
                                if (listOne.get(i).getColor() == 1)
                                {
                                    id1 = "menuid";
                                    paramsId1 = listOne.get(i).getMenuid();
                                    if (listOne.get(i).getMenuid().equals("all"))
                                    {
                                        id1 = "pmenuid";
                                    }
                                    for (int j = 0; j < listTwo.size(); j++)
                                    {
                                        if (listTwo.get(j).getColor() == 1)
                                        {
                                            id1 = "submenuid";
                                            paramsId1 = listTwo.get(j).getMenuid();
                                        }
                                    }
                                }
                            }
                            // First page sorted by price with the derived filter.
                            getPriceLow(id1, paramsId1, getIntent().getStringExtra("searchkey"), "0", "15");
                        } else if (t4 == 1)
                        {
                            // The sales sort uses the same key derivation as the score refresh.
                            String id2 = "menuid";
                            String paramsId2 = getIntent().getStringExtra("menuid");
                            for (int i = 0; i < listOne.size(); i++)
                            {
                                if (listOne.get(i).getColor() == 1)
                                {
                                    id2 = "menuid";
                                    paramsId2 = listOne.get(i).getMenuid();
                                    if (listOne.get(i).getMenuid().equals("all"))
                                    {
                                        id2 = "pmenuid";
                                    }
                                    for (int j = 0; j < listTwo.size(); j++)
                                    {
                                        if (listTwo.get(j).getColor() == 1)
                                        {
                                            id2 = "submenuid";
                                            paramsId2 = listTwo.get(j).getMenuid();
                                        }
                                    }
                                }
                            }
                            // First page sorted by sales with the derived filter.
                            getSellNum(id2, paramsId2, getIntent().getStringExtra("searchkey"), "0", "15");
                        }
                        // This ends the list's refresh state right after the request is issued,
                        // not when its reply is handled.
                        aftSearchListView.onRefreshComplete();
                    }
                }.execute(null, null, null);

            }
        });
    }

    /**
     * Cancels pending requests under all twelve tags the request methods use, so no reply is
     * handled for a stopped screen. Any new request method must add its tag here as well.
     */
    @Override
    protected void onStop()
    {
        mQueue.cancelAll("toGetSearchResult");
        mQueue.cancelAll("toGetMenuOne");
        mQueue.cancelAll("toGetMenuTwo");
        mQueue.cancelAll("getChooseNextGoods");
        mQueue.cancelAll("getGoodContentGoods");
        mQueue.cancelAll("getPriceLow");
        mQueue.cancelAll("getSellNum");
        mQueue.cancelAll("toGetSearchResultMore");
        mQueue.cancelAll("getChooseNextGoodsMore");
        mQueue.cancelAll("getGoodContentGoodsMore");
        mQueue.cancelAll("getPriceLowMore");
        mQueue.cancelAll("getSellNumMore");
        // The superclass call comes after the cancellations, so the queue is still usable while
        // they run.
        super.onStop();
    }

    /**
     * Builds the category popup on its first use. The first list gets its adapter and a click
     * listener; the second list gets only a listener, and its adapter is attached later when a
     * sub-menu reply is handled.
     */
    private void initPop()
    {
        // The popup wraps its content and is created focusable, so it takes key and touch focus
        // while shown.
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches, enabled above, can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        ListView list_menu1 = (ListView) popupWindowView.findViewById(R.id.list_menu1);
        firstMenuAdapter = new MenuAdapter(OriginalSearchResultActivity.this,
                listOne);
        secondMenuAdapter = new MenuAdapter(OriginalSearchResultActivity.this, listTwo);
        list_menu1.setAdapter(firstMenuAdapter);
        // Tapping a first-level row filters the results by it, marks it as the only selected row,
        // and loads its sub-menus into listTwo.
        list_menu1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The filter request goes out before the marks change, with the row's menuid under
                // "menuid". Sort flags are not consulted here.
                getChooseNextGoods("menuid", listOne.get(position).getMenuid(), getIntent().getStringExtra("searchkey"), "0", "15");
                // Clearing every mark first keeps exactly one first-level row at color 1, which
                // the key-derivation loops rely on.
                for (PopupMenuBean bean : listOne)
                {
                    bean.setColor(0);
                }
                listOne.get(position).setColor(1);

                firstMenuAdapter.notifyDataSetChanged();
                // The sub-menu reply clears listTwo and refills it, which also drops any earlier
                // sub-row selection.
                toGetMenuTwo(listOne.get(position).getMenuid(), getIntent().getStringExtra("searchkey"));
            }
        });
        // Tapping a second-level row filters the results by its id under "submenuid" and marks it
        // as the only selected sub-row.
        list_menu2.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                getChooseNextGoods("submenuid", listTwo.get(position).getMenuid(), getIntent().getStringExtra("searchkey"), "0", "15");
                // Resetting all sub-rows first keeps one selection. Later scans would otherwise
                // take the last marked row.
                for (PopupMenuBean bean : listTwo)
                {
                    bean.setColor(0);
                }
                listTwo.get(position).setColor(1);
                secondMenuAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Handles the four tabs, back and search. The sort tabs each set their flag, derive the filter
     * key from the marked menu rows, and request page 0. The category tab only opens the popup.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The category tab highlights itself, sets t1, and shows the popup. It sends no
            // request; a request goes out only when a menu row is tapped.
            case R.id.tv_all:
                tv_all.setTextColor(Color.parseColor("#fc0404"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#000000"));
                t1 = 1;
                t2 = 0;
                t3 = 0;
                t4 = 0;
                // The popup is built lazily on the first tap and then reused on every later tap.
                if (popupWindow == null)
                {
                    initPop();
                }
                popupWindow.showAsDropDown(viewLine);
                break;
            // The score tab sets t2 and requests the first page ordered by score for the current
            // category selection.
            case R.id.tv_typegood:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#fc0404"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#000000"));
                t1 = 0;
                t2 = 1;
                t3 = 0;
                t4 = 0;
                // Example: with first-level row "all" marked and no sub-row, this sends
                // ("pmenuid","all"). With nothing marked, it sends the intent's "menuid" extra
                // under "menuid".
                String id = "menuid";
                String paramsId = getIntent().getStringExtra("menuid");
                for (int i = 0; i < listOne.size(); i++)
                {
                    if (listOne.get(i).getColor() == 1)
                    {
                        id = "menuid";
                        paramsId = listOne.get(i).getMenuid();
                        // The "all" remap happens before the sub-row scan, so a marked sub-row
                        // still takes priority.
                        if (listOne.get(i).getMenuid().equals("all"))
                        {
                            id = "pmenuid";
                        }
                        for (int j = 0; j < listTwo.size(); j++)
                        {
                            if (listTwo.get(j).getColor() == 1)
                            {
                                id = "submenuid";
                                paramsId = listTwo.get(j).getMenuid();
                            }
                        }
                    }
                }
                // The reply clears the result list and rebinds the adapter, which shows the sorted
                // first page.
                getGoodContentGoods(id, paramsId, getIntent().getStringExtra("searchkey"), "0", "15");
                break;
            // The price tab sets t3 and requests the first page ordered by price, with the same
            // filter derivation.
            case R.id.tv_price:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#fc0404"));
                tv_num.setTextColor(Color.parseColor("#000000"));
                t1 = 0;
                t2 = 0;
                t3 = 1;
                t4 = 0;
                String id1 = "menuid";
                String paramsId1 = getIntent().getStringExtra("menuid");
                for (int i = 0; i < listOne.size(); i++)
                {
                    if (listOne.get(i).getColor() == 1)
                    {
                        id1 = "menuid";
                        paramsId1 = listOne.get(i).getMenuid();
                        if (listOne.get(i).getMenuid().equals("all"))
                        {
                            id1 = "pmenuid";
                        }
                        for (int j = 0; j < listTwo.size(); j++)
                        {
                            if (listTwo.get(j).getColor() == 1)
                            {
                                id1 = "submenuid";
                                paramsId1 = listTwo.get(j).getMenuid();
                            }
                        }
                    }
                }
                // The first page ordered by price replaces the rows currently shown.
                getPriceLow(id1, paramsId1, getIntent().getStringExtra("searchkey"), "0", "15");
                break;
            // The sales tab sets t4 and requests the first page ordered by sales, with the same
            // filter derivation.
            case R.id.tv_count:
                tv_all.setTextColor(Color.parseColor("#000000"));
                tv_good.setTextColor(Color.parseColor("#000000"));
                tv_low.setTextColor(Color.parseColor("#000000"));
                tv_num.setTextColor(Color.parseColor("#fc0404"));
                t1 = 0;
                t2 = 0;
                t3 = 0;
                t4 = 1;
                String id2 = "menuid";
                String paramsId2 = getIntent().getStringExtra("menuid");
                for (int i = 0; i < listOne.size(); i++)
                {
                    if (listOne.get(i).getColor() == 1)
                    {
                        id2 = "menuid";
                        paramsId2 = listOne.get(i).getMenuid();
                        if (listOne.get(i).getMenuid().equals("all"))
                        {
                            id2 = "pmenuid";
                        }
                        for (int j = 0; j < listTwo.size(); j++)
                        {
                            if (listTwo.get(j).getColor() == 1)
                            {
                                id2 = "submenuid";
                                paramsId2 = listTwo.get(j).getMenuid();
                            }
                        }
                    }
                }
                // The first page ordered by sales replaces the rows currently shown.
                getSellNum(id2, paramsId2, getIntent().getStringExtra("searchkey"), "0", "15");
                break;
            case R.id.backleft:
                finish();
                break;
            case R.id.search:
                // The rows are cleared before the keyword is checked, so an empty search also
                // empties the list.
                aftSearchGoodsList.clear();
                originalHomeYouLikeListAdapter.notifyDataSetChanged();
                String key = editText.getText().toString().trim();
                // trim() makes a keyword of spaces count as empty, so it shows a toast instead of
                // starting a search.
                if (TextUtils.isEmpty(key))
                {
                    Toast.makeText(this, "输入商品", Toast.LENGTH_LONG).show();
                } else
                {
                    // A new search starts this same screen afresh with only the new keyword. No
                    // "menuid" extra is carried over, so filters start from that extra being
                    // absent.
                    Intent intent = new Intent();
                    intent.putExtra("searchkey", key);
                    intent.setClass(OriginalSearchResultActivity.this, OriginalSearchResultActivity.class);
                    startActivity(intent);
                    // Finishing the current screen keeps only the new result page on the back
                    // stack.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /*进页面默认加载*/
    public void toGetSearchResult(String searchkey, String offset, String limit)
    {
        // Body for the unfiltered first page: keyword, offset and limit as strings. The tag
        // matches the OkBack case that replaces the list and attaches the adapter.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("keyword", searchkey);
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "toGetSearchResult");
    }

    /*获取菜单一*/
    public void toGetMenuOne(String searchkey)
    {
        // Asks for the first-level categories for this keyword, with "place" sent as the store id.
        // The reply is appended to listOne.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("storeid", "place");
            jsonParams.put("keyword", searchkey);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmermenu_list.action", jsonParams, Request.Method.POST, "toGetMenuOne");
    }

    /*获取菜单二*/
    public void toGetMenuTwo(String pmenuid, String searchkey)
    {
        // Asks for the sub-menus of one first-level id. The reply replaces listTwo and attaches
        // secondMenuAdapter to the popup's second list.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("pmenuid", pmenuid);
            jsonParams.put("keyword", searchkey);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmermenu_subList.action", jsonParams, Request.Method.POST, "toGetMenuTwo");
    }

    /*通过选择菜单显示产品*/
    public void getChooseNextGoods(String id, String params, String keyword, String offset, String limit)
    {
        // The caller supplies the filter key name as id, for example "menuid" or "submenuid", and
        // its value as params. A null value from getStringExtra makes org.json's put drop that key
        // from the body.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("keyword", keyword);
            jsonParams.put(id, params);
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getChooseNextGoods");
    }

    /*获取好评商品*/
    public void getGoodContentGoods(String id, String params, String searchkey, String offset, String limit)
    {
        // This is the filtered query with orderby "score". Its tag makes OkBack replace the rows.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "score");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getGoodContentGoods");
    }

    /*获取低价商品*/
    public void getPriceLow(String id, String params, String searchkey, String offset, String limit)
    {
        // This is the filtered query with orderby "price". Its tag makes OkBack replace the rows.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "price");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getPriceLow");
    }

    /*获取销量商品*/
    public void getSellNum(String id, String params, String searchkey, String offset, String limit)
    {
        // This is the filtered query with orderby "sale". Its tag makes OkBack replace the rows.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "sale");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getSellNum");
    }

    /*上拉加载更多*/
    public void toGetSearchResultMore(String searchkey, String offset, String limit)
    {
        // The body matches toGetSearchResult. Only the tag differs, and that tag makes OkBack
        // append to the list instead of replacing it.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("keyword", searchkey);
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "toGetSearchResultMore");
    }

    /*通过选择菜单显示产品*/
    public void getChooseNextGoodsMore(String id, String params, String keyword, String offset, String limit)
    {
        // The body matches getChooseNextGoods. The "More" tag selects the appending case in
        // OkBack.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put("keyword", keyword);
            jsonParams.put(id, params);
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getChooseNextGoodsMore");
    }

    /*获取好评商品*/
    public void getGoodContentGoodsMore(String id, String params, String searchkey, String offset, String limit)
    {
        // The body matches getGoodContentGoods, with orderby "score". The tag selects appending.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "score");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getGoodContentGoodsMore");
    }

    /*获取低价商品*/
    public void getPriceLowMore(String id, String params, String searchkey, String offset, String limit)
    {
        // The body matches getPriceLow, with orderby "price". The tag selects appending.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "price");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getPriceLowMore");
    }

    /*获取销量商品*/
    public void getSellNumMore(String id, String params, String searchkey, String offset, String limit)
    {
        // The body matches getSellNum, with orderby "sale". The tag selects appending.
        JSONObject jsonParams = new JSONObject();
        try
        {
            jsonParams.put(id, params);
            jsonParams.put("keyword", searchkey);
            jsonParams.put("orderby", "sale");
            jsonParams.put("offset", offset);
            jsonParams.put("limit", limit);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/hsh/mbmerinfo_placeList.action", jsonParams, Request.Method.POST, "getSellNumMore");
    }

    /**
     * Handles each reply by its request tag. The two menu cases fill listOne or listTwo. The
     * first-page cases clear aftSearchGoodsList, parse "list" into beans, and set the adapter
     * again. The More cases append and only notify. A JSONException from a missing or wrongly
     * typed field is printed and ends parsing, and beans added before it stay in the list.
     */
    @Override
    public void OkBack(JSONObject response, String tag)
    {
        switch (tag)
        {
            // The first-level menu reply is appended without clearing listOne, and every row
            // starts unselected with color 0.
            case "toGetMenuOne":
                try
                {
                    // The elements of "list" are cast to JSONObject. An element of another type
                    // would throw ClassCastException, which the JSONException catch does not
                    // handle.
                    JSONArray menulist = response.getJSONArray("list");
                    List<JSONObject> objectList = new ArrayList<>();
                    for (int i = 0; i < menulist.length(); i++)
                    {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    for (int i = 0; i < objectList.size(); i++)
                    {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setColor(0);
                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        listOne.add(originalGridBean);
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Sub-menu reply for the first-level row tapped last.
            case "toGetMenuTwo":
                try
                {
                    // The list is cleared inside the try, so it stays empty if "list" is missing.
                    listTwo.clear();
                    JSONArray menulist = response.getJSONArray("list");
                    List<JSONObject> objectList = new ArrayList<>();
                    for (int i = 0; i < menulist.length(); i++)
                    {
                        objectList.add((JSONObject) menulist.get(i));
                    }
                    for (int i = 0; i < objectList.size(); i++)
                    {
                        PopupMenuBean originalGridBean = new PopupMenuBean();
                        originalGridBean.setColor(0);
                        originalGridBean.setImgpfile(objectList.get(i).getString("imgpfile"));
                        originalGridBean.setMenuid(objectList.get(i).getString("menuid"));
                        originalGridBean.setMenuname(objectList.get(i).getString("menuname"));
                        originalGridBean.setPmenuid(objectList.get(i).getString("pmenuid"));
                        listTwo.add(originalGridBean);
                    }
                    // Setting the adapter on each reply both binds and refreshes the second list.
                    // This is the only place it gets an adapter.
                    list_menu2.setAdapter(secondMenuAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // First page of the plain keyword search. It replaces all rows.
            case "toGetSearchResult":
                // The list is cleared before parsing, so a reply that fails to parse leaves an
                // empty or partial list.
                aftSearchGoodsList.clear();
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");

                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }

                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        // Each field is read with a typed getter. A missing key or an uncoercible
                        // value throws and stops the loop at that item.
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        // The image path from the reply is appended to a fixed resource host
                        // prefix. For example, a path "/p/1.jpg" becomes that prefix followed by
                        // "/p/1.jpg".
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        // Stock counts of zero or below are all stored as 0. For example, -2
                        // becomes 0 and 7 stays 7.
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);


                    }
                    // The footer hides once the fresh page is in place.
                    viewLoadMore.setVisibility(View.GONE);
                    // Setting the adapter again, rather than notifying it, binds it the first time
                    // and shows the replaced rows.
                    aftSearchListView.setAdapter(originalHomeYouLikeListAdapter);
                    Log.e("——————————————————————", "刚进页面的所有商品加载成功");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // First page of the category-filtered list. Like the default search, it clears the
            // rows, hides the footer and sets the adapter again.
            case "getChooseNextGoods":
                Log.e("——————————————————————", "选择油" + response);
                aftSearchGoodsList.clear();
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);

                    }
                    viewLoadMore.setVisibility(View.GONE);
                    aftSearchListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // First page sorted by score. It clears the rows and rebinds the adapter, but does not
            // touch the footer's visibility.
            case "getGoodContentGoods":
                try
                {
                    aftSearchGoodsList.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    // Rebinding shows the newly sorted rows in place of the old ones.
                    aftSearchListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // First page sorted by price, handled like the score case.
            case "getPriceLow":
                try
                {
                    aftSearchGoodsList.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    aftSearchListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // First page sorted by sales, handled like the score case.
            case "getSellNum":
                try
                {
                    aftSearchGoodsList.clear();
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    aftSearchListView.setAdapter(originalHomeYouLikeListAdapter);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Next page of the plain keyword search. Rows are appended without clearing, so
            // existing positions stay put.
            case "toGetSearchResultMore":
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");

                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }

                    // Each parsed item is added after the rows already loaded. The list's size
                    // then becomes the offset for the page after this one.
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);


                    }
                    // Only notify is called here, not setAdapter, so the list keeps its scroll
                    // position while the new rows appear below.
                    viewLoadMore.setVisibility(View.GONE);
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                    Log.e("——————————————————————", "刚进页面的所有商品加载成功");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Next page of the category-filtered list. It appends, hides the footer and notifies.
            case "getChooseNextGoodsMore":
                Log.e("——————————————————————", "选择油" + response);
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);

                    }
                    viewLoadMore.setVisibility(View.GONE);
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Next page sorted by score. It appends and notifies without changing the footer.
            case "getGoodContentGoodsMore":
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    // Notifying, rather than rebinding, keeps the scroll position after the
                    // append.
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Next page sorted by price. It appends and notifies.
            case "getPriceLowMore":
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;
            // Next page sorted by sales. It appends and notifies.
            case "getSellNumMore":
                try
                {
                    JSONArray jsonArray = response.getJSONArray("list");
                    List<JSONObject> jsonObjectList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++)
                    {
                        jsonObjectList.add((JSONObject) jsonArray.get(i));
                    }
                    for (int j = 0; j < jsonObjectList.size(); j++)
                    {
                        HomeGuessYouLikeBean homeGuessYouLikeBean = new HomeGuessYouLikeBean();
                        homeGuessYouLikeBean.setContractno(jsonObjectList.get(j).getString("contractno"));
                        homeGuessYouLikeBean.setDistdays(jsonObjectList.get(j).getInt("distdays"));
                        homeGuessYouLikeBean.setImgsfile("http://www.merchant-api.example:8090/hshResource" + jsonObjectList.get(j).getString("imgsfile"));
                        homeGuessYouLikeBean.setMerdescr(jsonObjectList.get(j).getString("merdescr"));
                        homeGuessYouLikeBean.setMerid(jsonObjectList.get(j).getString("merid"));
                        homeGuessYouLikeBean.setMername(jsonObjectList.get(j).getString("mername"));
                        homeGuessYouLikeBean.setMonthsalenum(jsonObjectList.get(j).getInt("monthsalenum"));
                        homeGuessYouLikeBean.setSaleprice(jsonObjectList.get(j).getDouble("saleprice"));
                        homeGuessYouLikeBean.setScoreavg(jsonObjectList.get(j).getDouble("scoreavg"));
                        homeGuessYouLikeBean.setStoreid(jsonObjectList.get(j).getString("storeid"));
                        if (jsonObjectList.get(j).getInt("storenum") <= 0)
                        {
                            homeGuessYouLikeBean.setStorenum(0);
                        } else
                        {
                            homeGuessYouLikeBean.setStorenum(jsonObjectList.get(j).getInt("storenum"));
                        }
                        aftSearchGoodsList.add(homeGuessYouLikeBean);
                    }
                    // Notify after appending so the new rows appear below the ones already shown.
                    originalHomeYouLikeListAdapter.notifyDataSetChanged();
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                break;


            // Unknown tags are ignored.
            default:
                break;
        }
    }


    /**
     * Opens the detail screen for a tapped result. List position 0 is the header, so position p
     * maps to aftSearchGoodsList index p - 1. Example: position 1 opens item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        /*跳过头部与底部加载更多视图*/
        if (position < 1 || position > aftSearchGoodsList.size())
        {
            // Positions below 1 are the header, and positions above the row count are the
            // load-more footer. Neither has a bean behind it.
            return;
        }
        Intent intent = new Intent();
        // The detail screen receives only the product's merid.
        intent.putExtra("merid", aftSearchGoodsList.get(position - 1).getMerid());
        intent.setClass(OriginalSearchResultActivity.this, GoodsDetailActivity.class);
        startActivity(intent);
    }
}
