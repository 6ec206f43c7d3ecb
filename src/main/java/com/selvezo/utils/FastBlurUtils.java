/*
 * Runs a sliding-window box blur over every channel, alpha included. Each blurRows call blurs rows
 * and writes them transposed, so the second call blurs columns and restores the layout. The pair
 * runs twice.
 */
package com.selvezo.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：横竖两遍方框模糊，重复两次（近似高斯模糊）
 */
public final class FastBlurUtils {

    public static Bitmap doBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // With reuse, the input bitmap is changed in place and must be mutable; otherwise a
        // mutable copy is blurred.
        Bitmap bitmap = canReuseInBitmap ? src : src.copy(src.getConfig(), true);
        // A radius below 1 returns the bitmap unblurred.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurRows(pixels, temp, w, h, radius);
            blurRows(temp, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 模糊 in 的每一行（宽 w、高 h），转置写入 out */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        int[] sum = new int[4];
        for (int y = 0; y < h; y++) {
            int row = y * w;
            sum[0] = sum[1] = sum[2] = sum[3] = 0;
            for (int i = -r; i <= r; i++) {
                // Edge pixels repeat: with r 2, the first window counts in[0] three times.
                add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
                add(sum, in[row + Math.max(x - r, 0)], -1);
            }
        }
    }

    private static void add(int[] sum, int color, int sign) {
        // >>> keeps alpha unsigned, in 0..255.
        sum[0] += sign * (color >>> 24);
        sum[1] += sign * ((color >> 16) & 0xff);
        sum[2] += sign * ((color >> 8) & 0xff);
        sum[3] += sign * (color & 0xff);
    }
}
