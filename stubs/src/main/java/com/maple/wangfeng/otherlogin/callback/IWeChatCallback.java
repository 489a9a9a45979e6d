// Stand-in for the WeChat login/share helper's callback (com.maple.wangfeng.otherlogin, not in the
// tree): onSuccess carries the answer, onError is optional to override.
package com.maple.wangfeng.otherlogin.callback;

public abstract class IWeChatCallback {

    public abstract void onSuccess(String response);

    public void onError(String error) {
    }
}
