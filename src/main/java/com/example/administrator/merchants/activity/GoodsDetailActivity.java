/*
 * Shows one product's detail screen, keyed by the "merid" extra of the launching intent. onCreate
 * requests the product detail. Its response fills a header view, adds that header to the list, and
 * then requests the product's evaluations, which become the list rows. Every server reply comes
 * back through OkBack under the tag string given to getDataFromServer. The cart badge is refreshed
 * from the server in onResume and bumped locally when the user adds to the cart.
 */
package com.example.administrator.merchants.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.HttpBean.GoodsDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.GoodsDetailAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.http.MyLoader;
import com.example.administrator.merchants.util.CustomerViewPage;
import com.example.administrator.merchants.util.StoreManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single product with an image header, evaluation rows, a cart badge, add-to-cart and
 * buy-now actions; the network calls and the OkBack callback come from BaseActivity.
 */
public class GoodsDetailActivity extends BaseActivity {
    private CustomerViewPage viewPage;
    private TextView goodsDetail_info;
    /**
     * Rows handed to GoodsDetailAdapter; evaluation replies append to it.
     */
    private List<GoodsDetailBean> list;
    private ListView listView;
    private TextView goodsDetail_monNo;
    private TextView goodsDetail_storeNo;
    private TextView textview_sale_price;
    private TextView addShoppingCar;

    /**
     * Product detail parsed from the detail reply; stays null until that reply arrives, and
     * buy-now relies on it.
     */
    private GoodsDetailBean goodsDetailBean;

    private TextView somedays;

    private TextView goodsDetail_up_contentNo;//评价的总分数
    private RatingBar yuan_rating;//评价的等级

    private TextView textViewDotCar;
    private RelativeLayout relativeLayoutShoppingCar;
    private TextView shopname;

    private TextView textViewBuyNow;

    private View headView;//添加的头部无复用效果


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header views are inflated here but attached to listView only after the detail reply,
        // so the header and the evaluations that follow it appear together.
        setContentView(R.layout.activity_goods_detail);
        setTitle(R.string.shangpin);

        addShoppingCar = (TextView) findViewById(R.id.goodsDetail_joinCar);
        listView = (ListView) findViewById(R.id.goodsDetail_listview);
        list = new ArrayList<>();
        textViewDotCar = (TextView) findViewById(R.id.car_dot);
        textViewBuyNow = (TextView) findViewById(R.id.instantBuy);
        relativeLayoutShoppingCar = (RelativeLayout) findViewById(R.id.goodsDetail_car_left_down);
        //获取当前的商品详情上的信息
        toGetGoodsDetailUp();


