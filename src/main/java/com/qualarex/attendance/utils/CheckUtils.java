/*
 * Form-input checks that report the first problem to the user as a short toast and return whether
 * the input passed. The empty-field check pairs each content with the message at the same index.
 * The phone check leaves the format rule to RegexUtils.isMobileNumber.
 */
package com.qualarex.attendance.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.qualarex.attendance.R;
import com.qualarex.attendance.utils.regex.RegexUtils;

public class CheckUtils {

    private static final String TAG = CheckUtils.class.getSimpleName();

    /**
     * 输入信息内容不为空！
     */
    public static boolean checkEditNotNull(Context context, String[] rationales, final String... contents) {
        boolean result = false;
        // Mismatched arrays are logged and cut to the shorter length: with three messages and two
        // contents, only the first two pairs are checked and the third message is ignored.
        int minLength = Math.min(rationales.length, contents.length);
        String[] tempRationales = new String[minLength];
        String[] tempContents = new String[minLength];
        if (rationales.length != contents.length) {
            Log_e(context.getString(R.string.content_rationale_not_equal));
            System.arraycopy(rationales, 0, tempRationales, 0, minLength);
            System.arraycopy(contents, 0, tempContents, 0, minLength);
        } else {
            tempRationales = rationales;
            tempContents = contents;
        }
        for (int i = 0; i < tempContents.length; i++) {
            // Null or zero-length text counts as empty, but whitespace-only text passes; checking
            // stops at the first empty field, so only its message is shown.
            if (isEmpty(tempContents[i])) {
                toast(context, tempRationales[i]);
                return result;
            }
        }
        result = true;
        return result;
    }

    /**
     * 检验手机号码格式是否正确
     */
    public static boolean checkPhoneNumberIsValid(Context context, String phoneNumber) {
        boolean result = true;
        if (!RegexUtils.isMobileNumber(phoneNumber)) {
            result = false;
            //手机号码格式不正确！
            toast(context, context.getString(R.string.register_wrong_format));
        }
        return result;
    }

    /**
     * 入参string为空
     */
    private static boolean isEmpty(String content) {
        return TextUtils.isEmpty(content);
    }

    private static void toast(Context context, String rationale) {
        ToastUtil.shortToast(context, rationale);
    }

    private static void Log_e(String logContent) {
        Log.e(TAG, logContent);
    }

}
