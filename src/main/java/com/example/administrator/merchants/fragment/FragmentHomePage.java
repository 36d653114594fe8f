/*
 * Builds the home tab: a list whose first entry is a fixed grid row, followed by recommended items
 * fetched from the server, with a banner pager as the list header. onCreateView inflates the
 * views, seeds the list with the grid bean, then sends two POST requests tagged homeViewPagerPost
 * and homeGuessYouLike. onHttpBack dispatches on that tag: the banner reply fills the pager with
 * images, and the recommendation reply appends type 1 beans, attaches the header and footer and
 * sets the adapter. Item clicks map list positions back to beans to open item details, and the
 * toolbar icons open the cart and message screens.
 */
package com.example.administrator.merchants.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.HttpBean.HomeGuessYouLikeBean;
import com.example.administrator.merchants.HttpBean.HomePagerBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.GoodsDetailActivity;
import com.example.administrator.merchants.activity.MyMessageActivity;
import com.example.administrator.merchants.activity.ShoppingCarActivity;
import com.example.administrator.merchants.adapter.HomePageAdapter;
import com.example.administrator.merchants.base.BaseFragment;
import com.example.administrator.merchants.bean.Bean;
import com.example.administrator.merchants.http.MyLoader;
import com.example.administrator.merchants.util.CustomerViewPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页中的第一个主页
 */
public class FragmentHomePage extends BaseFragment implements AdapterView.OnItemClickListener,View.OnClickListener {

    /**
     * headView holds the banner pager and footView sits after all items; both are inflated in
     * onCreateView but only attached to the list when recommendations arrive.
     */
    private View headView;
    private View footView;
    private View view;
    private CustomerViewPage viewPage;
    private ListView listViewHome;
    private List<View> views;
    /**
     * Shared by the grid seed and the recommendation reply; index 0 is the grid bean and later
     * indexes are type 1 items, in server order.
     */
    private List<Bean> list;//首页的所有东西
    private Bean homePageBean;//首页的八个圆圈以及文字描述
    private ImageView imageView;
    private ImageView message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not applied
        // against container.
        view = inflater.inflate(R.layout.fragment_main_homepage, null);
        list = new ArrayList<>();
        views = new ArrayList<>();

        //点击购物车跳转到购物车的页面
        imageView = (ImageView) view.findViewById(R.id.shoppingcar);
        imageView.setOnClickListener(this);

        /**
         * 跳转到消息界面
         */
        message = (ImageView) view.findViewById(R.id.iv_message);
        message.setOnClickListener(this);

        TextView textView = (TextView) view.findViewById(R.id.head_fragment_text);
        textView.setText("首页");
        footView = inflater.inflate(R.layout.view_home_footview,null);
        headView = inflater.inflate(R.layout.view_home_headview, null);
        viewPage = (CustomerViewPage) headView.findViewById(R.id.vp);