        //头部添加在此页面
        headView = LayoutInflater.from(this).inflate(R.layout.view_goods_detail_headview, null);
        viewPage = (CustomerViewPage) headView.findViewById(R.id.vp);
        shopname = (TextView) headView.findViewById(R.id.shopname);
        goodsDetail_monNo = (TextView) headView.findViewById(R.id.goodsDetail_monNo);
        goodsDetail_storeNo = (TextView) headView.findViewById(R.id.goodsDetail_storeNo);
        textview_sale_price = (TextView) headView.findViewById(R.id.textview_sale_price);
        goodsDetail_info = (TextView) headView.findViewById(R.id.goodsDetail_info);
        somedays = (TextView) headView.findViewById(R.id.somedays);//送达天数
        goodsDetail_up_contentNo = (TextView) headView.findViewById(R.id.goodsDetail_up_contentNo);
        yuan_rating = (RatingBar) headView.findViewById(R.id.yuan_rating);
        relativeLayoutShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsDetailActivity.this, ShoppingCarActivity.class));
            }
        });
        //加入购物车接口
        addShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toAddShoppingCar();


                // The badge is raised by one right away without waiting for the server; its text
                // must already hold an integer, which getShoppingCarCount sets to the server count
                // or "0".
                int y = Integer.parseInt(textViewDotCar.getText().toString()) + 1;
                textViewDotCar.setText(String.valueOf(y));

            }
        });

        //立即购买
        textViewBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//点击跳转到  结算
                if (goodsDetailBean == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("merid", goodsDetailBean.getMerid());
                // The price goes as a String built by concatenation, e.g. 12.5 becomes "12.5",
                // while distdays goes as an int.
                intent.putExtra("saleprice", goodsDetailBean.getSaleprice() + "");
                // The order screen receives the main image URL under the key "imgsfile", although
                // it comes from getImgpfile.
                intent.putExtra("imgsfile", goodsDetailBean.getImgpfile());
                intent.putExtra("mername", goodsDetailBean.getMername());
                intent.putExtra("distdays", goodsDetailBean.getDistdays());

                intent.setClass(GoodsDetailActivity.this, SingleConfirmOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, e.g. after ShoppingCarActivity, so the badge
        // matches the server cart again.
        getShoppingCarCount();


    }

    @Override
    protected void onStop() {

        // Pending requests are dropped by tag when the screen stops, both on mQueue and on the
        // application-wide queue used for images.
        mQueue.cancelAll("goodsDetailUpPost");
        mQueue.cancelAll("pingjia");
        mQueue.cancelAll("toAddShoppingCarPost");

        mQueue.cancelAll("shoppingCarCountPost");

        MutualApplication.getRequestQueue().cancelAll("imgRequest");

        super.onStop();


    }

    //获得商品详情上 的内容

    public void toGetGoodsDetailUp() {

        JSONObject jsonParams = new JSONObject();

        // The same "merid" extra is read again in each request builder rather than stored in a
        // field.
        String merid = getIntent().getStringExtra("merid");

        try {
            jsonParams.put("merid", merid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getDataFromServer("http://www.merchant-server.example:8080/app/mbmerinfo_page.action", jsonParams, Request.Method.POST, "toGetGoodsDetailUp");

    }

    //评论内容获取

    public void pingjia() {
        JSONObject jsonParams = new JSONObject();
        String merid = getIntent().getStringExtra("merid");
        try {
            jsonParams.put("merid", merid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-server.example:8080/app/mbstoreevaluate_list.action", jsonParams, Request.Method.POST, "pingjia");
    }

    //加入购物车接口

    public void toAddShoppingCar() {
        JSONObject jsonParam = new JSONObject();
        try {
            // Cart calls are scoped to the store of the user held by the StoreManager singleton.
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
            jsonParam.put("merid", getIntent().getStringExtra("merid"));
            jsonParam.put("merqty", "add1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-server.example:8080/app/mbplacecart_merqty.action", jsonParam, Request.Method.POST, "toAddShoppingCar");

    }

    //获取购物车数量
    public void getShoppingCarCount() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-server.example:8080/app/mbplacecart_sum.action", jsonParam, Request.Method.POST, "getShoppingCarCount");

    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        // The cases match the tag strings passed to getDataFromServer in the request methods
        // above.
        switch (tag) {
            //isanonymous   匿名
            //evaluateid    评论id
            //evaluatedescr 评论名
            //evaluatescore 评价评分
            //storename    评价的分拨站名
            //imgsfile      评价的图片
            //ordno         订单号
            //evaluatetimestr    日期
            //merid             商品id
            case "pingjia":
                try {
                    // Each element of "list" is cast to JSONObject; any missing field throws
                    // JSONException, which ends the loop and leaves the adapter unset for that
                    // reply.
                    JSONArray jsonArray = response.getJSONArray("list");
                    //将每个jsonobject存储到上面list中
                    List<JSONObject> listJSONObject = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        listJSONObject.add((JSONObject) jsonArray.get(i));
                    }
                    //每条评价生成一个条目
                    for (int j = 0; j < listJSONObject.size(); j++) {
                        // This local bean shadows the field, so evaluation rows never replace the
                        // product detail used by buy-now.
                        GoodsDetailBean goodsDetailBean = new GoodsDetailBean();
                        // Type 1 marks the row as an evaluation for the adapter.
                        goodsDetailBean.setType(1);
                        goodsDetailBean.setEvaluatedescr(listJSONObject.get(j).getString("evaluatedescr"));
                        goodsDetailBean.setEvaluateid(listJSONObject.get(j).getString("evaluateid"));
                        goodsDetailBean.setEvaluatedscore(listJSONObject.get(j).getInt("evaluatescore"));
                        goodsDetailBean.setEvaluatetimestr(listJSONObject.get(j).getString("evaluatetimestr"));
                        // The server gives a relative image path, which is appended to the
                        // resource base address.
                        goodsDetailBean.setImgsfile("http://www.merchant-server.example:8090/appResource"+listJSONObject.get(j).getString("imgsfile"));
                        goodsDetailBean.setIsanonymous(listJSONObject.get(j).getString("isanonymous"));
                        goodsDetailBean.setMerid(listJSONObject.get(j).getString("merid"));
                        goodsDetailBean.setOrdno(listJSONObject.get(j).getString("ordno"));
                        goodsDetailBean.setStoreid(listJSONObject.get(j).getString("storeid"));
                        goodsDetailBean.setStorename(listJSONObject.get(j).getString("storename"));
                        list.add(goodsDetailBean);
                    }
                    // A new adapter wraps the whole list, so the rows show everything appended so
                    // far.
                    listView.setAdapter(new GoodsDetailAdapter(this, list));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "toGetGoodsDetailUp":
                Log.e("商品详情上", response + "");
                try {

                    // A missing "merinfo" object or field throws JSONException; the header is then
                    // never added and no evaluations are requested.
                    JSONObject object = (JSONObject) response.get("merinfo");
                    goodsDetailBean = new GoodsDetailBean();
                    //合同id
                    goodsDetailBean.setContractno(object.getString("contractno"));
                    goodsDetailBean.setDistdays(object.getInt("distdays"));
                    goodsDetailBean.setImgpfile("http://www.merchant-server.example:8090/appResource"+object.getString("imgpfile"));
                    goodsDetailBean.setMerdescr(object.getString("merdescr"));
                    goodsDetailBean.setMerid(object.getString("merid"));
                    goodsDetailBean.setMername(object.getString("mername"));
                    goodsDetailBean.setMonthsalenum(object.getDouble("monthsalenum"));
                    goodsDetailBean.setSaleprice(object.getDouble("saleprice"));
                    goodsDetailBean.setScoreavg(object.getDouble("scoreavg"));
                    //分站id
                    goodsDetailBean.setStoreid(object.getString("storeid"));
                    // Negative stock is shown as zero, e.g. -3 is stored as 0.0, while 7.0 is kept
                    // as is.
                    if (object.getDouble("storenum") <= 0) {
                        goodsDetailBean.setStorenum(0.0);
                    } else {
                        goodsDetailBean.setStorenum(object.getDouble("storenum"));
                    }
                    //填充到控件中
                    shopname.setText(goodsDetailBean.getMername());
                    // DecimalFormat("0") rounds the double to whole-number text, e.g. 12.6 gives
                    // "13", and parseInt then turns it back into a plain integer string.
                    goodsDetail_monNo.setText(Integer.parseInt(new DecimalFormat("0").format(goodsDetailBean.getMonthsalenum())) + "");//月销售量
                    goodsDetail_storeNo.setText(Integer.parseInt(new DecimalFormat("0").format(goodsDetailBean.getStorenum())) + "");//库存量
                    textview_sale_price.setText(goodsDetailBean.getSaleprice() + "");//售价
                    // An empty description shows a placeholder; otherwise the text is indented
                    // with full-width spaces.
                    if (goodsDetailBean.getMerdescr().equals("")) {
                        goodsDetail_info.setText("该产品暂无详情！");
                    } else {
                        goodsDetail_info.setText(" 　　" + goodsDetailBean.getMerdescr());//商品描述
                    }
                    somedays.setText("从下单日起" + goodsDetailBean.getDistdays() + "日内送达分拨站点");  //天数

                    goodsDetail_up_contentNo.setText(String.valueOf(goodsDetailBean.getScoreavg()));
                    // RatingBar takes a float, so the average score is turned into a float through
                    // its string form, e.g. 4.5 becomes 4.5f.
                    yuan_rating.setRating(Float.parseFloat(String.valueOf(goodsDetailBean.getScoreavg())));

                    //***************图片的imageview*************************
                    MyLoader myLoader = new MyLoader(this);
                    List<View> views = new ArrayList<>();


                    // The pager holds just this one image view showing the product's main image.
                    ImageView imageView = new ImageView(this);

                    //创建图片的布局
                    LinearLayout.LayoutParams params;
                    int dimens = 120;
                    final float scale2 = getResources().getDisplayMetrics().density;
                    // 120 dp is turned into pixels by screen density, e.g. 240 px at density 2.0.
                    int finalDimens = (int) (dimens * scale2);
                    params = new LinearLayout.LayoutParams(finalDimens, finalDimens);//固定宽高

                    // 创建外边距
                    LinearLayout.LayoutParams paramsPadding;
                    int dimensMargin = 5;
                    final float scale3 = getResources().getDisplayMetrics().density;
                    // 5 dp becomes pixels the same way, e.g. 10 px at density 2.0.
                    int finalDimensMargin = (int) (dimensMargin * scale3);
                    paramsPadding = new LinearLayout.LayoutParams(finalDimens, finalDimens);
                    paramsPadding.setMargins(finalDimensMargin, finalDimensMargin, finalDimensMargin, finalDimensMargin);//四周外边距，宽高固定

                    // The view gets the fixed square size; CENTER_CROP fills that square and crops
                    // the rest of the image.
                    imageView.setLayoutParams(params);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    //设置imageoloder加载图片


                    myLoader.loadImage().displayImage(goodsDetailBean.getImgpfile(), imageView);
                    views.add(imageView);
                    viewPage.setViewPageViews(views);
                    viewPage.setIsAlive(false);

                    //添加头部内容
                    listView.addHeaderView(headView);

                    //获取评论，添加评论条目
                    pingjia();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //获取当前购物车数量
            case "getShoppingCarCount":
                try {

                    // A reply with success false resets the badge to "0", which keeps the badge
                    // text numeric for the add-to-cart click.
                    if (response.getBoolean("success")) {
                        int merqty = response.getInt("merqty");
                        textViewDotCar.setText(String.valueOf(merqty));
                    } else {
                        textViewDotCar.setText("0");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The add-to-cart reply is ignored; the badge was already raised when the button was
            // tapped.
            case "toAddShoppingCar":

                break;
            default:
                break;
        }


    }

    @Override
    public void onBack(View view) {
        // Back closes this screen and returns to the one that started it.
        finish();
    }
}
