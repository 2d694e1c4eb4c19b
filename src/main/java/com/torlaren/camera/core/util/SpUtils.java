/*
 * Reads and writes key-value pairs in one SharedPreferences file named after the package, in
 * private mode. Every method opens that same file, so other classes share one namespace of keys.
 * put picks the typed setter from the value's runtime type and commits synchronously. The getters
 * return fixed defaults when a key is absent.
 */
package com.torlaren.camera.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference读写封装类
 * */
public class SpUtils {
    /**
     * 存入
     * @param context 上下文
     * @param key 键
     * @param value 值
     * */
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (editor == null){
            return;
        }

        // Only String, Boolean, Integer, Long and Float are written. Any other type, or null,
        // matches no branch, and an empty edit is still committed.
        if (value instanceof String){
            editor.putString(key, (String)value);
        }else if (value instanceof Boolean){
            editor.putBoolean(key, (boolean) value);
        }else if (value instanceof Integer){
            editor.putInt(key, (Integer)value);
        }else if (value instanceof Long){
            editor.putLong(key, (long) value);
        }else if (value instanceof Float){
            editor.putFloat(key, (float) value);
        }

        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    /**
     * 获取布尔型变量
     * @return 失败则返回false
     * */
    public static boolean getBoolean(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (sp != null){
            // Returns false for a missing key. A key stored with a different type throws
            // ClassCastException.
            return sp.getBoolean(key, false);
        }else{
            return false;
        }
    }

    /**
     * 获取int型变量
     * @return 失败则返回0
     * */
    public static int getInt(Context context, String key){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        if (sp != null){
            // Returns 0 for a missing key. Callers such as the tap counters rely on this as their
            // starting value.
            return sp.getInt(key, 0);
        }else{
            return 0;
        }
    }

}
