/*
 * Formats a float with Float.toString and drops a trailing ".0": 3.0f gives "3", while 2.5f stays
 * "2.5".
 */
package com.torlaren.camera.core.util;

public class FloatFormatter {

    /**
     * 整数值去掉末尾的 ".0"
     */
    public static String toTrimmedString(float value) {
        String s = Float.toString(value);
        if (s.endsWith(".0")) {
            s = s.substring(0, s.indexOf("."));
        }
        return s;
    }
}
