/*
 * Holds four shared static adjustment values, each starting at 50, which resetValues sets back to
 * 50 together.
 */
package com.torlaren.camera.editormodule;

public class AdjustmentValues {
    public static int firstValue = 50;
    public static int secondValue = 50;
    public static int thirdValue = 50;
    public static int fourthValue = 50;

    public static void resetValues() {
        firstValue = 50;
        secondValue = 50;
        thirdValue = 50;
        fourthValue = 50;
    }
}
