/*
 * Fills the category popup with one text row per menu bean, reusing inflated rows through a tagged
 * Holder. The color field of each bean decides the text color, so the caller marks the current
 * choice by setting it to 1 on one bean and another value on the rest, then refreshing the
 * adapter.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.PopupMenuBean;
import com.example.administrator.merchants.R;

import java.util.List;

/**
 * 分类弹窗的菜单，选中的一项显示红色
 */
public class MenuAdapter extends BaseAdapter {
    private Context context;
    private List<PopupMenuBean> list;

    public MenuAdapter(Context context, List<PopupMenuBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_menu_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.name.setText(bean.getMenuname());
        // Black is set in the else branch because a recycled row that was red would otherwise stay
        // red.
        if (bean.getColor() == 1) {
            holder.name.setTextColor(context.getResources().getColor(R.color.reds));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.blacks));
        }
        return convertView;
    }

    public class Holder {
        public TextView name;
    }
}
