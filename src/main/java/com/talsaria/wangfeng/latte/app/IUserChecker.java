/*
 * An empty interface that declares no methods.
 */
package com.talsaria.wangfeng.latte.app;

public interface IUserChecker {
}
