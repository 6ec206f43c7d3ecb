/*
 * Sets up small ImageViews on cards: a platform badge chosen from a text prefix, a scale type
 * taken from a global flag, and a visibility toggle.
 */
package com.selvezo.cctvpoint.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selvezo.cctvpoint.C;
import com.selvezo.cctvpoint.R;

/**
 * 设置数据从几个角标信息
 */

public class SetIconUtils {
    /**
     * Null or empty text comes back empty and leaves the image untouched. When the text starts
     * with 微博 or 微信, the matching icon is shown and that first occurrence is stripped, so "微信abc"
     * returns "abc". Any other text hides the image.
     */
    public static String setIcon(String text, ImageView firstImg) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        } else if (text.startsWith("微博")) {
            firstImg.setImageResource(R.mipmap.weibo3x);
            firstImg.setVisibility(View.VISIBLE);
            text = text.replaceFirst("微博", "");
        } else if (text.startsWith("微信")) {
            firstImg.setImageResource(R.mipmap.wechat3x);
            firstImg.setVisibility(View.VISIBLE);
            text = text.replaceFirst("微信", "");
        } else {
            firstImg.setVisibility(View.GONE);
        }
        return text;
    }

    public static void setIconType(ImageView cornerMarker) {
        // A single compile-time flag in C.CardType picks cropping or stretching for every corner
        // marker.
        if (C.CardType.IMG_CENTER_CROP) {
            cornerMarker.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            cornerMarker.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    public static void setIconTop(ImageView firstImg, boolean isTop) {
        firstImg.setVisibility(isTop?View.VISIBLE:View.GONE);
    }
}
