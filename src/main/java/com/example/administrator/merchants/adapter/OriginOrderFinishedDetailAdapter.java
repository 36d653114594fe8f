/*
 * Lists one order's goods as read-only rows showing image, title, note, price, quantity, time and
 * a status label. Each row reuses a cached Holder, and the status code from the bean decides the
 * label text and its colour.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

/**
 * 订单详情已 Adapter
 */
public class OriginOrderFinishedDetailAdapter extends BaseAdapter {

    private Context context;
    private List<OriginOrderFinishedDetailBean> list;

    /**
     * The list reference is kept as is, so later changes to it show after notifyDataSetChanged.
     */
    public OriginOrderFinishedDetailAdapter(Context context, List<OriginOrderFinishedDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never called for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new image loader is built on every bind, only to show this row's picture.
        MyLoader imageLoader = new MyLoader(context);
        OriginOrderFinishedDetailBean originOrderFinishedDetailBean = list.get(position);
        // A new row is inflated once and its views are cached in a tagged Holder; a recycled row
        // reuses them.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_origin_order_detail_com, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_origin_order_detail_com_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_title);
            holder.beizhu = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_beizhu);
            holder.money = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_price);
            holder.number = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_number);
            holder.time = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_time);
            holder.staus = (TextView) convertView.findViewById(R.id.item_origin_order_detail_com_staus);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.title.setText(originOrderFinishedDetailBean.getTitle());
        holder.beizhu.setText(originOrderFinishedDetailBean.getBeizhu());
        holder.money.setText(originOrderFinishedDetailBean.getPrice());
        holder.number.setText(originOrderFinishedDetailBean.getNumber());
        imageLoader.loadImage().displayImage(originOrderFinishedDetailBean.getImage(), holder.image);
        holder.time.setText(originOrderFinishedDetailBean.getTime());
        // Status codes map to labels: "1" confirmed receipt and "9" closed in black, "3" refunded
        // and "2" awaiting payment in red. Any other code sets neither text nor colour.
        if ("1".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("确认收货");
            holder.staus.setTextColor(context.getResources().getColor(R.color.blacks));
        } else if ("3".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("退款成功");
            holder.staus.setTextColor(context.getResources().getColor(R.color.reds));
        } else if ("9".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("已关闭");
            holder.staus.setTextColor(context.getResources().getColor(R.color.blacks));
        } else if ("2".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("待付款");
            holder.staus.setTextColor(context.getResources().getColor(R.color.reds));
        }

        return convertView;
    }

    /**
     * Cached child views for one goods row.
     */
    public class Holder {
        public ImageView image;
        public TextView title;
        public TextView beizhu;
        public TextView money;
        public TextView number;
        public TextView staus;
        public TextView time;
    }

}
