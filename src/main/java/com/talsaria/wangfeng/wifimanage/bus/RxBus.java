package com.talsaria.wangfeng.wifimanage.bus;

import a.a.f_2;
import a.a.i.c_2;

/**
 * 基于Rxjava的事件总线
 */
public final class RxBus {
    private final c_2<Object> subject = a.a.i.a_2.f().g();

    /**
     * The holder class delays creating the instance until the first getInstance call, and class
     * initialization makes this thread-safe.
     */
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

    public <T> f_2<T> observe(Class<T> eventType) {
        return subject.b(eventType);
    }

    /**
     * Every posted object goes to the one shared subject, whatever its type.
     */
    public void post(Object o) {
        subject.onNext(o);
    }

}
