/*
 * Builds the target File for a cropped image. It only makes sure the folder exists and never
 * creates the file itself.
 */
package com.talsaria.wangfeng.latte.ui.camera;

import com.talsaria.wangfeng.latte.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 相机相关工具
 */
public class LatteCamera {

    /**
     * 裁剪后图片的保存位置：FileUtil.BASE_DIR 下以时间命名的 jpg，文件由裁剪库写入
     */
    public static File createCropFile() {
        final File folder = new File(FileUtil.BASE_DIR);
        folder.mkdirs();
        // The name has one-second resolution, so two calls in the same second return the same file
        // name.
        final String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(folder, "CROP_" + time + ".jpg");
    }
}
