/*
 * Measures the byte size of a file or a whole directory tree, formats byte counts with one decimal
 * in B, KB, MB or GB, and empties a directory while keeping the directory itself. Both sizing and
 * deletion walk directories recursively.
 */
package com.qualarex.attendance.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具类：计算大小、格式化大小、清空文件夹
 */
public class UtilFile {

    /**
     * 获取文件或文件夹（递归）的大小，单位字节
     */
    public static long getFileSize(String path) {
        return getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        if (!file.exists()) {
            // A missing path counts as 0 bytes rather than an error.
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null when the directory cannot be read; that subtree then adds
        // nothing.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化文件大小，如 0B、512B、1.2KB、3.4MB、1.0GB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.0");
        // Powers of 1024 pick the unit: 1536 falls in the KB range and prints as 1.5KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }

    /**
     * 删除文件夹里的所有内容，文件夹本身保留
     *
     * @return 全部删除成功返回true
     */
    public static boolean deleteFile(String path) {
        File dir = new File(path);
        // A missing path or a plain file returns false without deleting anything.
        if (!dir.isDirectory()) {
            return false;
        }
        boolean result = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // &= keeps going after a failure so every child is attempted, while any single
                // false makes the result false.
                result &= deleteAll(child);
            }
        }
        return result;
    }

    // 删除文件或文件夹（连同其内容）
    private static boolean deleteAll(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored here, but a directory that still has contents
                    // cannot be deleted, so its own delete below reports the failure.
                    deleteAll(child);
                }
            }
        }
        return file.delete();
    }
}
