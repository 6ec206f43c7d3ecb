// Stand-in for ShareSDK's entry class (cn.sharesdk.framework.ShareSDK): hands out the platforms.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    static {
        Platform[] all = {new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ()};
        for (Platform p : all) {
            PLATFORMS.put(p.getName(), p);
        }
    }

    public static void initSDK(Context context) {
        Log.d("ShareSDK", "initSDK");
    }

    /** The platform of that name, or null for an unknown name. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.get(name);
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
