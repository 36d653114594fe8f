/*
 * Renders a list of coin records as rows, each showing a description, a date and a signed amount.
 * getView inflates item_bei_record once per new row, caches its three TextViews in a Holder kept
 * as the view tag, then binds the bean at that position. The list is held by reference, so the
 * caller changes rows by editing it and notifying the adapter.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.BeiRecordBean;
import com.example.administrator.merchants.R;

import java.util.List;

/**
 * 贝币记录：1 收入显示 +，2 支出显示 -
 */
public class BeiRecordAdapter extends BaseAdapter {
    private Context context;
    private List<BeiRecordBean> list;

    public BeiRecordAdapter(Context context, List<BeiRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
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
        BeiRecordBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bei_record, null);
            holder.miaoshu = (TextView) convertView.findViewById(R.id.item_bei_record_miaoshu);
            holder.date = (TextView) convertView.findViewById(R.id.item_bei_record_date);
            holder.money = (TextView) convertView.findViewById(R.id.item_bei_record_money);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.miaoshu.setText(bean.getMiaoshu());
        holder.date.setText(bean.getDate());
        // Only type 1 takes the income branch; any other type shows the jian amount with a minus
        // sign, e.g. type 2 with jian 15 shows "-15" in red. Both branches set the color because a
        // recycled row keeps its previous one.
        if (bean.getType() == 1) {
            holder.money.setText("+" + bean.getAdd());
            holder.money.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            holder.money.setText("-" + bean.getJian());
            holder.money.setTextColor(context.getResources().getColor(R.color.reds));
        }
        return convertView;
    }

    public class Holder {
        public TextView miaoshu, date, money;
    }
}
