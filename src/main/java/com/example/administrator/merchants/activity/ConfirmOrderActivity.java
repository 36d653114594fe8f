/*
 * Checkout screen for cart items passed in as the "list" extra. It shows the items and their
 * total, and on each resume it asks for the store's default address, whose fields are copied both
 * into the views and into objectOrder. Submitting adds the item list and the amount to that same
 * objectOrder and posts it. A successful reply opens the payment screen with the new order number
 * and total; a failed one shows a dialog.
 */
package com.example.administrator.merchants.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.example.administrator.merchants.HttpBean.ShoppingCarBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.adapter.ConfirmOrderAdapter;
import com.example.administrator.merchants.base.BaseActivity;
import com.example.administrator.merchants.util.StoreManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车结算的确认订单
 */
public class ConfirmOrderActivity extends BaseActivity {

    private TextView receiverTextView;
    private TextView genderTextView;
    private TextView contactTextView;
    private TextView areanameTextView;
    private TextView streetaddrTextView;
    private TextView total;
    /**
     * Order request built in two stages: the address reply adds the store and address keys, and
     * submit adds merList and ordamt. A second submit overwrites those keys with put.
     */
    private JSONObject objectOrder;
    private List<ShoppingCarBean> list;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        objectOrder = new JSONObject();
        setContentView(R.layout.activity_confirm_order);
        setTitle(R.string.confirm_order);
        // The caller must supply "list" as an ArrayList of ShoppingCarBean; if the extra is
        // absent, list is null and the total loop below throws.
        list = (ArrayList<ShoppingCarBean>) getIntent().getSerializableExtra("list");

        receiverTextView = (TextView) findViewById(R.id.per_name);
        genderTextView = (TextView) findViewById(R.id.per_sex);
        contactTextView = (TextView) findViewById(R.id.per_phone);
        areanameTextView = (TextView) findViewById(R.id.per_address);
        streetaddrTextView = (TextView) findViewById(R.id.per_address_more);
        LinearLayout addressLinearLayout = (LinearLayout) findViewById(R.id.activity_confirm_order_address);
        ListView listView = (ListView) findViewById(R.id.confirm_order_list);
        total = (TextView) findViewById(R.id.confirm_order_total);
        TextView subOrder = (TextView) findViewById(R.id.confirm_order_submit);

        listView.setAdapter(new ConfirmOrderAdapter(this, list));

        //合计
        double sum = 0;
        // For example, items priced 12.5 with quantity 2 and 3.0 with quantity 1 sum to 28.0,
        // which is shown as "28.00".
        for (ShoppingCarBean bean : list) {
            sum += bean.getSaleprice() * bean.getMerqty();
        }
        // Locale.US forces '.' as the decimal mark, so the shown total can be read back with
        // Double.parseDouble on submit; a locale that uses a comma would make that parse throw.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        total.setText(df.format(sum));

        // Tapping the address opens the address list; when the user comes back, onResume requests
        // the default address again and refreshes both the views and objectOrder.
        addressLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到收货地址页面
                startActivity(new Intent(ConfirmOrderActivity.this, AddressListActivity.class));
            }
        });

        subOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                JSONArray merList = new JSONArray();
                try {
                    for (ShoppingCarBean bean : list) {
                        JSONObject objectGood = new JSONObject();
                        objectGood.put("merid", bean.getMerid());
                        objectGood.put("saleprice", bean.getSaleprice());
                        objectGood.put("remark", bean.getRemark() == null ? "" : bean.getRemark());
                        objectGood.put("merqty", bean.getMerqty());
                        // Each line amount is rounded to two decimals by formatting and then
                        // parsing; for example, 3.333 × 3 = 9.999 gives "10.00", so 10.0 is sent.
                        objectGood.put("meramt", Double.parseDouble(df.format(bean.getSaleprice() * bean.getMerqty())));
                        objectGood.put("cartid", bean.getCartid());
                        merList.put(objectGood);
                    }
                    objectOrder.put("merList", merList);
                    // ordamt comes from the displayed text, which is the sum of unrounded line
                    // amounts set in onCreate, so it can differ from the sum of the rounded meramt
                    // values.
                    objectOrder.put("ordamt", Double.parseDouble(total.getText().toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toSubOrder(objectOrder);
            }
        });
    }

    /**
     * Runs on every resume, so an address chosen on the address screen replaces the one shown
     * before.
     */
    @Override
    protected void onResume() {
        // 在onResume()中调用获取默认收获地址的方法
        getDefaultAddress();
        super.onResume();
    }

    public void getDefaultAddress() {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("storeid", StoreManager.getInstance().getUser().getStoreid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a POST tagged "getDefaultAddress", so OkBack can tell this reply from the order
        // reply.
        getDataFromServer("http://www.shop.example:8080/app/mbstoreaddress_definfo.action", jsonParam, Request.Method.POST,
                "getDefaultAddress");
    }

    public void toSubOrder(JSONObject objectOrder) {
        getDataFromServer("http://www.shop.example:8080/app/mbplaceorder_add.action", objectOrder, Request.Method.POST,
                "toSubOrder");
    }

    @Override
    public void OkBack(JSONObject response, String tag) {
        switch (tag) {
            case "getDefaultAddress":
                try {
                    // If the reply has no address object, getJSONObject throws, and objectOrder
                    // and the views keep whatever they held before.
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

                    receiverTextView.setText(receiver);
                    // Only "1" shows 先生; any other value, including an empty one, shows 女士.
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
                    // Unlike the other screens, success is read with getBoolean here, and a
                    // missing key throws into the catch.
                    boolean success = response.getBoolean("success");
                    if (success) {
                        Intent intent = new Intent();
                        intent.putExtra("ordno", response.getString("ordno"));
                        // money is the same formatted total text that was shown, for example
                        // "28.00".
                        intent.putExtra("money", total.getText().toString());
                        intent.setClass(ConfirmOrderActivity.this, PayOrderActivity.class);
                        startActivity(intent);
                        // finish removes this screen, so going back from the payment screen does
                        // not return to it.
                        finish();
                    } else {
                        // Any unsuccessful reply shows the same add-an-address prompt, whatever
                        // the server's reason.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmOrderActivity.this);
                        builder.setMessage("无法提交订单！请添加收货地址!");
                        builder.setTitle("提示");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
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
            default:
                break;
        }
    }
}
