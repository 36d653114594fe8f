/*
 * Feeds the category grid of the origin home page: each cell shows an icon loaded from the server
 * and a menu name. Cells are inflated once and their views cached in a Holder kept as the view
 * tag, then rebound per position. Images go through the shared Universal Image Loader instance
 * that MyLoader initializes on first use.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.PopupMenuBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

/**
 * 原产地首页的分类宫格：图标 + 名称
 */
public class OriginalHomeHotGridAdapter extends BaseAdapter {
    private Context context;
    private List<PopupMenuBean> list;

    public OriginalHomeHotGridAdapter(Context context, List<PopupMenuBean> list) {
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
        PopupMenuBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_original_hot_grid, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_original_hot_grid_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_original_hot_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // getImgpfile is treated as a path relative to a fixed resource base, which is prepended
        // here to form the full image address; moving the resources to another host means changing
        // this prefix.
        new MyLoader(context).loadImage().displayImage("http://www.shop.example:8090/appResource" + bean.getImgpfile(), holder.image);
        holder.name.setText(bean.getMenuname());
        return convertView;
    }

    public class Holder {
        public ImageView image;
        public TextView name;
    }
}
