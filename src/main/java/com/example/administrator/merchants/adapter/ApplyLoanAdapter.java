/*
 * Feeds a list view with loan application records: each ApplyBean fills one row of the
 * item_apply_loan layout, and its type code picks a status label and a color. Rows are recycled
 * through a Holder kept in the view's tag, so the text views are looked up only when a row is
 * first inflated.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.ApplyBean;
import com.example.administrator.merchants.R;

import java.util.List;

public class ApplyLoanAdapter extends BaseAdapter {
    private Context context;
    private List<ApplyBean> list;

    public ApplyLoanAdapter(Context context, List<ApplyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing, so the list shows no rows.
        return list==null?0:list.size();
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
        ApplyBean bean = list.get(position);
        // Only a newly inflated row looks up its four text views; a recycled row takes back the
        // Holder stored in its tag, which is why setTag must run here.
        if (convertView==null){
            holder =new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_apply_loan,null);
            holder.name = (TextView) convertView.findViewById(R.id.item_apply_loan_name);
            holder.number = (TextView) convertView.findViewById(R.id.item_apply_loan_number);
            holder.experience = (TextView) convertView.findViewById(R.id.item_apply_loan_experience);
            holder.compensation = (TextView) convertView.findViewById(R.id.item_apply_loan_compensation);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // The text views are filled as the code pairs them: the date goes into name, the money
        // into number and the phone into experience.
        holder.name.setText(bean.getDate());
        holder.number.setText(bean.getMoney());
        holder.experience.setText(bean.getTel());
        // Type "1" shows the in-progress label in green, "2" the rejected label in red, and any
        // other value, null included, falls through to the success label in red; calling equals on
        // the literal keeps a null type from throwing.
        if ("1".equals(bean.getType())) {
            holder.compensation.setText("申请中");
            holder.compensation.setTextColor(context.getResources().getColor(R.color.green));
        }else if("2".equals(bean.getType())){
            holder.compensation.setText("申请驳回");
            holder.compensation.setTextColor(context.getResources().getColor(R.color.reds));
        }else{
            holder.compensation.setText("申请成功");
            holder.compensation.setTextColor(context.getResources().getColor(R.color.reds));
        }
        return convertView;
    }
public class Holder{
    public TextView name,number,experience,compensation;
}

}
