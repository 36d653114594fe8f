/*
 * Lists an unfinished order's goods, where only items with status "33" (awaiting confirmation)
 * show a checkbox for selection. Selection is kept in two places that must agree. checkStatusMap,
 * keyed by position, drives the checkbox state on each bind, and each bean's xuan flag is read
 * back when the rows are scanned. The caller's "select all" CheckBox and the row boxes update each
 * other. Toggling select all rewrites both stores for every selectable item, and each row toggle
 * rescans the "33" items to decide whether select all should be checked.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.http.MyLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情未Adapter
 */
public class OriginOrderUnfinishedDetailAdapter extends BaseAdapter {

    private Context context;
    private List<OriginOrderFinishedDetailBean> list;
    /**
     * Checked state per position; initMap fills one entry for each position in the list when the
     * adapter is built, and getView unboxes it, so every shown position needs an entry.
     */
    private Map<Integer, Boolean> checkStatusMap = null;
    /**
     * The caller's select-all box; this adapter sets its listener and changes its state.
     */
    private CheckBox checkAll;

    public OriginOrderUnfinishedDetailAdapter(Context context, List<OriginOrderFinishedDetailBean> list, CheckBox checkAll) {
        this.context = context;
        this.list = list;
        this.checkAll = checkAll;
        checkStatusMap = new HashMap<>();
        initMap(false);
    }

    /**
     * Sets every position to b, except statuses "1", "3" and "22", which are always false because
     * they can never be selected.
     */
    void initMap(boolean b) {
        for (int i = 0; i < list.size(); i++) {
            if ("1".equals(list.get(i).getStaus()) || "3".equals(list.get(i).getStaus()) || "22".equals(list.get(i).getStaus())) {
                checkStatusMap.put(i, false);
            } else {
                checkStatusMap.put(i, b);
            }
        }
    }

    /**
     * Applies the same rule as initMap to the beans' xuan flags, so the row scan in getView sees
     * the same selection as the checkboxes.
     */
    void initCheck(boolean b) {
        for (OriginOrderFinishedDetailBean originOrderFinishedDetailBean : list
                ) {
            if ("1".equals(originOrderFinishedDetailBean.getStaus()) || "3".equals(originOrderFinishedDetailBean.getStaus()) || "22".equals(originOrderFinishedDetailBean.getStaus())) {
                originOrderFinishedDetailBean.setXuan(false);
            } else {
                originOrderFinishedDetailBean.setXuan(b);
            }
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new image loader is built on every bind, only to show this row's picture.
        MyLoader imageLoader = new MyLoader(context);
        final OriginOrderFinishedDetailBean originOrderFinishedDetailBean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_origin_order_detail_comm, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_origin_order_detail_comm_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_title);
            holder.beizhu = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_beizhu);
            holder.money = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_price);
            holder.number = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_number);
            holder.time = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_time);
            holder.staus = (TextView) convertView.findViewById(R.id.item_origin_order_detail_comm_staus);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_origin_order_detail_comm_checkBox);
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
        // Statuses "1", "3" and "22" hide and disable the checkbox; "33" shows and enables it.
        // Other codes leave the box as the recycled row had it.
        if ("1".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("确认收货");
            holder.checkBox.setEnabled(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.staus.setTextColor(context.getResources().getColor(R.color.blacks));
        } else if ("3".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("退款成功");
            holder.checkBox.setEnabled(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.staus.setTextColor(context.getResources().getColor(R.color.blacks));
        } else if ("22".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("等待退款");
            holder.checkBox.setEnabled(false);
            holder.checkBox.setVisibility(View.GONE);
            holder.staus.setTextColor(context.getResources().getColor(R.color.reds));
        } else if ("33".equals(originOrderFinishedDetailBean.getStaus())) {
            holder.staus.setText("等待确认");
            holder.checkBox.setEnabled(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.staus.setTextColor(context.getResources().getColor(R.color.reds));
        }

        // The select-all listener is replaced on every bind; each copy does the same thing, so the
        // last one set is the one that runs.
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    initMap(true);
                    initCheck(true);
                } else {
                    initMap(false);
                    initCheck(false);
                }
                notifyDataSetChanged();
            }
        });

        // The old listener is removed first, so setting the recycled box's state does not run the
        // previous row's handler for a different position.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The unboxing needs a map entry for this position, as described at checkStatusMap.
        holder.checkBox.setChecked(checkStatusMap.get(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // Trace with all items selected when one is unticked. setChecked(false) fires
                    // the select-all listener, which clears every item. initMap(true) and
                    // initCheck(true) then reselect all of them, and the two lines below clear
                    // just this position.
                    if (checkAll.isChecked()) {
                        checkAll.setChecked(false);
                        initMap(true);
                        initCheck(true);
                    }
                    checkStatusMap.put(position, false);
                    list.get(position).setXuan(false);
                } else {
                    checkStatusMap.put(position, true);
                    list.get(position).setXuan(true);
                }

                // the "select all" box stays checked only while every awaiting-confirmation item is selected
                boolean someUnchecked = false;
                // Only "33" items count. For example, with two such items, one selected and one
                // not, someUnchecked becomes true and select all stays off.
                for (int i = 0; i < list.size(); i++) {
                    if ("33".equals(list.get(i).getStaus())) {
                        if (!list.get(i).getXuan()) {
                            someUnchecked = true;
                            // CompoundButton only runs its listener when the state actually
                            // changes, so this call is silent when select all is already off.
                            checkAll.setChecked(false);
                        }
                    }
                }

                if (!someUnchecked) {
                    // When select all was off, checking it runs its listener, which reselects
                    // every selectable item through initMap(true) and initCheck(true).
                    checkAll.setChecked(true);
                }
                // Redraws every row so the checkboxes match the updated map.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Cached child views for one goods row, including its selection checkbox.
     */
    public class Holder {
        public ImageView image;
        public TextView title;
        public TextView beizhu;
        public TextView money;
        public TextView number;
        public TextView staus;
        public TextView time;
        public CheckBox checkBox;
    }

}
