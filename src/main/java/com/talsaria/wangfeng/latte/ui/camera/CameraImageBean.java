/*
 * Process-wide holder for one image Uri. The single instance keeps whatever path was set last,
 * which is null until the first set, and each set replaces the one before it.
 */
package com.talsaria.wangfeng.latte.ui.camera;

import android.net.Uri;

/**
 * 保存最近一次拍照得到的图片 Uri，拍照返回后据此裁剪
 */
public final class CameraImageBean {

    private static final CameraImageBean INSTANCE = new CameraImageBean();

    private Uri mPath = null;

    public static CameraImageBean getInstance() {
        return INSTANCE;
    }

    public Uri getPath() {
        return mPath;
    }

    public void setPath(Uri path) {
        this.mPath = path;
    }
}
