/*
 * Hands out the Universal Image Loader singleton, initializing it with the default configuration
 * from the application context the first time any caller asks. The wrapper only keeps the context;
 * every instance returns the same loader.
 */
package com.example.administrator.merchants.http;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载器，第一次使用时初始化
 */
public class MyLoader {
    private Context context;

    public MyLoader(Context context) {
        this.context = context;
    }

    public ImageLoader loadImage() {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The check avoids initializing the singleton twice when many MyLoader objects are
        // created.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }
}
