/*
 * Turns a long press on an album row in OneFragment into the opened album screen. It reloads that
 * bucket's image paths and groups them by each file's last-modified date. It then hands the groups
 * and the folder name to OpenGalleryItem's static fields before starting that activity. Sections
 * follow the order in which a date first appears in OneFragment.imagePaths.
 */
package com.torlaren.camera.Camera.CameraGallery.Fragments;

import android.content.Intent;
import android.view.View;

import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;
import com.torlaren.camera.Camera.CameraGallery.OpenGalleryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

class BucketClickListener implements OneFragment.ItemClickListener {
    final OneFragment fragment;

    BucketClickListener(OneFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plain taps do nothing; only long presses open an album.
     */
    @Override
    public void onItemClick(View view1, int position1) {

    }

    @Override
    public void onItemLongClick(View view1, int position1) {

        // A null bucket list or a null entry ends the handler without opening anything.
        if (fragment.buckets == null || fragment.buckets.get(position1) == null) return;

        Bucket bucket = fragment.buckets.get(position1);
        // Fills the static OneFragment.imagePaths that the loop below reads, so it must run first.
        fragment.loadImagesOfBucket(bucket.getName());
        OpenGalleryItem.headerTitle = bucket.getName();

        ArrayList<ArrayList<GalleryMedia>> listMain = new ArrayList<>();
        String date;

        ArrayList<String> date1 = new ArrayList<>();
        ArrayList<GalleryMedia> list = new ArrayList<>();

        // Split each file's last-modified date ("EEE MMM dd HH:mm:ss zzz yyyy") into its parts
        for (int i = 0; i < OneFragment.imagePaths.size(); i++) {
            File f1 = new File(OneFragment.imagePaths.get(i));
            Date lastMod = new Date(f1.lastModified());
            date = lastMod.toString();
            String[] months = date.split(" ");
            // After splitting on spaces, the last token is the year, index 1 the abbreviated month
            // name and index 2 the two-digit day; parseInt turns that day into an int, so "05"
            // becomes 5.
            GalleryMedia galleryMedia = new GalleryMedia(OneFragment.imagePaths.get(i), months[months.length - 1], months[1], Integer.parseInt(months[2]), false);
            date1.add(galleryMedia.getDate());
            list.add(galleryMedia);
        }

        // A round trip through a LinkedHashSet drops repeated date keys but keeps first-seen
        // order, and that order sets the section order.
        Set<String> set = new LinkedHashSet<>(date1);
        date1.clear();
        date1.addAll(set);

        // Group the images by date (year, month and day)
        NavigableMap<String, List<GalleryMedia>> map = new TreeMap<String, List<GalleryMedia>>();
        for (GalleryMedia item : list) {

            List<GalleryMedia> temp = map.get(item.getDate());
            if (temp == null) {
                temp = new ArrayList<GalleryMedia>();
                map.put(item.getDate(), temp);
            }
            temp.add(item);
        }

        // Sections are built in date1 order, not in the TreeMap's sorted key order; the map only
        // looks up a key's items.
        for (int i = 0; i < date1.size(); i++) {
            ArrayList<GalleryMedia> listChild = new ArrayList<GalleryMedia>();
            listChild.addAll(map.get(date1.get(i)));
            listMain.add(listChild);
        }

        // The static list is replaced before the activity starts, because OpenGalleryItem reads
        // its sections from there.
        OpenGalleryItem.items.clear();
        OpenGalleryItem.items = listMain;
        Intent intent = new Intent(fragment.getActivity(), OpenGalleryItem.class);
        fragment.startActivity(intent);

    }
}
