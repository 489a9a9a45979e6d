/*
 * Keys for the shared configuration map; Configurator stores each entry under the key's name()
 * string.
 */
package com.talsaria.wangfeng.latte.app;

public enum ConfigType {
    API_HOST,
    APPLICATION_CONTEXT,
    CONFIG_READY,
    ICON,
    INTERCEPTORS,
    WECHAT_APP_ID,
    WECHAT_APP_SECRET,
    JAVASCRIPT_INTERFACE,
    WEB_EVENT,
    WEB_HOST,
    ACTIVITY_CONTEXT

}
