/*
 * Shows BeiManagementBean items as single-text rows from item_bei_management. The adapter holds
 * the caller's list reference and reuses row views through the Holder stored in each view's tag.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.BeiManagementBean;
import com.example.administrator.merchants.R;

import java.util.List;

/**
 * 贝币管理的各项
 */
public class BeiManagementAdapter extends BaseAdapter {
    private Context context;
    private List<BeiManagementBean> list;

    public BeiManagementAdapter(Context context, List<BeiManagementBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, not a value from the bean.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bei_management, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_bei_management_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The text is set on every call, so a recycled row always shows its current item.
        holder.text.setText(list.get(position).getText());
        return convertView;
    }

    public class Holder {
        public TextView text;
    }
}
