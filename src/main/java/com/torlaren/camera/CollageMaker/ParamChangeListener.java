package com.torlaren.camera.CollageMaker;

/**
 * Receives edits to one item's scale, color, text and alpha.
 */
public interface ParamChangeListener {
    void setScale(float v);

    void setColor(int i);

    void setText(String s);

    void setAlpha(int i);
}
