package com.qualarex.attendance.utils;

public class UtilStatic {

    /**
     * 应用程序路径
     */
    //全局sdcard main路径
    public static String applicationSDDir = "";
    //全局数据路径 getFilesDir
    public static String applicationDir = "";

}
