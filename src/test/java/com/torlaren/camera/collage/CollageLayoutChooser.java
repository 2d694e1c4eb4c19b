package com.torlaren.camera.collage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.torlaren.camera.CollageMaker.FreeCollageActivity;
import com.torlaren.camera.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The layout chooser of the collage editor, and the views of a layout. */
final class CollageLayoutChooser {
    private CollageLayoutChooser() {
    }

    /** Opens the editor as the picker's OK does, with the photos of the shared list. */
    static FreeCollageActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeCollageActivity.class);
        return Robolectric.buildActivity(FreeCollageActivity.class, intent).setup().get();
    }

    /** Taps the chooser entry that previews the named layout; returns the editor's layout view. */
    static View choose(FragmentActivity activity, String layout) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.collage_layout_list);
        View entry = null;
        for (int i = 0; i < list.getChildCount() && entry == null; i++) {
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            Fragment preview = activity.getSupportFragmentManager().findFragmentById(item.getChildAt(0).getId());
            if (preview.getClass().getSimpleName().equals(layout)) {
                entry = item.getChildAt(1);
            }
        }
        assertNotNull("no chooser entry for " + layout, entry);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.collage_fragment_container);
        assertNotNull(current);
        if (!current.getClass().getSimpleName().equals(layout)) {
            throw new AssertionError("editor shows " + current.getClass().getSimpleName() + ", not " + layout);
        }
        return current.getView();
    }

    /** The view named prefix + k (img3, fl3, rl3, div3) in a layout, or null. */
    static View view(View layoutView, String prefix, int k) {
        int id = layoutView.getResources().getIdentifier(prefix + k, "id", layoutView.getContext().getPackageName());
        return id == 0 ? null : layoutView.findViewById(id);
    }
}
