/*
 * Toggles the tapped grid item in OpenGallery: it adds or removes the item's path in the shared
 * selectedPaths, flips its flag and redraws the cell. It then copies the count to
 * Gallery.selectedCount and shows it as the title.
 */
package com.torlaren.camera.Camera.CameraGallery;

import android.view.View;

class OpenGalleryItemListener implements OpenGallery.ItemClickListener {
    final OpenGallery openGallery;

    OpenGalleryItemListener(OpenGallery openGallery) {
        this.openGallery = openGallery;
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Selects only while the count is below Gallery.maxSelection. For example, with a cap of 3
        // and 3 picked, tapping an unticked item matches neither branch, and only the title
        // refresh runs.
        if (!OpenGallery.selectedFlags.get(position).equals(true) && OpenGallery.selectedPaths.size() < Gallery.maxSelection) {
            OpenGallery.selectedPaths.add(openGallery.paths.get(position));
            OpenGallery.selectedFlags.set(position, !OpenGallery.selectedFlags.get(position));
            openGallery.adapter.notifyItemChanged(position);
        } else if (OpenGallery.selectedFlags.get(position).equals(true) && OpenGallery.selectedPaths.indexOf(openGallery.paths.get(position)) != -1) {
            OpenGallery.selectedPaths.remove(OpenGallery.selectedPaths.indexOf(openGallery.paths.get(position)));
            OpenGallery.selectedFlags.set(position, !OpenGallery.selectedFlags.get(position));
            openGallery.adapter.notifyItemChanged(position);
        }
        Gallery.selectedCount = OpenGallery.selectedPaths.size();
        // Falls back to Gallery.title once nothing is selected.
        openGallery.setTitle(OpenGallery.selectedPaths.size() != 0 ? String.valueOf(OpenGallery.selectedPaths.size()) : Gallery.title);
    }
}
