/*
 * Recompresses an image file to JPEG under Constant.DATA_PATH, and decodes an image file
 * downsampled toward a target size. getBitmapFromFile reads only the dimensions first, then
 * decodes with a power-of-two sample size.
 */
package com.qualarex.attendance.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与读取
 */
public class BitmapUtil {

    /**
     * 把srcPath的图片以JPEG按quality质量压缩，保存为Constant.DATA_PATH + fileName
     *
     * @return 压缩后文件的路径，失败返回null
     */
    public static String saveImage(String srcPath, String fileName, int quality) {
        // Decodes the full-size image; an unreadable source returns null before any file is
        // created.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return null;
        }
        // An existing file with this name is overwritten.
        File file = new File(Constant.DATA_PATH + fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // quality runs from 0 to 100, as Bitmap.compress defines it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取图片文件，按目标宽高缩小采样，避免加载原图
     */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 先只读取图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while both halved dimensions still cover the target: a 4000x3000 image with
        // target 1000x750 goes 1, 2, 4 and decodes at 1000x750. Width and height are expected to
        // be positive.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        // Turned off so the second decode returns pixels instead of only filling outWidth and
        // outHeight.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
