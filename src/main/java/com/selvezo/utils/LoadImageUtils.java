/*
 * Loads images with Glide into an ImageView, a bitmap callback target, or an animated GIF from a
 * resource. Each request is tied to the given context's lifecycle.
 */
package com.selvezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图片加载（Glide）
 */
public final class LoadImageUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, SimpleTarget<Bitmap> target) {
        // asBitmap delivers a decoded Bitmap to the target instead of a drawable.
        Glide.with(context).load(url).asBitmap().into(target);
    }

    public static void loadImageAndSetDefaultPic(Context context, String url, ImageView imageView,
                                                 int placeholderRes, int errorRes) {
        // Shows placeholderRes while loading and errorRes if the load fails.
        Glide.with(context).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    public static void loadGif(Context context, int gifRes, ImageView imageView) {
        Glide.with(context).load(gifRes).asGif().into(imageView);
    }
}
