/*
 * Builds the merchant home page list from Bean items of three kinds, chosen by each item's type: a
 * row of four icon shortcuts, a recommended product card, or a row that binds no data. Each kind
 * inflates its own layout and keeps its views in a Holder stored in the view tag; the framework
 * recycles a view only into a row of the same type. The adapter is also the click listener for the
 * four shortcut icons, and onClick routes each icon's id to a screen or a notice dialog.
 */
package com.example.administrator.merchants.adapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.activity.InformationManagementActivity;
import com.example.administrator.merchants.activity.OriginalHomePageActivity;
import com.example.administrator.merchants.activity.RecruitmentManagementActivity;
import com.example.administrator.merchants.bean.Bean;
import com.example.administrator.merchants.holder.Holder;
import com.example.administrator.merchants.http.MyLoader;

import java.util.List;

public class HomePageAdapter extends BaseAdapter  implements View.OnClickListener{

    private List<Bean> list ;
    /**
     * Points at the Holder of whichever row getView bound last; it is not tied to any one row.
     */
    private Holder homePageHolder = null;
    private Context context;

    public HomePageAdapter(List<Bean> list,Context context) {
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
    public int getItemViewType(int position) {
        // The bean's type selects the layout, so it has to lie between 0 and 2 to match
        // getViewTypeCount.
        return list.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // With three view types, a recycled view comes back with the Holder of its own layout, so
        // the slots hold the views the current type expects.
        return 3;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Type 0 inflates the four-shortcut layout once and finds each image and label;
                // recycled rows reuse the tagged Holder.
                if (convertView == null) {
                    homePageHolder =new Holder() ;
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_homepage_eight_circle, null);
                    homePageHolder.setImageViewEightCircleOne((ImageView) convertView.findViewById(R.id.eight_img_one));
                    homePageHolder.setTextViewEightCircleOne((TextView) convertView.findViewById(R.id.eight_text_one));
                    homePageHolder.setImageViewEightCircleTwo((ImageView) convertView.findViewById(R.id.eight_img_two));
                    homePageHolder.setTextViewEightCircleTwo((TextView) convertView.findViewById(R.id.eight_text_two));
                    homePageHolder.setImageViewEightCircleThree((ImageView) convertView.findViewById(R.id.eight_img_three));
                    homePageHolder.setTextViewEightCircleThree((TextView) convertView.findViewById(R.id.eight_text_three));
                    homePageHolder.setImageViewEightCircleFour((ImageView) convertView.findViewById(R.id.eight_img_four));
                    homePageHolder.setTextViewEightCircleFour((TextView) convertView.findViewById(R.id.eight_text_four));
                    convertView.setTag(homePageHolder);
                } else {
                    homePageHolder = (Holder) convertView.getTag();
                }
                // Each shortcut takes its image as a background resource id and its label text
                // straight from the bean.
                homePageHolder.getImageViewEightCircleOne().setBackgroundResource(list.get(position).getImageEightCircleOne());
                homePageHolder.getTextViewEightCircleOne().setText(list.get(position).getTextEightCircleOne());
                homePageHolder.getImageViewEightCircleTwo().setBackgroundResource(list.get(position).getImageEightCircleTwo());
                homePageHolder.getTextViewEightCircleTwo().setText(list.get(position).getTextEightCircleTwo());
                homePageHolder.getImageViewEightCircleThree().setBackgroundResource(list.get(position).getImageEightCircleThree());
                homePageHolder.getTextViewEightCircleThree().setText(list.get(position).getTextEightCircleThree());
                homePageHolder.getImageViewEightCircleFour().setBackgroundResource(list.get(position).getImageEightCircleFour());
                homePageHolder.getTextViewEightCircleFour().setText(list.get(position).getTextEightCircleFour());

                // All four icons share this adapter as their listener, and onClick tells them
                // apart by view id.
                homePageHolder.getImageViewEightCircleFour().setOnClickListener(this);
                homePageHolder.getImageViewEightCircleThree().setOnClickListener(this);
                homePageHolder.getImageViewEightCircleTwo().setOnClickListener(this);
                homePageHolder.getImageViewEightCircleOne().setOnClickListener(this);
                break;
            case 1:
                // Type 1 fills the product card, reusing the same Holder slots under different
                // view ids.
                if (convertView == null) {
                    homePageHolder =new Holder() ;
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_homepage_guess_you_like, null);
                    homePageHolder.setImageViewEightCircleOne((ImageView) convertView.findViewById(R.id.iv_yuan));
                    homePageHolder.setTextViewEightCircleOne((TextView) convertView.findViewById(R.id.guess_title));
                    homePageHolder.setTextViewEightCircleTwo((TextView) convertView.findViewById(R.id.tv_yuan_content));
                    homePageHolder.setTextViewEightCircleThree((TextView) convertView.findViewById(R.id.danjia));

                    homePageHolder.setTextViewEightCircleFour((TextView) convertView.findViewById(R.id.tv_rating_num));
                    homePageHolder.setTextViewEightCircleFive((TextView) convertView.findViewById(R.id.month_count));
                    homePageHolder.setTextViewEightCircleSix((TextView) convertView.findViewById(R.id.store_count));
                    homePageHolder.setRatingBar((RatingBar) convertView.findViewById(R.id.yuan_rating));
                    convertView.setTag(homePageHolder);
                } else {
                    homePageHolder = (Holder) convertView.getTag();
                }
                // The product fields come from the bean's nested guess-you-like object, and its
                // image is loaded by a new MyLoader.
                MyLoader myLoader = new MyLoader(context);
                myLoader.loadImage().displayImage(list.get(position).getHomeGuessYouLikeBean().getImgsfile(),  homePageHolder.getImageViewEightCircleOne());
                homePageHolder.getTextViewEightCircleOne().setText(list.get(position).getHomeGuessYouLikeBean().getMername());
                homePageHolder.getTextViewEightCircleTwo().setText(list.get(position).getHomeGuessYouLikeBean().getMerdescr());
                // Numbers become text by appending an empty string; the average score appears both
                // as text, for example 4.5, and as the rating bar value cast to float.
                homePageHolder.getTextViewEightCircleThree().setText(list.get(position).getHomeGuessYouLikeBean().getSaleprice()+"");
                homePageHolder.getTextViewEightCircleFour().setText(list.get(position).getHomeGuessYouLikeBean().getScoreavg()+"");
                homePageHolder.getRatingBar().setRating((float) list.get(position).getHomeGuessYouLikeBean().getScoreavg());

