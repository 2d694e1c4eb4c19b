/*
 * Fills one date section's grid with square thumbnails for a list of GalleryMedia items, with a
 * check mark on selected ones. Tapping a cell opens a full-screen viewer. The cell edge is worked
 * out from OpenGalleryItem.screenWidth when a view holder is created and stored in an adapter
 * field, which onBindViewHolder then passes to Glide. On tap, the MIME type guessed from the file
 * name picks PlayVideo or ShowImage. The path goes into that activity's static field before the
 * activity is started, since the intent carries no extras.
 */
package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;
import com.torlaren.camera.Camera.CameraGallery.OpenGalleryItem;
import com.torlaren.camera.Camera.CameraGallery.PlayVideo;
import com.torlaren.camera.Camera.CameraGallery.ShowImage;
import com.torlaren.camera.R;

import java.net.URLConnection;
import java.util.ArrayList;

public class OpenGalleryItemSubAdapter extends RecyclerView.Adapter<OpenGalleryItemSubAdapter.MyViewHolder> {

    private Context context;
    private ArrayList<GalleryMedia> items;
    /**
     * Square cell edge in pixels, written by each new view holder; RecyclerView creates a holder
     * before binding it, so the value is set by the time onBindViewHolder reads it.
     */
    int thumbSize;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout thumbParent;
        public ImageView thumb, check;

        public MyViewHolder(View view) {
            super(view);

            thumb = (ImageView) view.findViewById(R.id.thumb);
            check = (ImageView) view.findViewById(R.id.check);
            thumbParent = view.findViewById(R.id.thumb_parent);

            // Thumbnails take a third of the screen width
            thumbSize = OpenGalleryItem.screenWidth * 33 / 100;

            // For a 1080 pixel wide screen the edge is 1080 * 33 / 100 = 356 pixels, because
            // integer division drops the remainder; the parent layout is then forced to that
            // square.
            LinearLayout.LayoutParams frameParams;
            frameParams = new LinearLayout.LayoutParams(thumbSize, thumbSize);

            thumbParent.setLayoutParams(frameParams);

        }
    }

    public static boolean isVideoFile(String path) {

        // Only the file name's extension is used to guess the type; an unknown extension gives
        // null, and the file is then opened as an image.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }


    public OpenGalleryItemSubAdapter(ArrayList<GalleryMedia> items, Context context) {
        this.items = items;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position1) {

        final int position = position1;
        if (items.get(position).isSelected()) {
            holder.check.setVisibility(View.VISIBLE);

        } else holder.check.setVisibility(View.GONE);

        // A failure to start the load is only logged, and the cell keeps whatever image it showed
        // before.
        try {

            Glide.with(context)
                    .load("file://" + items.get(position).getPath())
                    .apply(new RequestOptions().override(thumbSize, thumbSize).centerCrop().dontAnimate().skipMemoryCache(true))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumb);
        } catch (Exception e) {

            Log.e("exception", " : " + e);
        }


        // The lambda uses the position captured at bind time. The static path must be set before
        // startActivity, because the opened activity reads it from there.
        holder.thumb.setOnClickListener(view -> {

            if (isVideoFile(items.get(position).getPath())) {
                PlayVideo.videoPath = items.get(position).getPath();
                Intent intent = new Intent(context, PlayVideo.class);
                context.startActivity(intent);
                Log.e("selected_image", " : " + items.get(position).getPath());
            } else {

                ShowImage.imagePath = items.get(position).getPath();
                Intent intent = new Intent(context, ShowImage.class);
                context.startActivity(intent);
                Log.e("selected_image", " : " + items.get(position).getPath());

            }
        });


    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.open_gallery_sub_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
