/*
 * Lists origin products using the same row layout as the home page recommendation list. Views are
 * cached in the shared holder class, whose generic setters and getters here stand for the image,
 * then title, description, price, average score, monthly sales and store count, with a rating bar
 * also showing the score. getView creates and tags a holder for new rows, fetches it from the tag
 * for recycled rows, then binds every field from the bean at that position.
 */
package com.example.administrator.merchants.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.merchants.HttpBean.HomeGuessYouLikeBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.holder.Holder;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

/**
 * 原产地商品列表（与首页猜你喜欢的条目相同）
 */
public class OriginalHomeYouLikeListAdapter extends BaseAdapter {
    private Context context;
    private List<HomeGuessYouLikeBean> list;
    /**
     * Reassigned on every getView call, so after a call it refers only to the row just bound, not
     * to any earlier row.
     */
    private Holder holder = null;

    public OriginalHomeYouLikeListAdapter(Context context, List<HomeGuessYouLikeBean> list) {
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_homepage_guess_you_like, null);
            holder.setImageViewEightCircleOne((ImageView) convertView.findViewById(R.id.iv_yuan));
            holder.setTextViewEightCircleOne((TextView) convertView.findViewById(R.id.guess_title));
            holder.setTextViewEightCircleTwo((TextView) convertView.findViewById(R.id.tv_yuan_content));
            holder.setTextViewEightCircleThree((TextView) convertView.findViewById(R.id.danjia));
            holder.setTextViewEightCircleFour((TextView) convertView.findViewById(R.id.tv_rating_num));
            holder.setTextViewEightCircleFive((TextView) convertView.findViewById(R.id.month_count));
            holder.setTextViewEightCircleSix((TextView) convertView.findViewById(R.id.store_count));
            holder.setRatingBar((RatingBar) convertView.findViewById(R.id.yuan_rating));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeGuessYouLikeBean bean = list.get(position);
        // MyLoader returns the one shared ImageLoader and initializes it only if needed, so
        // creating one per row does not restart image loading.
        MyLoader myLoader = new MyLoader(context);
        myLoader.loadImage().displayImage(bean.getImgsfile(), holder.getImageViewEightCircleOne());
        holder.getTextViewEightCircleOne().setText(bean.getMername());
        holder.getTextViewEightCircleTwo().setText(bean.getMerdescr());
        // The + "" concatenations turn numbers into text, since setText with a bare int would be
        // taken as a resource id.
        holder.getTextViewEightCircleThree().setText(bean.getSaleprice() + "");
        holder.getTextViewEightCircleFour().setText(bean.getScoreavg() + "");
        // The same average score drives both the number label and the stars, cast to float as
        // RatingBar expects.
        holder.getRatingBar().setRating((float) bean.getScoreavg());
        // The casts to int drop any fractional part, so a count held as 12.0 shows as "12" rather
        // than "12.0".
        holder.getTextViewEightCircleFive().setText((int) bean.getMonthsalenum() + "");
        holder.getTextViewEightCircleSix().setText((int) bean.getStorenum() + "");
        return convertView;
    }
}
