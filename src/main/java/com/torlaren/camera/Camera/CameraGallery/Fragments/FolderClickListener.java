/*
 * Opens a gallery screen for one folder when an item in TwoFragment's bucket list is long-pressed;
 * a plain click does nothing. The handler loads the bucket's videos and splits the static
 * TwoFragment.videoPaths into lists of files that share a last-modified date. It stores those
 * lists and the bucket name in OpenGalleryItem's static fields, then starts that activity.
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
import java.util.TreeMap;

class FolderClickListener implements TwoFragment.ItemClickListener {
    final TwoFragment fragment;

    FolderClickListener(TwoFragment twoFragment) {
        fragment = twoFragment;
    }


    @Override
    public void onItemClick(View view, int i) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

        // The null checks cover a missing list or an empty slot; the position must still be within
        // the list's range.
        if (fragment.buckets!=null&& fragment.buckets.get(position)!=null){

            Bucket item = fragment.buckets.get(position);
            // Called before the loop below, which reads the static TwoFragment.videoPaths
            // afterwards.
            fragment.loadVideosOfBucket(item.getName());

            OpenGalleryItem.headerTitle =item.getName();

            ArrayList<ArrayList<GalleryMedia>> lkss = new ArrayList();
            ArrayList<String> linkedList = new ArrayList<String>();
            ArrayList<GalleryMedia> aksk_s = new ArrayList();
            // Group the folder's media by the date (year, month and day) they were last modified
            for(int i = 0; i< TwoFragment.videoPaths.size(); i++){
                File file = new File(TwoFragment.videoPaths.get(i));
                // Date.toString gives space-separated weekday, month, day, time, zone and year, so
                // the last token is the year, token 1 the month abbreviation and token 2 the day,
                // where "05" parses to 5.
                String strok = new Date(file.lastModified()).toString();
                String[] djks = strok.split(" ");
                aksk_s.add(new GalleryMedia(TwoFragment.videoPaths.get(i) , djks[djks.length-1] , djks[1] ,  Integer.parseInt(djks[2]) , false));
                // aksk_s gains exactly one entry per pass, so index i here is the item just added.
                linkedList.add(aksk_s.get(i).getDate());
            }

            // The LinkedHashSet drops repeated dates but keeps first-seen order, so the groups
            // follow the order of videoPaths; the sorted TreeMap only serves lookups by date.
            LinkedHashSet<String> hs = new LinkedHashSet<>(linkedList);
            linkedList.clear(); linkedList.addAll(hs);

            NavigableMap<String , List<GalleryMedia>> mediaMap = new TreeMap<String, List<GalleryMedia>>();

            for(GalleryMedia m : aksk_s){
                List<GalleryMedia> listss = mediaMap.get(m.getDate());

                if(listss == null){
                    listss = new ArrayList<>();
                    mediaMap.put(m.getDate() , listss);
                }

                listss.add(m);
            }

            for(int i =0; i<linkedList.size(); i++){
                ArrayList<GalleryMedia> listss = new ArrayList<>();

                String key = linkedList.get(i);

                List<GalleryMedia> list = mediaMap.get(key);
                listss.addAll(list);
                lkss.add(listss);
            }
            // Empties the previous list in place before the field is pointed at the new one.
            OpenGalleryItem.items.clear();
            OpenGalleryItem.items = lkss;

            Intent intent =  new Intent(fragment.getContext(), OpenGalleryItem.class);
            fragment.startActivity(intent);
        }



    }
}
