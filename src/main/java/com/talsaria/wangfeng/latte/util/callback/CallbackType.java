package com.talsaria.wangfeng.latte.util.callback;

/**
 * 定义各种Action
 */

public enum CallbackType
{
    /**
     * Declaration order fixes each constant's ordinal; reordering changes ordinal() values.
     */
    ON_CROP,        //图片裁剪
    TAG_PUSH_OPEN,  //Jpush打开通知的tag
    TAG_PUSH_CLOSE, //Jpush关闭通知的tag
    ON_SCAN         //扫描二维码
}
