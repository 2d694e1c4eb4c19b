package com.torlaren.camera.filters.config;

import android.content.Context;

import com.torlaren.camera.filters.view.MagicBaseView;

/**
 * Shared state of the filter camera: the view it drives, the beauty level and where a recording
 * goes (directory + fileName).
 */
public class FilterState {

    public static Context context;

    public static MagicBaseView view;

    public static int beautyLevel = 0;

    public static String directory;

    public static String fileName;
}
