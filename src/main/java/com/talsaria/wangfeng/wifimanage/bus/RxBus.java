/*
 * Delivers posted objects to subscribers that ask for a given class, through one shared subject.
 * The instance is created the first time getInstance runs, when the holder class is loaded.
 */
package com.talsaria.wangfeng.wifimanage.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

/**
 * 基于Rxjava的事件总线
 */
public final class RxBus {
    /**
     * PublishSubject only sends events posted after a subscriber joins; toSerialized delivers
     * concurrent post calls one at a time.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    private static class InstanceHolder {
        private static final RxBus instance = new RxBus();
    }


    private RxBus() {

    }

    /**
     * 单例RxBus
     */
    public static RxBus getInstance() {
        return InstanceHolder.instance;
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        // ofType filters and casts, so observing Object.class receives every event and a narrower
        // class receives only matching ones.
        return subject.ofType(eventType);
    }

    public void post(Object o) {
        subject.onNext(o);
    }

}
