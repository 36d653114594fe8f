/*
 * Application subclass that, when the process starts, stores itself and one Volley request queue
 * in static fields for the rest of the app to fetch. It also holds a static list of selected order
 * items shared between screens. Both getters return null if called before onCreate runs.
 */
package com.example.administrator.merchants.http;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.administrator.merchants.HttpBean.OriginOrderFinishedDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存实例和唯一的 Volley 请求队列
 */
public class MutualApplication extends Application {
    private static MutualApplication intence;
    private static RequestQueue requestQueue;
    //订单详情页选中的商品（评价页读取）
    public static List<OriginOrderFinishedDetailBean> choosList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        intence = this;
        // Built from the application itself, so the queue outlives any single activity.
        requestQueue = Volley.newRequestQueue(this);
    }

    public static MutualApplication getIntence() {
        return intence;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
