/*
 * Hashes passwords to lowercase hexadecimal MD5 text and switches an input field between masked
 * and plain display.
 */
package com.ixrovel.panda.util;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import java.security.MessageDigest;

/**
 * 密码工具
 */
public class PasswordUtil {

    /**
     * 密码的MD5摘要：UTF-8编码，32位小写十六进制
     */
    public static String Md5(String plain) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0-255, and %02x pads to two digits,
                // so byte 0x0a becomes "0a" and the whole result is 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // Any failure, including a null input, is rethrown as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * show为true时明文显示密码，false时隐藏；光标保持在末尾
     */
    public static void setPasswordState(EditText editText, boolean show) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.getText().length());
    }
}
