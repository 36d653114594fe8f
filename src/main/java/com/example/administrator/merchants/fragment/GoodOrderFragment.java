/*
 * Shows a static order screen by inflating a layout; it holds no data and sends no requests.
 */
package com.example.administrator.merchants.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.administrator.merchants.R;

public class GoodOrderFragment extends Fragment{

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from the XML are not applied.
        view = inflater.inflate(R.layout.activity_order_good,null);
        return view;
    }
}
