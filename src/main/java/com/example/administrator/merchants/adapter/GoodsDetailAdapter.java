/*
 * Lists the reviews of a product, one row per GoodsDetailBean, showing the reviewer's image and
 * name, the review time, the text and a star rating. Anonymous reviews swap the reviewer's image
 * and name for a placeholder image and a fixed label. Rows keep their views in a Holder stored in
 * the view tag so they are looked up once per inflated row.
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

import com.example.administrator.merchants.HttpBean.GoodsDetailBean;
import com.example.administrator.merchants.R;
import com.example.administrator.merchants.holder.Holder;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

public class GoodsDetailAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsDetailBean> list;
    private Holder goodsDetailHolder = null;


    public GoodsDetailAdapter(Context context, List<GoodsDetailBean> list) {
        this.list = list;
        this.context=context;
    }

    @Override
    public int getCount() {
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

        // Views are looked up only when a row is first inflated; later calls reuse the Holder from
        // the tag.
        if (convertView == null) {
            goodsDetailHolder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_goodsdetail_down, null);
            goodsDetailHolder.setImageViewEightCircleThree((ImageView) convertView.findViewById(R.id.down_item_img));
            goodsDetailHolder.setTextViewEightCircleFour((TextView) convertView.findViewById(R.id.down_content_people));
            goodsDetailHolder.setTextViewEightCircleFive((TextView) convertView.findViewById(R.id.down_content_time));
            goodsDetailHolder.setTextViewEightCircleSix((TextView) convertView.findViewById(R.id.goodsDetail_comments));
            goodsDetailHolder.setRatingBar((RatingBar) convertView.findViewById(R.id.down_yuan_rating));
            convertView.setTag(goodsDetailHolder);
        } else {
            goodsDetailHolder = (Holder) convertView.getTag();
        }
        // A new MyLoader is created on every call to load the row's image.
        MyLoader myLoader = new MyLoader(context);
        if(list.get(position).getIsanonymous().equals("0")){
           myLoader.loadImage().displayImage(list.get(position).getImgsfile(), goodsDetailHolder.getImageViewEightCircleThree());
           goodsDetailHolder.getTextViewEightCircleFour().setText(list.get(position).getStorename());
       }else {
            myLoader.loadImage().displayImage("drawable://" + R.drawable.placeholder, goodsDetailHolder.getImageViewEightCircleThree());
            goodsDetailHolder.getTextViewEightCircleFour().setText("匿名评价");
        }

        goodsDetailHolder.getTextViewEightCircleFive().setText(list.get(position).getEvaluatetimestr());
        goodsDetailHolder.getTextViewEightCircleSix().setText(list.get(position).getEvaluatedescr());
        // The score is cut to a whole number before it becomes the rating, so a score of 4.5 sets
        // a rating of 4.
        goodsDetailHolder.getRatingBar().setRating(list.get(position).getEvaluatedscore().intValue());
        return convertView;
    }
}
