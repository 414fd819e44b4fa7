/*
 * Writes a Bitmap into a directory as a JPEG file at quality 100, and creates the directory first
 * if it is absent. An IOException while opening the file is printed and gives false. A failure
 * while closing is printed and does not change the result.
 */
package com.qualarex.attendance.utils.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * SD卡读写
 */
public class SDCardHelper {

    /**
     * 把Bitmap以JPEG格式保存到dir目录下的fileName文件
     *
     * @return 保存成功返回true
     */
    public static boolean saveBitmapSDCard(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            // The compress result is returned as is, and the finally block still closes the stream
            // after that value is computed.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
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
}
