package com.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 加载图片
 */
public class GlideProxy {

    private static final GlideProxy INSTANCE = new GlideProxy();

    private GlideProxy() {
    }

    public static GlideProxy getInstance() {
        return INSTANCE;
    }

    /**
     * 加载网络图片，加载中和失败时显示给定的图
     */
    public void loadNetImage(Context context, String url, int placeholderRes, int errorRes, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(view);
    }
}
