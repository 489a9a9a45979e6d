/*
 * Supplies a reusable compose() step: the upstream is subscribed on the IO scheduler, and its
 * results are delivered on the Android main thread.
 */
package com.talsaria.wangfeng.wifimanage.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformers {


    public static <T> ObservableTransformer<T,T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
