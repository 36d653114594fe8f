/*
 * Shows a shop's order list as rows of four layouts, chosen by each order's type: unfinished,
 * finished, awaiting payment and closed. getView inflates or recycles a row for the bean's type
 * code and fills a Holder with that layout's views. For unpaid orders it adds two actions. Pay
 * opens PayOrderActivity with the order number and amount. Cancel asks for confirmation and then
 * calls getCancel, which posts the order number to the server and removes the bean from the shared
 * list only when the reply reports success.
 */
package com.example.administrator.merchants.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.administrator.merchants.HttpBean.OriginOrderBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.PayOrderActivity;
import com.example.administrator.merchants.http.MutualApplication;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 订单显示Adapter
public class OriginOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list reference is stored as is, so getCancel's removal changes the caller's
     * list and every row is read from it live.
     */
    private List<OriginOrderBean> myList;
    private LayoutInflater inflater;

    public OriginOrderAdapter(Context context, List<OriginOrderBean> myList) {
        this.context = context;
        this.myList = myList;
        // One inflater, fetched from the context here, builds every row layout.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItemViewType are never asked for a
        // position in it.
        return myList == null ? 0 : myList.size();
    }

    @Override
    public Object getItem(int position) {
        return myList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift down by one for every row after a cancelled
        // order once it is removed.
        return position;
    }

    /**
     * These four codes are the view types. Each bean's getType must return one of them, because
     * getViewTypeCount reports 4 and getView only inflates a layout for these values.
     */
    public static final int TYPE_UNFINISHED = 0;
    public static final int TYPE_FINISHED = 1;
    public static final int TYPE_NON_PAYMENT = 2;
    public static final int TYPE_CLOSE = 3;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Held final so the click listeners below act on this row's order, not on whatever the row
        // shows after recycling.
        final OriginOrderBean originOrderBean = myList.get(position);
        int type = getItemViewType(position);
        // A new row inflates its type's layout and caches the child views in a Holder tagged on
        // the row. The list only hands back a recycled row of the same view type, so the cached
        // holder always matches its layout.
        if (convertView == null) {
            holder = new Holder();
            switch (type) {
                case TYPE_UNFINISHED:
                    convertView = inflater.inflate(R.layout.item_fragment_unfinished, null);
                    holder.orderId = (TextView) convertView.findViewById(R.id.item_fragment_unfinished_order_id);
                    holder.orderYes = (TextView) convertView.findViewById(R.id.item_fragment_unfinished_order_yes);
                    holder.orderImage = (ImageView) convertView.findViewById(R.id.item_fragment_unfinished_order_image);
                    holder.orderTime = (TextView) convertView.findViewById(R.id.item_fragment_unfinished_order_time);
                    holder.orderNews = (TextView) convertView.findViewById(R.id.item_fragment_unfinished_order_news);
                    holder.orderMoney = (TextView) convertView.findViewById(R.id.item_fragment_unfinished_order_money);
                    break;
                case TYPE_FINISHED:
                    convertView = inflater.inflate(R.layout.item_fragment_finished, null);
                    holder.orderId = (TextView) convertView.findViewById(R.id.item_fragment_finished_order_id);
                    holder.orderYes = (TextView) convertView.findViewById(R.id.item_fragment_finished_order_yes);
                    holder.orderImage = (ImageView) convertView.findViewById(R.id.item_fragment_finished_order_image);
                    holder.orderTime = (TextView) convertView.findViewById(R.id.item_fragment_finished_order_time);
                    holder.orderNews = (TextView) convertView.findViewById(R.id.item_fragment_finished_order_news);
                    holder.orderMoney = (TextView) convertView.findViewById(R.id.item_fragment_finished_order_money);
                    break;
                // The unpaid layout has cancel and pay buttons but no orderYes view; rows of the
                // other three types leave orderCancel and orderPay null.
                case TYPE_NON_PAYMENT:
                    convertView = inflater.inflate(R.layout.item_fragment_non_payment, null);
                    holder.orderId = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_id);
                    holder.orderImage = (ImageView) convertView.findViewById(R.id.item_fragment_non_payment_order_image);
                    holder.orderTime = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_time);
                    holder.orderNews = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_news);
                    holder.orderMoney = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_money);
                    holder.orderCancel = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_cancel);
                    holder.orderPay = (TextView) convertView.findViewById(R.id.item_fragment_non_payment_order_pay);
                    break;
                case TYPE_CLOSE:
                    convertView = inflater.inflate(R.layout.item_fragment_close, null);
                    holder.orderId = (TextView) convertView.findViewById(R.id.item_fragment_close_order_id);
                    holder.orderYes = (TextView) convertView.findViewById(R.id.item_fragment_close_order_yes);
                    holder.orderImage = (ImageView) convertView.findViewById(R.id.item_fragment_close_order_image);
                    holder.orderTime = (TextView) convertView.findViewById(R.id.item_fragment_close_order_time);
                    holder.orderNews = (TextView) convertView.findViewById(R.id.item_fragment_close_order_news);
                    holder.orderMoney = (TextView) convertView.findViewById(R.id.item_fragment_close_order_money);
                    break;
            }
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its Holder, so no findViewById calls are repeated.
            holder = (Holder) convertView.getTag();
        }
        // A new loader is built on every bind and only used to show this row's image.
        MyLoader imageLoader = new MyLoader(context);

        switch (type) {
            case TYPE_UNFINISHED:
                //未完成
                holder.orderId.setText(originOrderBean.getOrderId());
                imageLoader.loadImage().displayImage(originOrderBean.getOrderImage(), holder.orderImage);
                holder.orderTime.setText(originOrderBean.getOrderTime());
                holder.orderNews.setText(originOrderBean.getOrderNews());
                // The amount is shown after a yuan sign, for example "35.00" becomes "￥35.00".
                holder.orderMoney.setText("￥" + originOrderBean.getOrderMoney());
                break;
            case TYPE_FINISHED:
                //完成
                holder.orderId.setText(originOrderBean.getOrderId());
                imageLoader.loadImage().displayImage(originOrderBean.getOrderImage(), holder.orderImage);
                holder.orderTime.setText(originOrderBean.getOrderTime());
                holder.orderNews.setText(originOrderBean.getOrderNews());
                holder.orderMoney.setText("￥" + originOrderBean.getOrderMoney());
                break;
            case TYPE_NON_PAYMENT:
                //去支付
                holder.orderId.setText(originOrderBean.getOrderId());
                imageLoader.loadImage().displayImage(originOrderBean.getOrderImage(), holder.orderImage);
                holder.orderTime.setText(originOrderBean.getOrderTime());
                holder.orderNews.setText(originOrderBean.getOrderNews());
                holder.orderMoney.setText("￥" + originOrderBean.getOrderMoney());
                // Both listeners are set again on every bind, replacing the ones left from
                // whatever unpaid order the recycled row last showed.
                holder.orderCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the confirm button calls getCancel; the other button just closes
                        // the dialog with no request.
                        new AlertDialog.Builder(context).setMessage("是否确认取消订单？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getCancel(originOrderBean);
                            }
                        }).setNegativeButton("取消",null).show();
                    }
                });
                holder.orderPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Explicit intent for PayOrderActivity, carrying the order id under
                        // "ordno" and the amount under "money".
                        Intent intent = new Intent();
                        intent.putExtra("ordno",originOrderBean.getOrderId());
                        intent.putExtra("money",originOrderBean.getOrderMoney());
                        intent.setClass(context, PayOrderActivity.class);
                        context.startActivity(intent);
                    }
                });
                break;
            case TYPE_CLOSE:
                holder.orderId.setText(originOrderBean.getOrderId());
                imageLoader.loadImage().displayImage(originOrderBean.getOrderImage(), holder.orderImage);
                holder.orderTime.setText(originOrderBean.getOrderTime());
                holder.orderNews.setText(originOrderBean.getOrderNews());
                holder.orderMoney.setText("￥" + originOrderBean.getOrderMoney());
                break;
        }

        return convertView;
    }

    /**
     * Caches one row's child views; fields a layout lacks stay null.
     */
    class Holder {
        public TextView orderId;
        public TextView orderYes;
        public ImageView orderImage;
        public TextView orderTime;
        public TextView orderNews;
        public TextView orderMoney;
        public TextView orderCancel;
        public TextView orderPay;
    }


    @Override
    public int getViewTypeCount() {
        // Must equal the number of type codes above so the list keeps one recycle pool per layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout is chosen by the bean's own type field, not by the position.
        return myList.get(position).getType();
    }

    /**
     * Builds {"ordno": orderId} and posts it with Volley to the close endpoint. The reply arrives
     * later in one of the two listeners, so the row stays visible until the server answers.
     */
    public void getCancel(final OriginOrderBean originOrderBean) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("ordno", originOrderBean.getOrderId());
            System.out.println(obj);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                    "http://api.merchant.example:8080/shop/mbplaceorder_close.action", obj,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            System.out.println("Login  response:" + response.toString());
                            try {
                                // success is read as text and must equal "true". Any other value,
                                // for example "false", toasts the server's message and leaves the
                                // order in the list.
                                if (!"true".equals(response.getString("success"))) {
                                    Toast.makeText(context, "" + response.getString("message"), Toast.LENGTH_LONG).show();
                                } else {
                                    // remove(Object) matches the bean by equals, and
                                    // notifyDataSetChanged then redraws without it. Volley
                                    // delivers responses on the main thread, so the list and views
                                    // are changed there.
                                    myList.remove(originOrderBean);
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                // A reply missing success or message only prints a stack trace;
                                // the user sees nothing.
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "onErrorResponse---->" + error.getMessage(), error);
                    // A network or HTTP failure shows a fixed "cancel failed" toast and leaves the
                    // list unchanged.
                    Toast.makeText(context, "取消失败！", Toast.LENGTH_LONG).show();
                }
            });
            // Requests tagged this way can be dropped together with the queue's cancelAll for the
            // same tag.
            jsonObjectRequest.setTag("loginPost");
            MutualApplication.getRequestQueue().add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
