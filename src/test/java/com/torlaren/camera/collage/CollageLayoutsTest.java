/*
 * Runs three tests for each layout, each given by its fragment name and its number of cells, and
 * chooses the layout in the editor through CollageLayoutChooser, as the user does. The first test
 * checks that the area is a square the width of the screen, that img1..imgN hold the selected
 * bitmaps in order, and that no img(N+1) exists. It then sets the padding bar, draws the area into
 * a bitmap, and samples each frame's visible part against its photo colour. After that it sets the
 * radius bar and checks each frame's four margins and its corner radius. The second test fills the
 * last cell from a picked image, then replaces that photo through the double-tap menu. The third
 * drags every divider far in both directions and checks that its centre stays inside its parent.
 * visiblePart turns a view's box into area coordinates, clipped by each ancestor.
 */
package com.torlaren.camera.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.torlaren.camera.CollageMaker.CollageUtils;
import com.torlaren.camera.CollageMaker.FreeCollageActivity;
import com.torlaren.camera.CollageMaker.ImageGalleryActivity;
import com.torlaren.camera.CollageMaker.RoundCornerFrameLayout;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.editormodule.PhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

/**
 * Every layout fragment, chosen in FreeCollageActivity's layout list as the user does: its cells
 * show the picked photos in order, each covering its frame in the drawn picture after a border
 * change, and the border and corner radius bars reach every frame.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageLayoutsTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> layouts() {
        // Each row is {name, cells}; cells is the highest img/fl index the layout must have, and
        // the test title is the name.
        return Arrays.asList(new Object[][]{
                // the 38 layouts of the first commit: name, cells
                {"CollageFour", 3}, {"CollageFive", 3}, {"CollageSeven", 3}, {"CollageEight", 3}, {"CollageNine", 3},
                {"CollageTen", 4}, {"CollageEleven", 4}, {"CollageTwelve", 4}, {"CollageThirteen", 4}, {"CollageFifteen", 5},
                {"CollageSeventeen", 4}, {"CollageEighteen", 4}, {"CollageNineteen", 4}, {"CollageTwenty", 4},
                {"CollageTwentyOne", 5}, {"CollageTwentyTwo", 5}, {"CollageTwentyThreee", 5}, {"CollageTwentyFour", 5},
                {"CollageTwentyFive", 5}, {"CollageTwentySeven", 5}, {"CollageTwentyEight", 5}, {"CollageTwentyNine", 5},
                {"CollageThirty", 5}, {"CollageThirtyOne", 5}, {"CollageThirtyTwo", 5}, {"CollageThirtyThree", 6},
                {"CollageThirtyFour", 6}, {"CollageThirtySeven", 6}, {"CollageThirtyEight", 6}, {"CollageFourty", 5},
                {"CollageFourtyOne", 5}, {"CollageFourtyTwo", 8}, {"CollageFourtyThree", 8}, {"CollageFourtySix", 10},
                {"CollageFourtySeven", 10}, {"CollageFourtyEight", 9}, {"CollageFifty", 4}, {"CollageExtraTwo", 7},
                // the 13 whose fragments were missing
                {"CollageOne", 2}, {"CollageTwo", 2}, {"CollageThree", 2}, {"CollageSix", 3}, {"CollageFourteen", 4},
                {"CollageTwentySix", 5}, {"CollageThirtyFive", 6}, {"CollageThirtySix", 6}, {"CollageThirtyNine", 6},
                {"CollageFourtyFour", 8}, {"CollageFourtyFive", 8}, {"CollageFourtyNine", 9}, {"CollageExtraOne", 7},
        });
    }

    private final String layout;
    private final int cells;

    public CollageLayoutsTest(String layout, int cells) {
        this.layout = layout;
        this.cells = cells;
    }

    @Test
    public void chosenLayoutFillsItsCellsAndTakesBorderAndRadius() {
        // Ten photos are selected because the largest layout here has ten cells, so every cell has
        // a photo to show.
        CollageTestSupport.selectPhotos(10);
        FreeCollageActivity activity = CollageLayoutChooser.openEditor();
        View layoutView = CollageLayoutChooser.choose(activity, layout);

        // The layout ran: the collage area is a square as wide as the screen.
        View area = layoutView.findViewById(R.id.main_rel);
        // Both the width and the height are compared with the screen width, which pins the area to
        // a full-width square.
        int side = MainApplication.getScreenWidth();
        assertEquals(side, area.getWidth());
        assertEquals(side, area.getHeight());
        // Cell k shows photo k, and there is no further cell.
        for (int k = 1; k <= cells; k++) {
            // assertSame checks that cell k holds the exact bitmap instance at index k-1 of the
            // shared selection, not a copy.
            Drawable drawable = ((ImageView) CollageLayoutChooser.view(layoutView, "img", k)).getDrawable();
            assertTrue(layout + " img" + k, drawable instanceof BitmapDrawable);
            assertSame(layout + " img" + k, ImageGalleryActivity.selectedBitmaps.get(k - 1), ((BitmapDrawable) drawable).getBitmap());
        }
        // view() returns null when no resource id named img(cells+1) exists or when the layout has
        // no such view, so together with the loop this fixes the cell count exactly.
        assertEquals(null, CollageLayoutChooser.view(layoutView, "img", cells + 1));

        // After a border change, the picture drawn as the save draws it shows photo k across frame
        // k's visible part, edge to edge (sampled before the radius rounds the corners off).
        ((SeekBar) activity.findViewById(R.id.collage_padding_seekbar)).setProgress(12);
        // Advancing the main looper clock by two seconds lets any delayed work that the border
        // change posted run before the picture is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Bitmap drawn = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        area.draw(new Canvas(drawn));
        for (int k = 1; k <= cells; k++) {
            float[] part = visiblePart(CollageLayoutChooser.view(layoutView, "fl", k), area);
            // The 36 samples form a 6x6 grid, with column i % 6 and row i / 6, inset 2 px from the
            // left and top and 3 px from the right and bottom; for a part spanning 0..100 the x
            // values are round(2 + 95·c/5), which gives 2, 21, 40, 59, 78 and 97.
            for (int i = 0; i < 36; i++) {
                int x = Math.round(part[0] + 2 + (part[2] - part[0] - 5) * (i % 6) / 5f);
                int y = Math.round(part[1] + 2 + (part[3] - part[1] - 5) * (i / 6) / 5f);
                // The colours are compared as hex strings so that a failure prints readable ARGB
                // values.
                assertEquals(layout + " fl" + k + " at " + x + "," + y,
                        Integer.toHexString(CollageTestSupport.COLORS[k - 1]), Integer.toHexString(drawn.getPixel(x, y)));
            }
        }

        // Every frame: the full border on the collage's outer edges, half of it inside; the radius.
        ((SeekBar) activity.findViewById(R.id.collage_radius_seekbar)).setProgress(9);
        shadowOf(Looper.getMainLooper()).idle();
        // Integer division in border / 2 rounds the inner half-border down for an odd pixel count.
        int border = CollageUtils.dpToPx(activity, 12);
        for (int k = 1; k <= cells; k++) {
            View frame = CollageLayoutChooser.view(layoutView, "fl", k);
            // The frame's parent cell, clipped to the area, decides which edges lie on the
            // collage's outer boundary; an edge within 2 px of the area's edge counts as outer.
            float[] cell = visiblePart((View) frame.getParent(), area);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();
            String name = layout + " fl" + k;
            // An outer edge expects the full border in its margin and an inner edge half of it,
            // the same rule for each side.
            assertEquals(name + " left", cell[0] < 2 ? border : border / 2, params.leftMargin);
            assertEquals(name + " top", cell[1] < 2 ? border : border / 2, params.topMargin);
            assertEquals(name + " right", cell[2] > side - 2 ? border : border / 2, params.rightMargin);
            assertEquals(name + " bottom", cell[3] > side - 2 ? border : border / 2, params.bottomMargin);
            assertEquals(name, CollageUtils.dpToPx(activity, 9), ((RoundCornerFrameLayout) frame).getCornerRadius());
        }
    }


    @Test
    public void photoPickedForTheLastEmptyCellIsTheOneItsMenuEdits() throws Exception {
        // A MediaStore is installed so that the picked content URI resolves when the editor loads
        // it.
        CollageTestSupport.installMediaStore();
        // COLORS[9] is the colour that the final check reads back from the editor's source bitmap.
        Uri picked = CollageTestSupport.addImage("Camera", "picked.png", CollageTestSupport.COLORS[9]);
        // Only one photo is selected, and every layout has at least two cells, so no selected
        // photo maps to cell `cells`.
        CollageTestSupport.selectPhotos(1);
        FreeCollageActivity activity = CollageLayoutChooser.openEditor();
        View layoutView = CollageLayoutChooser.choose(activity, layout);
        View last = CollageLayoutChooser.view(layoutView, "img", cells);

        // Clicking the cell should start a picker for result; the shadow returns that intent, and
        // receiveResult delivers the picked URI as its data.
        last.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        // Changing the photo through its menu leaves as many GL surfaces as before.
        ViewGroup surfaces = layoutView.findViewById(R.id.glview_container);
        int count = surfaces.getChildCount();
        // Each pair is {action, ms after t}; two down/up taps 150 ms apart form the double tap
        // that shows the photo menu dialog.
        int[][] taps = {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}};
        // Change runs before edit: change picks the same image again and checks the surface count,
        // then edit copies the current photo into PhotoEditor.sourceBitmap for the final
        // assertion.
        for (int button : new int[]{R.id.photo_edit_change, R.id.photo_edit_edit}) {
            // A fresh uptime base per button keeps the second double tap's times later than the
            // first's.
            long t = SystemClock.uptimeMillis();
            for (int[] tap : taps) {
                last.dispatchTouchEvent(MotionEvent.obtain(t, t + tap[1], tap[0], 10, 10, 0));
            }
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (button == R.id.photo_edit_change) {
                pick = shadowOf(activity).getNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
                shadowOf(Looper.getMainLooper()).idle();
                // The count is taken before the menu is used, so a change that added a GL surface
                // without removing one would fail here.
                assertEquals(layout, count, surfaces.getChildCount());
            }
        }
        assertEquals(layout, Integer.toHexString(CollageTestSupport.COLORS[9]), Integer.toHexString(PhotoEditor.sourceBitmap.getPixel(1, 1)));
    }

    @Test
    public void dividerDraggedPastItsBoundsStopsInsideItsPart() {
        CollageTestSupport.selectPhotos(10);
        FreeCollageActivity activity = CollageLayoutChooser.openEditor();
        View layoutView = CollageLayoutChooser.choose(activity, layout);
        // The loop stops at the first missing divN, so it covers div1, div2 and so on in order,
        // and a layout with no divider runs it zero times.
        for (int d = 1; CollageLayoutChooser.view(layoutView, "div", d) != null; d++) {
            // Forty diagonal moves of 40 px one way, on a fresh layout, then the other way.
            for (int step : new int[]{40, -40}) {
                // choose returns a new layout view each time, so the divider is looked up again
                // rather than reused from layoutView.
                View divider = CollageLayoutChooser.view(CollageLayoutChooser.choose(activity, layout), "div", d);
                divider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
                for (int i = 0; i < 40; i++) {
                    // Every move reports the same point, 40 px from the down point on both axes;
                    // idling after each lets the layout pass it triggers run before the next one.
                    divider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50 + step, 50 + step, 0));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                divider.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 50 + step, 50 + step, 0));
                View parent = (View) divider.getParent();
                // The centre is measured in the parent's coordinates, since getX and getY are
                // relative to the parent and include translation.
                float x = divider.getX() + divider.getWidth() / 2f, y = divider.getY() + divider.getHeight() / 2f;
                String where = layout + " div" + d + " centred at " + x + "," + y + " after moves of " + step;
                // The bounds are inclusive, so a centre exactly on the parent's edge passes.
                assertTrue(where, x >= 0 && x <= parent.getWidth() && y >= 0 && y <= parent.getHeight());
            }
        }
    }

    // The part of a view inside the collage area (each parent clips it): left, top, right, bottom.
    private static float[] visiblePart(View view, View area) {
        // The box starts in the view's own coordinates: left and top 0, right and bottom its size.
        float[] part = {0, 0, view.getWidth(), view.getHeight()};
        for (View v = view; v != area; v = (View) v.getParent()) {
            View parent = (View) v.getParent();
            // Each step shifts the box by v's position into the parent's coordinates and clamps it
            // to the parent's size; for example, a view 100 wide at x = -30 in a 360-wide parent
            // becomes 0..70.
            part = new float[]{Math.max(0, part[0] + v.getX()), Math.max(0, part[1] + v.getY()),
                    Math.min(parent.getWidth(), part[2] + v.getX()), Math.min(parent.getHeight(), part[3] + v.getY())};
        }
        return part;
    }
}
