package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ShareSDK sign-in and share service (not to be had here): holds one Platform
 * for each of QQ, SinaWeibo and Wechat between initSDK and stopSDK.
 */
public class ShareSDK {

    private static Map<String, Platform> platforms;

    public static synchronized void initSDK(Context context) {
        if (platforms == null) {
            platforms = new HashMap<>();
            for (Platform p : new Platform[]{new QQ(), new SinaWeibo(), new Wechat()}) {
                platforms.put(p.getName(), p);
            }
        }
    }

    /** The platform of that name, or null before initSDK or for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        return platforms == null ? null : platforms.get(name);
    }

    public static synchronized void stopSDK(Context context) {
        platforms = null;
    }
}
