package com.torlaren.camera.core.view.tab.title;

/**
 * One tab title; the navigator tells it when it becomes the current tab and when it stops being it.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
