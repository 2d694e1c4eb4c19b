package com.torlaren.camera.CollageMaker;

/**
 * Receives the collage editor's settings for the shown layout: filter intensity, border width in
 * dp, filter config and corner radius in px.
 */
public interface ParamChangeListener {
    void setFilterIntensity(float v);

    void setBorder(int i);

    void setFilter(String s);

    void setCornerRadius(int i);
}
