/*
 * Generic one-method callback that receives a single argument of type T.
 */
package com.talsaria.wangfeng.latte.util.callback;

/**
 * 定义返回信号
 */

public interface IGlobalCallback<T>
{
    void onCallback(T args);
}
