/*
 * Receives the items of an RxJava stream of Response objects and routes each one by its status
 * code to success, redirect, unauthorized or error handling. Transport and parse failures that
 * reach onError, and any status code other than 200, 300 or 401, all end in handleError, which
 * turns them into a toast. Subclasses supply onSuccess and may override onRedirect, onUnauthorized
 * and isLoadingEnabled. A loader is shown in onStart and hidden on the first item, on completion
 * or on error, and every one of these steps checks the same isLoadingEnabled answer.
 */
package com.talsaria.wangfeng.wifimanage.net;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.talsaria.wangfeng.latte.app.ConfigType;
import com.talsaria.wangfeng.latte.app.Latte;
import com.talsaria.wangfeng.latte.ui.loader.LatteLoader;
import com.talsaria.wangfeng.wifimanage.MainActivity;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.bean.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;
import io.reactivex.observers.DisposableObserver;

public abstract class BaseObserver<T extends Response> extends DisposableObserver {
    public static final String TAG = BaseObserver.class.getSimpleName();

    public abstract void onSuccess(T response);

    /**
     * The specific exception types are checked first. Anything else, including the Exceptions that
     * handleResponse builds from the server message, toasts its own message: a 400 with message
     * "x" toasts "x".
     */
    public void handleError(Throwable throwable) {
        Log.i(TAG, "onError: " + throwable.getMessage() + throwable.getClass().getSimpleName());
        if (throwable instanceof HttpException) {
            MainApp.showToast("网络异常");
        } else if (throwable instanceof ConnectException) {
            MainApp.showToast("网络异常");
        } else if (throwable instanceof SocketTimeoutException) {
            MainApp.showToast("网络连接超时,请检查网络");
        } else if (throwable instanceof JSONException) {
            MainApp.showToast("解析异常");
        } else {
            MainApp.showToast(throwable.getMessage());
        }
    }

    @Override
    protected void onStart() {
        if (isLoadingEnabled())
            LatteLoader.showLoading(Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT));
    }

    public void handleResponse(T response) {
        if (isLoadingEnabled())
            LatteLoader.stopLoading();
        // Only 200, 300, 301, 400 and 401 are handled by name. Any other code, such as 500, falls
        // to the default case and shows a fixed text instead of the server's message.
        switch (response.getStatusCode()) {
            case 200:
                onSuccess(response);
                break;
            case 300:
                onRedirect(response);
                break;
            case 301:
                handleError(new Exception(response.getMessage()));
                break;
            case 400:
                handleError(new Exception(response.getMessage()));
                break;
            case 401:
                new Exception(response.getMessage());
                onUnauthorized(response);
                break;
            default:
                handleError(new Exception("未定义的返回码"));
                break;
        }
    }

    public void onUnauthorized(T response) {
        ((MainActivity) Latte.getConfiguration(ConfigType.ACTIVITY_CONTEXT)).handleUnauthorized();
    }

    public void onRedirect(T response) {
    }

    /**
     * Returns false here, so the loader is never shown or stopped unless a subclass overrides
     * this. The answer must stay the same for the whole subscription, or a shown loader will never
     * be hidden.
     */
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onComplete() {
        if (isLoadingEnabled())
            LatteLoader.stopLoading();
    }

    @Override
    public void onError(Throwable e) {
        // The loader stops before handleError runs, so it is already gone when the toast appears.
        if (isLoadingEnabled())
            LatteLoader.stopLoading();
        handleError(e);
    }

    @Override
    public void onNext(Object o) {
        // The cast to T is unchecked, so every item on the stream must be a Response.
        handleResponse((T) o);
    }

}
