/*
 * File helpers under a base folder on external storage. createFile creates any missing folders and
 * an empty file, and returns the File whether or not it was created just now.
 */
package com.talsaria.wangfeng.latte.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 外部存储上的文件工具
 */
public class FileUtil {

    /**
     * 应用在外部存储上的目录
     */
    public static final String BASE_DIR = Environment.getExternalStorageDirectory().getPath() + "/hbox/";

    /**
     * 在 dir 目录下创建名为 name 的文件（目录不存在时一并创建），已存在则直接返回
     */
    public static File createFile(String dir, String name) throws IOException {
        final File folder = new File(dir);
        folder.mkdirs();
        final File file = new File(folder, name);
        file.createNewFile();
        return file;
    }
}
