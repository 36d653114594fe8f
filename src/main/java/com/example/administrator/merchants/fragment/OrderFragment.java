/*
 * Hosts a three-tab order screen: each tab swaps a child list fragment into
 * order_activity_frameLayout and marks itself with a red underline while the other two turn black.
 * onCreateView wires the three tab labels to onClick and opens on the origin tab. onClick repeats
 * the same steps for whichever tab was tapped. Every switch builds a new fragment instance, so
 * nothing shown in a tab survives switching away.
 */
package com.example.administrator.merchants.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.merchants.R;

public class OrderFragment extends Fragment implements View.OnClickListener {

    /**
     * Tab labels; each one is registered with this fragment as its click listener, and onClick
     * tells them apart by view id.
     */
    private TextView good,origin,service;
    private TextView goodLine;
    private TextView originLine;
    private TextView serviceLine;
    /**
     * Root of the inflated layout, kept as a field after onCreateView returns it.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_order, null);

        good = (TextView) view.findViewById(R.id.activity_order_orders_goods);
        goodLine = (TextView) view.findViewById(R.id.activity_order_orders_goods_line);
        origin = (TextView) view.findViewById(R.id.activity_order_orders_origin);
        originLine = (TextView) view.findViewById(R.id.activity_order_orders_origin_line);
        service = (TextView) view.findViewById(R.id.activity_order_orders_service);
        serviceLine = (TextView) view.findViewById(R.id.activity_order_orders_service_line);
        good.setOnClickListener(this);
        origin.setOnClickListener(this);
        service.setOnClickListener(this);

        Resources res = getActivity().getResources();
        // Color resources are loaded as drawables so they can serve as underline backgrounds.
        Drawable red = res.getDrawable(R.color.reds);
        Drawable black = res.getDrawable(R.color.blacks);

        // The hosting activity's fragment manager finds the container id among the activity's
        // views; commit is asynchronous, so the replace runs after this view has been returned and
        // attached.
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        OriginOrderFragment originOrderFragment = new OriginOrderFragment();
        //底横线
        goodLine.setBackgroundDrawable(black);
        originLine.setBackgroundDrawable(red);
        serviceLine.setBackgroundDrawable(black);
        // Origin is the starting tab, matching the red underline set just above.
        transaction.replace(R.id.order_activity_frameLayout, originOrderFragment);
        transaction.commit();

        return view;
    }
    @Override
    public void onClick(View view) {
        Resources res = getActivity().getResources();
        Drawable red = res.getDrawable(R.color.reds);
        Drawable black = res.getDrawable(R.color.blacks);

        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // All three fragments are constructed on every click, though only the one for the tapped
        // tab is placed.
        GoodOrderFragment goodOrderFragment = new GoodOrderFragment();
        OriginOrderFragment originOrderFragment = new OriginOrderFragment();
        ServiceOrderFragment serviceOrderFragment = new ServiceOrderFragment();

        switch (view.getId()) {
            case R.id.activity_order_orders_goods:

                //横线
                goodLine.setBackgroundDrawable(red);
                originLine.setBackgroundDrawable(black);
                serviceLine.setBackgroundDrawable(black);

                transaction.replace(R.id.order_activity_frameLayout, goodOrderFragment);
                break;
            case R.id.activity_order_orders_origin:

                //底横线
                goodLine.setBackgroundDrawable(black);
                originLine.setBackgroundDrawable(red);
                serviceLine.setBackgroundDrawable(black);

                transaction.replace(R.id.order_activity_frameLayout, originOrderFragment);
                break;
            case R.id.activity_order_orders_service:

                //底横线
                goodLine.setBackgroundDrawable(black);
                originLine.setBackgroundDrawable(black);
                serviceLine.setBackgroundDrawable(red);

                transaction.replace(R.id.order_activity_frameLayout, serviceOrderFragment);
                break;
            // Any other id leaves the underlines alone and commits an empty transaction.
            default:
                break;
        }
        transaction.commit();

    }
}
