/*
 * Static screen that sets the about-us layout and title and does nothing else.
 */
package com.example.administrator.merchants.activity;

import android.os.Bundle;

import com.example.administrator.merchants.R;
import com.example.administrator.merchants.base.BaseActivity;

import org.json.JSONObject;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(R.string.about_us);
    }

    /**
     * Overrides BaseActivity's response callback with an empty body, so any response that reaches
     * it is ignored.
     */
    @Override
    public void OkBack(JSONObject response, String tag) {

    }
}
