package com.torlaren.camera.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.torlaren.camera.CollageMaker.FreeCollageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * Dragging a divider moves the edge between its two cells: the first grows by the drag, the
 * second shrinks and moves by it. One layout of the first commit and one of the added ones.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageDividerTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        // layout, whether div1 is vertical (between columns), and the two cells it parts
        return Arrays.asList(new Object[][]{
                {"CollageEight", true, 1, 2},
                {"CollageSix", false, 1, 2},
        });
    }

    private final String layout;
    private final boolean vertical;
    private final int first;
    private final int second;

    public CollageDividerTest(String layout, boolean vertical, int first, int second) {
        this.layout = layout;
        this.vertical = vertical;
        this.first = first;
        this.second = second;
    }

    @Test
    public void draggingTheDividerResizesItsCells() {
        CollageTestSupport.selectPhotos(3);
        FreeCollageActivity activity = CollageLayoutChooser.openEditor();
        View fragmentView = CollageLayoutChooser.choose(activity, layout);
        View divider = CollageLayoutChooser.cell(fragmentView, "div", 1);
        View a = CollageLayoutChooser.cell(fragmentView, "rl", first);
        View b = CollageLayoutChooser.cell(fragmentView, "rl", second);
        int sizeA = size(a), sizeB = size(b);
        float posB = vertical ? b.getX() : b.getY();
        float posDivider = vertical ? divider.getX() : divider.getY();

        // Down, then a move of 40 px to the right (or down), then up.
        long time = SystemClock.uptimeMillis();
        divider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE,
                vertical ? 45 : 5, vertical ? 5 : 45, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP,
                vertical ? 45 : 5, vertical ? 5 : 45, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(sizeA + 40, size(a));
        assertEquals(sizeB - 40, size(b));
        assertEquals(posB + 40, vertical ? b.getX() : b.getY(), 0.5f);
        assertEquals(posDivider + 40, vertical ? divider.getX() : divider.getY(), 0.5f);
    }

    private int size(View cell) {
        return vertical ? cell.getWidth() : cell.getHeight();
    }
}
