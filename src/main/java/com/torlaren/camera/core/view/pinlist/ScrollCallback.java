package com.torlaren.camera.core.view.pinlist;

/**
 * Communication between Parent and Child recyclerview
 */
public interface ScrollCallback {

    /**
     * Set child scrollable state for parent
     */
    void setChildScrollable(boolean scrollable);

    /**
     * Fling the parent with its last touch velocity
     */
    void flingParent();
}
