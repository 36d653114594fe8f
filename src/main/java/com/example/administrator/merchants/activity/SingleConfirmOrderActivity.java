/*
 * Shows the order-confirmation screen for buying one item and submits that order. The item's
 * image, name, unit price and id come from the launching intent's extras. The user changes the
 * quantity with the minus and plus buttons, and the total is recomputed each time. On every resume
 * the store's default delivery address is requested. Its response writes store and address fields
 * into the shared order object and links the item object to it. Submitting posts that order; on
 * success PayOrderActivity opens with the new order number and amount.
 */
package com.example.administrator.merchants.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.http.MyLoader;
import com.example.administrator.merchants.util.StoreManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleConfirmOrderActivity extends BaseActivity {


    private TextView receiverTextView;
    private TextView genderTextView;
    private TextView contactTextView;
    private TextView areanameTextView;
    private TextView streetaddrTextView;
    private LinearLayout addressLinearLayout;
    /**
     * Order body that is posted on submit. Store and address fields and merList come from the
     * default-address response. ordamt is set by the quantity buttons and by the submit handler.
     */
    private JSONObject objectOrder;
    /**
     * Single item line of the order. It is the only element of objectOrder's merList, and merid,
     * saleprice and remark are added to it only on submit.
     */
    private JSONObject objectSingleGood;
    private ImageView jia;
    private ImageView jian;
    private EditText editTextCount;
    /**
     * Shows the order total with two decimals. The handlers parse this text back into meramt and
     * ordamt, and it is passed on as the payment amount.
     */
    private TextView confirm_zongqianshu;
    private TextView subOrder;
    private TextView confirm_title;
    private TextView number_confirm;
    private ImageView iv_yuan_confirm;
    private TextView sentTime;
    private TextView confirm_danjia;
    private EditText beizhu;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent, because the default-address request started in
        // onResume writes its response into this object.
        objectOrder = new JSONObject();
        setTitle(R.string.singleConfirmOrder);
        setContentView(R.layout.single_confirm_order_activity);
        number_confirm = findViewById(R.id.number_confirm);
        iv_yuan_confirm = findViewById(R.id.iv_yuan_confirm);
        confirm_title = findViewById(R.id.confirm_title);
        sentTime = findViewById(R.id.sentTime);
        confirm_danjia = findViewById(R.id.confirm_danjia);
        arrivalTime();
        receiverTextView = (TextView) findViewById(R.id.per_name);
        genderTextView = (TextView) findViewById(R.id.per_sex);
        contactTextView = (TextView) findViewById(R.id.per_phone);
        areanameTextView = (TextView) findViewById(R.id.per_address);
        streetaddrTextView = (TextView) findViewById(R.id.per_address_more);
        addressLinearLayout = (LinearLayout) findViewById(R.id.activity_confirm_order_address);

        MyLoader imageLoader = new MyLoader(this);
        imageLoader.loadImage().displayImage(getIntent().getStringExtra("imgsfile"), iv_yuan_confirm);
        confirm_title.setText(getIntent().getStringExtra("mername"));
        sentTime.setText("商品预计"+arrivalTime()+"到达");
        // The unit price is shown exactly as the "saleprice" extra was received, without
        // formatting.
        confirm_danjia.setText(String.valueOf(getIntent().getStringExtra("saleprice")));
        jian = findViewById(R.id.img_jian);
        jia = findViewById(R.id.img_jia);
        beizhu = findViewById(R.id.edi_beizhu);
        editTextCount = findViewById(R.id.middle_num);
        confirm_zongqianshu = findViewById(R.id.confirm_zongqianshu);
        subOrder = findViewById(R.id.submit_order);
        // Quantity starts at 1, matching the initial total set below.
        editTextCount.setText("1");

        // Locale.US keeps '.' as the decimal separator, so Double.parseDouble can read the text
        // back later. For example, saleprice "12.5" shows as "12.50".
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        confirm_zongqianshu.setText(df.format(Double.parseDouble(getIntent().getStringExtra("saleprice"))));

        objectSingleGood = new JSONObject();
        addressLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到收货地址页面
                startActivity(new Intent(SingleConfirmOrderActivity.this, AddressListActivity.class));
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read back from the editable field, so that field must hold a plain
                // integer for parseInt.
                int x = Integer.parseInt(editTextCount.getText().toString());
                // The quantity never drops below 1. At 3 it becomes 2; at 1 it stays 1 and the
                // same text is written back.
                if (x > 1) {
                    x--;
                    editTextCount.setText(x+"");
                }else {
                    editTextCount.setText(x+"");
                }
                number_confirm.setText("x"+x);

                // The total is recomputed as unit price times count rather than adjusted step by
                // step. For example, 12.5 × 2 = 25.0 is shown as "25.00".
                double xx = Double.parseDouble(getIntent().getStringExtra("saleprice"))*x;

                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                confirm_zongqianshu.setText(df.format(xx));

                try {
                    objectSingleGood.put("merqty", Integer.parseInt(String.valueOf(editTextCount.getText())));
                    // meramt and ordamt are parsed from the displayed text, so they match what the
                    // user sees, rounded to two places.
                    objectSingleGood.put("meramt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                    objectOrder.put("ordamt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int y = Integer.parseInt(editTextCount.getText().toString());
                // There is no upper limit on the quantity. For example, 4 becomes 5, and at 12.5
                // the total shows "62.50".
                y++;
                editTextCount.setText(y + "");
                number_confirm.setText("x"+y);

                double yy = y*Double.parseDouble(getIntent().getStringExtra("saleprice"));
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                confirm_zongqianshu.setText(df.format(yy));

                try {
                    objectSingleGood.put("merqty", Integer.parseInt(String.valueOf(editTextCount.getText())));
                    objectSingleGood.put("meramt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                    objectOrder.put("ordamt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        subOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Submit fills every item field at once, so an order sent without touching the
                    // quantity buttons still carries merqty 1 and the initial total.
                    objectSingleGood.put("merid", getIntent().getStringExtra("merid"));
                    objectSingleGood.put("saleprice", getIntent().getStringExtra("saleprice"));
                    objectSingleGood.put("remark", beizhu.getText());
                    objectSingleGood.put("merqty", Integer.parseInt(String.valueOf(editTextCount.getText())));
                    objectSingleGood.put("meramt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                    objectOrder.put("ordamt", Double.parseDouble((String) confirm_zongqianshu.getText()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the default-address response has not been handled yet, objectOrder holds only
                // ordamt at this point.
                toSubOrder(objectOrder);
            }
        });
    }

//    获取系统时间并格式化为   年.月.日
    public String arrivalTime() {
        Date date = new Date();// 初始日期
        long time = date.getTime();// 返回毫秒数
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. This fits in int range, so the product does
        // not overflow before it is added to the long.
        time += 3 * 24 * 60 * 60 * 1000;//设置商品预计到达时间为三天后
        date.setTime(time);// 设置新的时间
//      大写的Y是表示以week of year为基准的,月份要大写的M
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy.MM.dd");
        return format2.format(date);
    }


    /**
     * Runs on first display and again after returning from AddressListActivity, so the shown
     * address and the order's address fields are refreshed each time.
     */
    @Override
    protected void onResume() {
        // 在onResume()中调用获取默认收获地址的方法
        getDefaultAddress();
        super.onResume();
    }

    /**
     * Pending requests are cancelled by the same tag strings passed to getDataFromServer, so no
     * response is handled after the screen stops.
     */
    @Override
    protected void onStop() {
        // 取消调用得到默认收获地址的请求
        mQueue.cancelAll("getDefaultAddress");
        // 取消调用提交订单的请求
        mQueue.cancelAll("toSubOrder");
        super.onStop();
    }

    public void getDefaultAddress() {

        JSONObject jsonParam = new JSONObject();
        try {
            // The store id comes from the logged-in user held by StoreManager. Its response is
            // handled under the "getDefaultAddress" tag in OkBack.
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getDataFromServer("http://www.merchant-api.example:8080/app/mbstoreaddress_definfo.action", jsonParam, Request.Method.POST,
                "getDefaultAddress");
    }

    /**
     * Posts the given object as it stands. The reply comes back to OkBack under the "toSubOrder"
     * tag.
     */
    public void toSubOrder(JSONObject objectOrder) {
        getDataFromServer("http://www.merchant-api.example:8080/app/mbplaceorder_add.action", objectOrder, Request.Method.POST,
                "toSubOrder");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        // Responses are dispatched by the tag string given when each request was sent.
        switch (tag) {
            case "getDefaultAddress":
                try {
                    // If "address" or any of the following keys is missing, a JSONException skips
                    // the remaining steps. objectOrder and the views then keep their previous
                    // contents.
                    JSONObject objectAddress = response.getJSONObject("address");
                    String addressid = objectAddress.getString("addressid");
                    String receiver = objectAddress.getString("receiver");
                    String gender = objectAddress.getString("gender");
                    String contact = objectAddress.getString("contact");
                    String streetaddr = objectAddress.getString("streetaddr");
                    String areaname = objectAddress.getString("areaname");

                    objectOrder.put("storeid", StoreManager.getInstance().getUser().getStoreid());
                    objectOrder.put("storename", StoreManager.getInstance().getUser().getStore_name());
                    objectOrder.put("addressid", addressid);
                    objectOrder.put("receiver", receiver);
                    objectOrder.put("gender", gender);
                    objectOrder.put("contact", contact);
                    objectOrder.put("areaname", areaname);
                    objectOrder.put("streetaddr", streetaddr);

                    // A new array is built on each response, so repeated resumes replace merList
                    // rather than growing it. It holds the same objectSingleGood instance, so
                    // fields the handlers put into that object later are part of the posted order.
                    JSONArray merList = new JSONArray();
                    merList.put(objectSingleGood);
                    objectOrder.put("merList", merList);

                    receiverTextView.setText(receiver);
                    // Gender "1" shows 先生; any other value shows 女士.
                    if (gender.equals("1")) {
                        genderTextView.setText("先生");
                    } else {
                        genderTextView.setText("女士");
                    }
                    contactTextView.setText(contact);
                    areanameTextView.setText(areaname);
                    streetaddrTextView.setText(streetaddr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "toSubOrder":
                try {
                    boolean success = response.getBoolean("success");
                    // On success the server's order number and "beibiamt" are forwarded, together
                    // with the displayed total as "money".
                    if (success) {
                        intent=new Intent();
                        intent.putExtra("ordno", response.getString("ordno"));
                        intent.putExtra("beibiamt", response.getString("beibiamt"));
                        intent.setClass(SingleConfirmOrderActivity.this, PayOrderActivity.class);
                        intent.putExtra("money", (String) confirm_zongqianshu.getText());
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the payment screen
                        // does not return to an order that was already placed.
                        finish();
                    } else {
                        // When the server reports failure, a dialog asks the user to add a
                        // delivery address. Both of its buttons only dismiss it, so the user stays
                        // on this screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(SingleConfirmOrderActivity.this);

                        builder.setMessage("无法提交订单！请添加收货地址!");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
