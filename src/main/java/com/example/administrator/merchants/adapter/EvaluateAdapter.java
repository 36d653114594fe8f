/*
 * Lets the user rate each product of a finished order: every row shows an image and title plus a
 * rating bar, a text box and an anonymous checkbox whose changes are written straight back into
 * the bean at that row. The list is held by reference, so whoever passed it in reads the grades,
 * texts and staumer flags from the same beans afterwards. The listeners are attached once when a
 * row is created and find their bean through the position stored in the row's Holder, which
 * getView updates on each rebind.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

/**
 * 评价：每件商品的评分、评价内容、是否匿名写回到bean（grade、texts、staumer）
 */
public class EvaluateAdapter extends BaseAdapter {
    private Context context;
    private List<OriginOrderFinishedDetailBean> list;

    public EvaluateAdapter(Context context, List<OriginOrderFinishedDetailBean> list) {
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
        // Final so the anonymous listeners can reach the Holder, and through it whichever position
        // the row shows at the moment of the event.
        final Holder holder;
        OriginOrderFinishedDetailBean bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, null);
            holder.image = (ImageView) convertView.findViewById(R.id.item_evaluate_image);
            holder.title = (TextView) convertView.findViewById(R.id.item_evaluate_title);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_evaluate_rating);
            holder.editText = (EditText) convertView.findViewById(R.id.item_evaluate_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_evaluate_anonymous);
            // 监听只在用户操作时写回当前条目（绑定数据时 position 为 -1）
            holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (holder.position >= 0) {
                        // The rating is truncated to a whole number and stored as text, e.g. 3.5
                        // stars becomes "3".
                        list.get(holder.position).setGrade((int) rating + "");
                    }
                }
            });
            holder.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.position >= 0) {
                        list.get(holder.position).setTexts(s.toString());
                    }
                }
            });
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.position >= 0) {
                        // Checked is stored as "1", unchecked as "0".
                        list.get(holder.position).setStaumer(isChecked ? "1" : "0");
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Without this, a recycled row still carries the position of the bean it showed before,
        // and the setRating, setText and setChecked calls below would write the new bean's values
        // into that old bean.
        holder.position = -1;
        new MyLoader(context).loadImage().displayImage(bean.getImage(), holder.image);
        holder.title.setText(bean.getTitle());
        // 未填写时与发布时的默认一致：5分、匿名
        holder.ratingBar.setRating(bean.getGrade() == null ? 5 : Float.parseFloat(bean.getGrade()));
        holder.editText.setText(bean.getTexts() == null ? "" : bean.getTexts());
        // A null staumer counts as anonymous, so the box starts checked; once a value is stored
        // only "1" keeps it checked.
        holder.checkBox.setChecked(bean.getStaumer() == null || "1".equals(bean.getStaumer()));
        // Set last so that only later user input reaches the bean.
        holder.position = position;
        return convertView;
    }

    public class Holder {
        /**
         * Index of the bean this row is bound to, or -1 while binding.
         */
        public int position;
        public ImageView image;
        public TextView title;
        public RatingBar ratingBar;
        public EditText editText;
        public CheckBox checkBox;
    }
}
