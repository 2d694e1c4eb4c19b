/*
 * Applies the tapped filter in the collage editor and sets the intensity seek bar to that filter's
 * stored progress.
 */
package com.torlaren.camera.CollageMaker;

import com.torlaren.camera.CollageMaker.adapters.EffectsAdapter;
import com.torlaren.camera.filters.FilterItem;

class EffectSelectListener implements EffectsAdapter.OnItemClickListener {
    final FreeCollageActivity activity;

    EffectSelectListener(FreeCollageActivity collageEditorActivity) {
        activity = collageEditorActivity;
    }

    @Override
    public void onItemClick(int i, int i2) {
        activity.effectsAdapter.setSelectedPosition(i);
        // effectList holds FilterItem entries at the same positions as the adapter's items.
        activity.applyFilter(((FilterItem) activity.effectList.get(i)).getFilter());
        int progress = activity.effectsAdapter.getProgress(i);
        // Detached first so setProgress does not call back into the activity with the restored
        // value.
        activity.effectSeekBar.setOnSeekBarChangeListener(null);
        activity.effectSeekBar.setProgress(progress);
        // Position 0 gets no seek bar listener
        if (i != 0) {
            activity.effectSeekBar.setOnSeekBarChangeListener(activity);
        }
        // Intensity is reset to full whatever the restored seek bar position.
        activity.setFilterIntensity(1.0f);
    }

    @Override
    public void onItemLongClick(int i, int i2) {

    }
}
