/*
 * Stores and reads preferences in one private file, attendance_sp, and picks the typed accessor
 * from the runtime type of the value or of the default. Integer, Boolean and Long keep their
 * types. Any other value, such as a Float, is saved as its toString text, so it must be read back
 * with a String default. Writes use apply, which updates memory at once and writes the file in the
 * background.
 */
package com.qualarex.attendance.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 统一存取类，所有数据保存在同一个文件中
 */
public class UtilSP {

    // 保存数据的文件名
    private static final String FILE_NAME = "attendance_sp";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型选择保存方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSP(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value is passed as a null string, which SharedPreferences treats as removing
            // the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值的类型相同
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSP(context);
        // If the key holds a different type from the default's, the typed getter throws
        // ClassCastException.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or an unhandled type such as Float, is returned as is without reading:
        // after put(key, 1.5f), a Float default ignores the stored "1.5".
        return defaultObject;
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        getSP(context).edit().clear().apply();
    }
}