        listViewHome = (ListView) view.findViewById(R.id.homepage_list);
        listViewHome.setOnItemClickListener(this);
        // Order matters: list must exist and hold the grid bean before any reply appends to it, so
        // the grid stays at index 0. Both requests are asynchronous and their replies arrive later
        // on the main thread, in either order.
        initHomePageData();
        pagerToServer();
        guessToServer();
        return view;
    }

    @Override
    public void onStop() {
        // These strings must match the url_c tags used when sending, since BaseFragment tags each
        // request with its url_c; cancelling here keeps replies from arriving after the fragment
        // stops.
        fQueue.cancelAll("homeViewPagerPost");
        fQueue.cancelAll("homeGuessYouLike");
        super.onStop();
    }

    /**
     * 请求轮播图
     */
    public void pagerToServer() {
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("advtype","11");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.shop.example:8080/app/mbadvertisement_list.action",
                paramsJson, Request.Method.POST, "homeViewPagerPost");
    }

    /**
     * 初始化首页的八个圆圈和文字描述
     */
    public void initHomePageData(){
        homePageBean = new Bean();

        homePageBean.setType(0);

        homePageBean.setImageEightCircleOne(R.drawable.msg_manger);
        homePageBean.setTextEightCircleOne("信息管理");

        homePageBean.setImageEightCircleTwo(R.drawable.job_msg);
        homePageBean.setTextEightCircleTwo("招聘信息");

        homePageBean.setImageEightCircleThree(R.drawable.loan_apply);
        homePageBean.setTextEightCircleThree("贷款申请");

        homePageBean.setImageEightCircleFour(R.drawable.yuan_shop);
        homePageBean.setTextEightCircleFour("原产地采购");

        list.add(homePageBean);
    }

    /**
     * 请求首页的猜你喜欢
     */
    public void guessToServer(){
        // A null body with POST sends no JSON payload; the reply is expected to carry a list
        // array.
        getDataFromServer("http://www.shop.example:8080/app/mbmerinfo_storeRecommendList.action",
                null, Request.Method.POST, "homeGuessYouLike");
    }
    //点击条目,跳转到对应的商品详情界面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表有一个头部视图，点击头部或尾部时不处理
        if (position < 1 || position > list.size()) {
            return;
        }
        // Only type 1 rows open details; tapping the grid row at index 0 does nothing here.
        if(list.get(position-1).getType()==1){
            Intent intent = new Intent();
            intent.putExtra("merid",list.get(position-1).getHomeGuessYouLikeBean().getMerid());
            intent.setClass(getActivity(),GoodsDetailActivity.class);
            startActivity(intent);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shoppingcar:
                //跳转到购物车页面
                startActivity(new Intent(getActivity(),ShoppingCarActivity.class));
                break;
            case R.id.iv_message:
                //跳转到消息页面
                startActivity(new Intent(getActivity(),MyMessageActivity.class));
                break;
        }
    }
    @Override
    public void onHttpBack(JSONObject response, String url_c) {
        switch (url_c){
            case "homeViewPagerPost"://轮播大图

                try {
                    // A missing list field throws JSONException, which is caught below, so no
                    // pages are added.
                    JSONArray array = response.getJSONArray("list");
                    List<JSONObject> objects = new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        objects.add((JSONObject)array.get(i));
                    }

                    List<HomePagerBean> pagerBeanList = new ArrayList<>();
                    for(int j=0;j<objects.size();j++){
                        HomePagerBean homePagerBean = new HomePagerBean();
                        homePagerBean.setAdvname(objects.get(j).getString("advname"));
                        // The server returns paths, which are joined onto the resource base to
                        // form full image and link URLs.
                        homePagerBean.setImgpfile("http://www.shop.example:8090/appResource"+
                                objects.get(j).getString("imgpfile"));
                        homePagerBean.setLinkpfile("http://www.shop.example:8090/appResource"+
                                objects.get(j).getString("linkpfile"));
                        pagerBeanList.add(homePagerBean);
                    }

                    //设置轮播图适配器
                    MyLoader myLoader = new MyLoader(getActivity());
                    // objects and pagerBeanList have the same length, so index k is valid in both.
                    for (int k=0;k<objects.size();k++){
                        ImageView imageView = new ImageView(getActivity());
                        myLoader.loadImage().displayImage(pagerBeanList.get(k).getImgpfile(), imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //ViewPager广告图的点击事件，暂时不写
                            }
                        });
                        // views is never cleared between replies, only recreated in onCreateView,
                        // so each banner reply adds its images after any already there.
                        views.add(imageView);
                    }
                    viewPage.setViewPageViews(views);
                    Log.e("——————————————————————", "轮播图请求成功"+pagerBeanList.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case "homeGuessYouLike":
                try {
                    JSONArray jsonArray = response.getJSONArray("list");

                    List<JSONObject> guessJsons = new ArrayList<>();

                    for(int i=0;i<jsonArray.length();i++){

                        guessJsons.add((JSONObject) jsonArray.get(i));
                    }

                    // Each element becomes a type 1 Bean wrapping a HomeGuessYouLikeBean; any
                    // missing field throws JSONException and stops the loop, leaving the beans
                    // added so far in list with no adapter set.
                    for(int j=0;j<guessJsons.size();j++){
                        Bean homePageBean = new Bean();
                        HomeGuessYouLikeBean bean = new HomeGuessYouLikeBean();
                        homePageBean.setType(1);

                        bean.setContractno(guessJsons.get(j).getString("contractno"));
                        bean.setDistdays(guessJsons.get(j).getInt("distdays"));
                        bean.setImgsfile("http://www.shop.example:8090/appResource"+
                                guessJsons.get(j).getString("imgsfile"));
                        bean.setMerdescr(guessJsons.get(j).getString("merdescr"));
                        bean.setMerid(guessJsons.get(j).getString("merid"));
                        bean.setMername(guessJsons.get(j).getString("mername"));
                        bean.setMonthsalenum(guessJsons.get(j).getInt("monthsalenum"));
                        bean.setSaleprice(guessJsons.get(j).getDouble("saleprice"));
                        bean.setScoreavg(guessJsons.get(j).getDouble("scoreavg"));
                        bean.setStoreid(guessJsons.get(j).getString("storeid"));
                        // Stock counts at or below zero are stored as 0.0, and larger ones as
                        // their value widened to double: -3 becomes 0.0 and 5 becomes 5.0.
                        if(guessJsons.get(j).getInt("storenum")<=0){
                            bean.setStorenum(0.0);
                        }else {
                            bean.setStorenum(guessJsons.get(j).getInt("storenum"));
                        }

                        homePageBean.setHomeGuessYouLikeBean(bean);
                        list.add(homePageBean);
                    }

                    // Header and footer are added before setAdapter, which older ListView versions
                    // require; adding them here means the position offset in onItemClick applies
                    // once items are shown.
                    listViewHome.addHeaderView(headView);
                    listViewHome.addFooterView(footView);
                    HomePageAdapter adapter = new HomePageAdapter(list, view.getContext());
                    listViewHome.setAdapter(adapter);
                    Log.e("——————————————————————", "首页猜你喜欢拿到数据成功" + list.size());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
