package com.talsaria.wangfeng.wifimanage.net;

/**
 * 局域网接口
 */
public interface LocalApi {
}
