/*
 * TimerTask that forwards each run to an ITimerListener; with a null listener each run does
 * nothing.
 */
package com.talsaria.wangfeng.latte.util.timer;

import java.util.TimerTask;

/**
 * 时间管理类
 */

public class BaseTimerTask extends TimerTask
{
    private ITimerListener listener;

    public BaseTimerTask(ITimerListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void run()
    {
        if (listener != null)
            listener.onTimer();
    }
}
