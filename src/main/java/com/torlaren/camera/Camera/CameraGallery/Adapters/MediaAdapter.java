package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d.f_2;
import com.bumptech.glide.load.c.c.c_2;
import com.torlaren.camera.R;

import java.util.List;

/**
 * Grid of files by path. paths and selectedFlags are parallel lists, so they must stay the same
 * size.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MyViewHolder> {

    private Context context;
    private List<String> paths;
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

        com.bumptech.glide.c_2.b(context)
                .a("file://" + paths.get(position))
                .a(new f_2().a(160, 160).c().g().a(true))
                .a(c_2.d())
                .a(holder.image);

        // A null flag would throw here, so every entry must be true or false.
        if (selectedFlags.get(position).equals(true)) {
            holder.check.setVisibility(View.VISIBLE);
            // ImageView alpha runs from 0 to 255, so 150 is about 59% opacity over the thumbnail.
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
