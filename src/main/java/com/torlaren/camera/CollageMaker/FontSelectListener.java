/*
 * Handles font picks in the collage editor: a tap applies the font and may show a one-time hint,
 * and a long press opens the text options panel.
 */
package com.torlaren.camera.CollageMaker;

import android.view.View;

import com.torlaren.camera.CollageMaker.adapters.TextFontAdapter;
import com.torlaren.camera.R;
import com.torlaren.camera.core.util.AppUtils;

class FontSelectListener implements TextFontAdapter.OnItemClickListener {

    final FreeCollageActivity activity;

    FontSelectListener(FreeCollageActivity collageEditorActivity) {
        activity = collageEditorActivity;
    }

    @Override
    public void onItemClick(int i, String str) {
        activity.fontAdapter.setSelectedPosition(i);
        activity.applyFont(str);
        // textTipShown limits the hint to once per activity instance, and only when
        // AppUtils.canTapBeautyText allows it.
        if (!activity.textTipShown && AppUtils.canTapBeautyText(activity)) {
            activity.textTipShown = true;
            activity.showTip(R.string.editor_tap_text);
        }
    }

    @Override
    public void onItemLongClick(int i, String str) {
        activity.textOptionsLayout.setVisibility(View.VISIBLE);
        // Snapshot of the text editor's state, taken as the options panel opens.
        activity.savedTextState = activity.textEditor.getCurrentState();
    }
}
