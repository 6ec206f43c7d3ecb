/*
 * Signs playback addresses. playerURL appends wsSecret, an MD5 of the address path plus a
 * timestamp plus SECRET_KEY, and wsTime, a server timestamp moved back 120. The path comes from
 * java.net.URL, or from subURI's text cut when the address does not parse. seekBarMax subtracts a
 * value from the server time.
 */
package com.selvezo.cctvpoint.module.player;

import android.text.TextUtils;

import com.selvezo.cctvpoint.MyApplication;
import com.selvezo.utils.Md5Utils;
import com.selvezo.utils.TimeUtils;

import java.net.MalformedURLException;
import java.net.URL;

public final class PlayerUtils {

    /**
     * 特殊域名列表
     */
    public static final String[] DOMAIN_LIST = new String[] {};

    private static String SECRET_KEY = "YOUR_SECRET_KEY";

    private static String netURI(String videoPath) {
        String path = "";
        try {
            // URL.getPath leaves out the query string, so parameters already on the address are
            // not part of the signed path.
            URL url = new URL(videoPath);
            path = url.getPath();
        } catch (MalformedURLException e) {
            path = subURI(videoPath);
        }
        return path;
    }

    private static String subURI(String videoPath) {
        int start = 0;
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        // Example: "host.cn/a/b.mp4" finds ".cn/" at 4, and 4 + 3 = 7 cuts at the slash, giving
        // "/a/b.mp4". The ".com/" case adds 4 for the same reason. With neither match, the whole
        // string is kept.
        start = videoPath.indexOf(".cn/");
        if (start > -1) {
            start = start + 3;
        } else {
            start = videoPath.indexOf(".com/");
            if (start > -1) {
                start = start + 4;
            }
        }
        if (start < 0) {
            start = 0;
        }
        return videoPath.substring(start);
    }

    private static String wsTime() {
        // Example: a server timestamp of 5000000 gives 5000 after the division, then 4880 after
        // subtracting 120.
        long time = TimeUtils.getServerTimeStamp(MyApplication.getInstance().getApplicationContext()) / 1000;
        time = time - 120;
        return time + "";
    }

    private static String wsSecret(String videoPath, String wsTime) {
        return Md5Utils.md5(netURI(videoPath) + wsTime + SECRET_KEY);
    }

    public static String playerURL(String url) {
        String URI = "";
        if (!TextUtils.isEmpty(url)) {
            // "/cms//" is collapsed before signing, so the signed path and the requested path
            // agree.
            String videoPath = url.replace("/cms//", "/cms/");
            String wsTime = wsTime();
            // Uses "&" when the address already has a query, otherwise "?". An empty url returns
            // "".
            URI = videoPath + (videoPath.contains("?") ? "&" : "?") + "wsSecret=" + wsSecret(videoPath, wsTime)
                    + "&wsTime=" + wsTime;
        }
        return URI;
    }

    public static long seekBarMax(long max) {
        // No clamping is applied, so a max larger than the server timestamp gives a negative
        // result.
        return TimeUtils.getServerTimeStamp(MyApplication.getInstance().getApplicationContext()) - max;
    }

    public static void main(String[] args) {
        // Prints the signed form of a sample address.
        String videoPath = "http://vod.example/video.mp4";
        System.out.println(playerURL(videoPath));
    }
}
