/*
 * Shows the goods of an order being confirmed, one row per ShoppingCarBean, with image, name,
 * quantity, unit price, an estimated arrival date and an editable remark. Text typed into a row's
 * remark box is written back into that row's bean, so the list of beans carries the remarks the
 * user entered. Rows reuse a Holder taken from the view tag, and the holder field is overwritten
 * on every getView call, so it only ever points at the row bound last.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.ShoppingCarBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.holder.Holder;
import com.example.administrator.merchants.http.MyLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConfirmOrderAdapter extends BaseAdapter {
    private Context context;
    private List<ShoppingCarBean> list;
    private Holder holder = null;

    public ConfirmOrderAdapter(Context context, List<ShoppingCarBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views looked up once; recycled rows take the Holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_confirm_order, null);
            holder = new Holder();
            holder.setImageViewEightCircleOne((ImageView) convertView.findViewById(R.id.iv_yuan_confirm));
            holder.setTextViewEightCircleOne((TextView) convertView.findViewById(R.id.confirm_title));
            holder.setEditText((EditText) convertView.findViewById(R.id.edi_beizhu));
            holder.setTextViewEightCircleTwo((TextView) convertView.findViewById(R.id.sentTime));
            holder.setTextViewEightCircleThree((TextView) convertView.findViewById(R.id.number_confirm));
            holder.setTextViewEightCircleFour((TextView) convertView.findViewById(R.id.confirm_danjia));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A new MyLoader is made on each call and loads the bean's image file into the row's image
        // view.
        MyLoader myLoader = new MyLoader(context);
        myLoader.loadImage().displayImage(list.get(position).getImgsfile(), holder.getImageViewEightCircleOne());

        holder.getTextViewEightCircleOne().setText(list.get(position).getMername());

        // The watcher set up for the row's previous position is kept in the EditText tag; it is
        // removed before setText so that filling in this position's remark is not written into the
        // old position's bean.
        holder.getEditText().removeTextChangedListener((TextWatcher) holder.getEditText().getTag());
        holder.getEditText().setText(list.get(position).getRemark());
        // The new watcher captures this call's position, so later edits land in the bean that the
        // row now shows.
        holder.getEditText().setTag(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String remark = editable + "";
                list.get(position).setRemark(remark);
            }
        });
        // The watcher is added only after setText, so loading the stored remark does not itself
        // fire afterTextChanged.
        holder.getEditText().addTextChangedListener((TextWatcher) holder.getEditText().getTag());
        holder.getTextViewEightCircleTwo().setText("商品预计" + arrivalTime() + "到达");
        // Quantity is prefixed with x, so a quantity of 3 shows as x3.
        holder.getTextViewEightCircleThree().setText("x" + list.get(position).getMerqty());
        holder.getTextViewEightCircleFour().setText(String.valueOf(list.get(position).getSaleprice()));
        return convertView;
    }

    /**
     * 到达的时间
     */
    public String arrivalTime() {
        // Adds three days in milliseconds (1000·60·60·24·3 = 259,200,000, still within int range)
        // to the current time and formats the result as year.month.day; every row gets the same
        // date.
        Date date = new Date();
        long time = date.getTime();
        time = time + 1000 * 60 * 60 * 24 * 3;
        date.setTime(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String sentTime = simpleDateFormat.format(date);
        return sentTime;
    }
}
