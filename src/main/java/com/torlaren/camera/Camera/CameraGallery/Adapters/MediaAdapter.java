/*
 * Shows one grid cell per file path, each with a Glide thumbnail and a check-mark overlay. A
 * parallel list of Boolean flags decides which cells show the mark, so the caller must keep both
 * lists the same length and in the same order. The item count comes from the path list alone.
 */
package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.torlaren.camera.R;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {

    private Context context;
    private List<String> paths;
    /**
     * Indexed by the same position as paths; a true entry marks that cell as selected.
     */
    private List<Boolean> selectedFlags;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView check;

        public MyViewHolder(View view) {
            super(view);

            image = (ImageView) view.findViewById(R.id.image);
            check = (ImageView) view.findViewById(R.id.image2);

        }
    }

    public MediaAdapter(List<String> paths,List<Boolean>selectedFlags, Context context) {
        this.paths = paths;
        this.context = context;
        this.selectedFlags = selectedFlags;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The path is prefixed into a file URI and loaded as a 160 pixel centre-cropped thumbnail.
        // The image is kept out of Glide's memory cache.
        Glide.with(context)
                .load("file://" + paths.get(position))
                .apply(new RequestOptions().override(160, 160).centerCrop().dontAnimate().skipMemoryCache(true))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.image);

        if (selectedFlags.get(position).equals(true)) {
            // The mark is drawn at alpha 150 on the 0 to 255 scale, so the thumbnail shows through
            // it; GONE on unselected cells keeps a recycled cell from holding an old mark.
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setAlpha(150);
        } else holder.check.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.gallery_media_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
