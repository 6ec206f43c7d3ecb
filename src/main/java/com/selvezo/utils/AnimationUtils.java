/*
 * Builds translate animations measured in the view's own width and height. The show methods slide
 * a view in by one full size from the right or from below. The hidden methods slide it out by one
 * full size. Each animation lasts duration milliseconds.
 */
package com.selvezo.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 平移进出动画
 */
public final class AnimationUtils {

    public static Animation showRightToLeft(int duration) {
        return translate(1, 0, 0, 0, duration);
    }

    public static Animation hiddenLeftToRight(int duration) {
        return translate(0, 1, 0, 0, duration);
    }

    public static Animation showBottomToTop(int duration) {
        return translate(0, 0, 1, 0, duration);
    }

    public static Animation hiddenTopToBottom(int duration) {
        return translate(0, 0, 0, 1, duration);
    }

    /** 以自身宽高为单位的平移 */
    private static Animation translate(float fromX, float toX, float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
