/*
 * Runs one drag test on two layouts, each given by its fragment name and a flag that says whether
 * its first divider moves along x (true, so cells are measured by width and x) or along y (false,
 * so by height and y). The test selects three photos, opens the editor, chooses the layout,
 * records the sizes and positions of rl1, rl2 and div1, sends a down, move, up sequence to div1,
 * and idles the main looper so the resulting layout pass runs before it reads the new values. The
 * size and position helpers pick the axis from the flag, so both orientations share one test body.
 */
package com.torlaren.camera.collage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collection;

/**
 * Dragging div1 moves the edge between rl1 and rl2: rl1 grows by the drag, rl2 shrinks and moves
 * by it. One layout of the first commit (columns) and one of the added ones (rows).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageDividerTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        // Each row is {layout name, vertical}; the name becomes the test title through {0}.
        return Arrays.asList(new Object[][]{{"CollageEight", true}, {"CollageSix", false}});
    }

    private final String layout;
    private final boolean vertical;

    public CollageDividerTest(String layout, boolean vertical) {
        this.layout = layout;
        this.vertical = vertical;
    }

    @Test
    public void draggingTheDividerResizesItsCells() {
        CollageTestSupport.selectPhotos(3);
        View layoutView = CollageLayoutChooser.choose(CollageLayoutChooser.openEditor(), layout);
        View divider = CollageLayoutChooser.view(layoutView, "div", 1);
        View first = CollageLayoutChooser.view(layoutView, "rl", 1);
        View second = CollageLayoutChooser.view(layoutView, "rl", 2);
        // Positions are cast to int so that the later comparisons are exact integer equalities.
        int[] before = {size(first), size(second), (int) position(second), (int) position(divider)};

        // Down, a move of 40 px right (or down), up.
        int x = vertical ? 45 : 5, y = vertical ? 5 : 45;
        divider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        // Without this idle the pending layout pass would not have run, and the widths and
        // positions would still read their old values.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before[0] + 40, size(first));
        assertEquals(before[1] - 40, size(second));
        assertEquals(before[2] + 40, (int) position(second));
        assertEquals(before[3] + 40, (int) position(divider));
    }

    private int size(View view) {
        return vertical ? view.getWidth() : view.getHeight();
    }

    private float position(View view) {
        return vertical ? view.getX() : view.getY();
    }
}
