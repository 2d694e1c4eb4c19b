package com.torlaren.camera.CollageMaker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of a filled collage cell: one finger moves the photo, two fingers zoom it. Every
 * event also goes to the layout's gesture detector (a double tap opens the photo menu), and the
 * touched view is reported to the callback.
 */
public class DragTouchListener implements View.OnTouchListener {

    public interface TouchCallback {
        void onTouchCallback(View view);

        void onTouchUpCallback(View view);
    }

    private boolean enabled;
    private TouchCallback callback;
    private GestureDetector gestureDetector;

    private float lastX, lastY;
    private float startSpacing, startScale;
    private boolean restartPan;

    public void setDragEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setDraggable(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setScaleEnabled(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setRotateEnabled(boolean enabled) {
        setDragEnabled(enabled);
    }

    public void setTouchCallback(TouchCallback callback) {
        this.callback = callback;
    }

    public void setCallback(TouchCallback callback) {
        setTouchCallback(callback);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * Distance between the first two fingers on the screen; the view's own scale is taken out
     * of its local coordinates.
     */
    private static float spacing(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy) * view.getScaleX();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                restartPan = false;
                if (callback != null) {
                    callback.onTouchCallback(view);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    startSpacing = spacing(view, event);
                    startScale = view.getScaleX();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the pan from where it is.
                restartPan = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!enabled) {
                    break;
                }
                if (event.getPointerCount() >= 2) {
                    if (startSpacing > 0) {
                        float scale = startScale * spacing(view, event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else if (restartPan) {
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    restartPan = false;
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onTouchUpCallback(view);
                }
                break;
            default:
                break;
        }
        // Consumed, so a filled cell does not also take the click that picks a new photo.
        return true;
    }
}
