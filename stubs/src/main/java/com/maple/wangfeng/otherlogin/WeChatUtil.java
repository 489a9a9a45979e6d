// Stand-in for the WeChat login/share helper (com.maple.wangfeng.otherlogin, not in the tree): a
// sign-in service whose answer comes from a setting. login() answers with the default
// SharedPreferences string "wechat_userinfo" (WeChat userinfo JSON, e.g. {"unionid":"..","nickname":".."});
// without it (or empty) WeChat counts as not installed. share() records the last share and reports success.
package com.maple.wangfeng.otherlogin;

import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.maple.wangfeng.otherlogin.callback.IWeChatCallback;
import com.talsaria.wangfeng.latte.app.Latte;

public final class WeChatUtil {

    private static final WeChatUtil INSTANCE = new WeChatUtil();

    // 最近一次分享的场景(1 = 朋友圈),没有分享过为 -1
    public static int lastShareScene = -1;
    public static Bitmap lastShareBitmap;

    private IWeChatCallback mCallback;

    private WeChatUtil() {
    }

    public static WeChatUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 设置回调,传 null 清除
     */
    public WeChatUtil onCallback(IWeChatCallback callback) {
        mCallback = callback;
        return this;
    }

    public void login() {
        String userInfo = PreferenceManager.getDefaultSharedPreferences(Latte.getApplicationContext())
                .getString("wechat_userinfo", null);
        if (mCallback == null) {
            return;
        }
        if (userInfo == null || userInfo.isEmpty()) {
            mCallback.onError("未安装微信");
        } else {
            mCallback.onSuccess(userInfo);
        }
    }

    public void share(Bitmap bitmap, int scene) {
        lastShareBitmap = bitmap;
        lastShareScene = scene;
        if (mCallback != null) {
            mCallback.onSuccess("分享成功");
        }
    }
}
