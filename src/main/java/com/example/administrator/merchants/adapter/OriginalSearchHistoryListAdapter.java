/*
 * Shows the search history stored through SharedPreferenceUtil, one text row per entry. No list is
 * kept: getCount, getItem and getView each ask the util singleton for the history again, so the
 * rows follow whatever is stored when the list view next asks, such as after notifyDataSetChanged.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.util.SharedPreferenceUtil;

/**
 * 历史搜索，每次都从SharedPreferences读取
 */
public class OriginalSearchHistoryListAdapter extends BaseAdapter {
    private Context context;

    public OriginalSearchHistoryListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return SharedPreferenceUtil.getInstence().getSearchHistory().size();
    }

    @Override
    public Object getItem(int position) {
        return SharedPreferenceUtil.getInstence().getSearchHistory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history, null);
            holder.text = (TextView) convertView.findViewById(R.id.item_search_history_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Going through getItem keeps the shown text and the count drawn from the same stored
        // history; the cast expects string entries.
        holder.text.setText((String) getItem(position));
        return convertView;
    }

    public class Holder {
        public TextView text;
    }
}
