/*
 * Callback invoked by BaseTimerTask each time its timer fires.
 */
package com.talsaria.wangfeng.latte.util.timer;

/**
 * Timer各个实现都需要实现onTimer这个方法
 */
public interface ITimerListener
{
    void onTimer();
}
