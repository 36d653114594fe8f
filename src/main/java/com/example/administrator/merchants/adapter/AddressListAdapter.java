/*
 * Binds address beans to item_address_list rows, turning gender and default codes into visible
 * text. Tapping edit opens UpdateAddressActivity with the row's fields as extras. The adapter
 * holds the caller's list reference, so the caller updates rows by changing that list and
 * notifying the adapter. Row views are reused through a Holder kept in each view's tag.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.AddressCotentShowBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.UpdateAddressActivity;

import java.util.List;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends BaseAdapter {
    private Context context;
    private List<AddressCotentShowBean> list;

    public AddressListAdapter(Context context, List<AddressCotentShowBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so it changes when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The bean is read first because both the binding and the edit listener below use it.
        final AddressCotentShowBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_address_list_name);
            holder.sex = (TextView) convertView.findViewById(R.id.item_address_list_sex);
            holder.tel = (TextView) convertView.findViewById(R.id.item_address_list_tel);
            holder.address = (TextView) convertView.findViewById(R.id.item_address_list_address);
            holder.str = (TextView) convertView.findViewById(R.id.item_address_list_str);
            holder.isDefault = (TextView) convertView.findViewById(R.id.item_address_list_default);
            holder.edit = (TextView) convertView.findViewById(R.id.item_address_list_edit);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.name.setText(bean.getReceiver());
        // Only "1" shows 先生. Any other value, null included, shows 女士.
        if ("1".equals(bean.getGender())) {
            holder.sex.setText("先生");
        } else {
            holder.sex.setText("女士");
        }
        holder.tel.setText(bean.getContact());
        holder.address.setText(bean.getAreaname());
        holder.str.setText(bean.getStreetaddr());
        // Only "1" shows the default label. Otherwise the label is GONE and takes no space in the
        // row.
        if ("1".equals(bean.getIsdefault())) {
            holder.isDefault.setVisibility(View.VISIBLE);
        } else {
            holder.isDefault.setVisibility(View.GONE);
        }
        // A new listener is set on every bind so that a recycled row edits the address it shows
        // now.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // These extra keys must match the ones UpdateAddressActivity reads. The default
                // flag is not passed.
                intent.putExtra("updateAddressId", bean.getAddressid());
                intent.putExtra("updateName", bean.getReceiver());
                intent.putExtra("updateSex", bean.getGender());
                intent.putExtra("updateTel", bean.getContact());
                intent.putExtra("updateAddress", bean.getAreaname());
                intent.putExtra("updateStr", bean.getStreetaddr());
                intent.setClass(context, UpdateAddressActivity.class);
                // Starts through the Context given to the constructor. Outside an Activity
                // context, Android needs FLAG_ACTIVITY_NEW_TASK for this call.
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    public class Holder {
        public TextView name, sex, tel, address, str, isDefault, edit;
    }
}
