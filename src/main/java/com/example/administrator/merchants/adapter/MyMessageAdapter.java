/*
 * Shows the merchant's messages, each row an icon, a title, the message text and a time. Rows are
 * inflated once and their views cached in a Holder stored as the row tag, so scrolling only
 * rebinds content. The list is kept by reference; getItem returns the bean at a position and the
 * id is the position itself.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.MessageBean;
import com.example.administrator.merchants.R;

import java.util.List;

/**
 * 商家消息列表
 */
public class MyMessageAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> list;

    public MyMessageAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        MessageBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_my_message_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_my_message_title);
            holder.message = (TextView) convertView.findViewById(R.id.item_my_message_content);
            holder.time = (TextView) convertView.findViewById(R.id.item_my_message_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getImage supplies a drawable resource id, not an address, so the icon comes from the
        // app's bundled resources rather than the network.
        holder.image.setImageResource(bean.getImage());
        holder.title.setText(bean.getTitle());
        holder.message.setText(bean.getMessage());
        holder.time.setText(bean.getTime());
        // Every field is set on each call, so a recycled row shows nothing left from the bean it
        // held before.
        return convertView;
    }

    public class Holder {
        public ImageView image;
        public TextView title, message, time;
    }
}
