package com.talsaria.wangfeng.wifimanage.net;

import a.a.j;

public class SchedulerTransformers {


    public static <T> j<T,T> applySchedulers() {
        return upstream -> upstream
                .b(a.a.h.a_2.b())
                .a(a.a.a.b.a_2.a());
    }

}
