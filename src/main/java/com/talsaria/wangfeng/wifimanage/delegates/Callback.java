/*
 * Generic one-method callback that receives a single result of type T.
 */
package com.talsaria.wangfeng.wifimanage.delegates;

public interface Callback<T> {
    void onResult(T data);
}
