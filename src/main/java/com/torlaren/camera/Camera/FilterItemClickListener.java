/*
 * Handles a tap on a filter row. It stores the position in the static filterIndex, moves the
 * adapter highlight, saves that item's config, shows the filter name, and posts
 * FilterApplyRunnable so the camera view gets the config.
 */
package com.torlaren.camera.Camera;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

class FilterItemClickListener implements OnItemChildClickListener{

    final CameraActivity activity;

    FilterItemClickListener(CameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        CameraActivity.filterIndex = position;
        activity.filterAdapter.setSelectedPosition(CameraActivity.filterIndex);
        // Static, so the chosen config is shared across CameraActivity instances and read later by
        // FilterApplyRunnable.
        CameraActivity.currentFilterConfig = activity.filterList.get(position).getConfig();//更改滤镜
        activity.showFilterName(activity.getResources().getString(activity.filterList.get(position).getNameRes()));//显示滤镜名
        try {
            // Position 0 hides the intensity bar. Any other filter shows it at 100, which
            // IntensitySeekBarListener turns into 1.0f.
            if(CameraActivity.filterIndex != 0){//滤镜强度显示隐藏
                activity.filterSeekBar.setVisibility(View.VISIBLE);
                activity.filterSeekBar.setProgress(100);
            }else{
                activity.filterSeekBar.setVisibility(View.INVISIBLE);
            }
            activity.mainHandler.post(new FilterApplyRunnable(this));
        }catch (Exception e){}
    }
}