                // Casting to int drops any fraction before the text is built, so a value of 12.0
                // shows as 12.
                homePageHolder.getTextViewEightCircleFive().setText((int)list.get(position).getHomeGuessYouLikeBean().getMonthsalenum()+"");
                homePageHolder.getTextViewEightCircleSix().setText((int)list.get(position).getHomeGuessYouLikeBean().getStorenum()+"");
                break;
            case 2:
                // Type 2 binds no data and returns the view it was given.
                break;
        }
        return convertView;
    }





    @Override
    public void onClick(View v) {
        // Routes by the clicked icon's id: the first, second and fourth icons open their
        // activities, and the third shows a notice that the time since joining is under six
        // months.
        switch (v.getId()){
            case R.id.eight_img_one:
                // The intent is built on the adapter's context but started through the clicked
                // view's context.
                v.getContext().startActivity(new Intent(context, InformationManagementActivity.class));
                break;
            case R.id.eight_img_two:
                v.getContext().startActivity(new Intent(context, RecruitmentManagementActivity.class));
                break;
            case R.id.eight_img_three:
                // The dialog's only button has no listener, so pressing it just closes the dialog;
                // tab characters indent the message.
                new AlertDialog.Builder(context).setMessage("\t\t\t\t您注入的时间还不满6个月").setNegativeButton("确定", null).show();
                break;
            case R.id.eight_img_four:
                v.getContext().startActivity(new Intent(context, OriginalHomePageActivity.class));
                break;
        }

    }

}
