/*
 * Wraps one private preferences file for strings, booleans and serialized objects. Writes use
 * commit, which persists synchronously and blocks the caller until done. saveObject and readObject
 * go through the string setter and getter, so an object lives under an ordinary string key and can
 * be read back by getPreference as its Base64 text.
 */
package com.ixrovel.panda.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * @描述：SharedPreferences存取（文件名WebConfig.PREFNAME）。
 * 没有的字符串返回""，没有的布尔值返回false，没有的对象返回null；
 * 对象经Java序列化后以Base64字符串存入同一文件。
 */
public class PrefUtil {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(WebConfig.PREFNAME, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void setPreferences(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * value为null时删除该键，之后readObject返回null
     */
    public static void saveObject(Context context, String key, Object value) {
        if (value == null) {
            getPrefs(context).edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            oos.close();
            // Base64.DEFAULT inserts line breaks into long output; decoding with the same flag
            // accepts them.
            setPreferences(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            // A failed serialization is only logged, and any value saved earlier under the key
            // stays in place.
            LogUtil.e("PrefUtil", "saveObject " + key + ": " + e);
        }
    }

    public static Object readObject(Context context, String key) {
        String data = getPreference(context, key);
        // An absent or removed key reads as the empty string, which is how a missing object comes
        // back as null.
        if (data.length() == 0) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            Object value = ois.readObject();
            ois.close();
            return value;
        } catch (Exception e) {
            // Undecodable or non-deserializable data is logged and returned as null, the same as
            // an absent key.
            LogUtil.e("PrefUtil", "readObject " + key + ": " + e);
            return null;
        }
    }
}
