package com.selvezo.utils;

/**
 * 按宽高比计算尺寸
 */
public final class ScaleUtils {

    /** 屏幕宽度下，宽高比 width:height 对应的高度（px） */
    public static int countScale(int width, int height) {
        return ScreenUtils.getScreenWidth() * height / width;
    }

    /** 屏幕宽度减去 marginDp 后由 count 个等分，返回每个的 {宽, 高}（px） */
    public static int[] countScale(int width, int height, int count, int marginDp) {
        int itemWidth = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(marginDp)) / count;
        return new int[]{itemWidth, itemWidth * height / width};
    }
}
