package com.qualarex.attendance.utils.image;

import android.os.Environment;

import java.io.File;

/**
 * 头像图片保存目录
 */
public class Const {

    // 以"/"结尾，调用处直接拼接文件名
    public static final String DATA_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/attendance/";

    static {
        // 调用处直接在该目录下创建文件，类加载时先建好目录
        new File(DATA_PATH).mkdirs();
    }
}
