/*
 * Lays out media as a vertical list of date sections. Each section has a date heading, a
 * select-all button and its own three-column grid of thumbnails driven by
 * OpenGalleryItemSubAdapter. The outer list holds one inner list per date. The heading is read
 * from the first item, so every inner list must be non-empty. SelectAllClickListener reads the
 * package-visible galleryItems field directly.
 */
package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.GalleryMedia;
import com.torlaren.camera.R;

import java.util.ArrayList;

public class OpenGalleryItemAdapter extends RecyclerView.Adapter<OpenGalleryItemAdapter.MyViewHolder> {

    private Context context;
    ArrayList<ArrayList<GalleryMedia>> galleryItems;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView date, selectAll;
        public RecyclerView recyclerView;

        public MyViewHolder(View view) {
            super(view);

            date = (TextView) view.findViewById(R.id.date);
            selectAll = (TextView) view.findViewById(R.id.select_all);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_item);
        }
    }

    public OpenGalleryItemAdapter(ArrayList<ArrayList<GalleryMedia>> listItems, Context context) {
        this.galleryItems = listItems;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.date.setText("date");

        // The heading joins the first item's year, month and day with dots, which assumes every
        // item in the group shares that date.
        int day = galleryItems.get(position).get(0).getDay();
        holder.date.setText(galleryItems.get(position).get(0).getYear() + "." + galleryItems.get(position).get(0).getMonth() + "." + day);

        // A fresh sub-adapter and three-column grid manager are made on every bind, so each
        // rebind, including after notifyDataSetChanged, rebuilds the inner grid.
        OpenGalleryItemSubAdapter adapter = new OpenGalleryItemSubAdapter(galleryItems.get(position), context);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        // A zero change duration stops the animator from cross-fading inner cells when their data
        // changes, such as when check marks appear.
        holder.recyclerView.getItemAnimator().setChangeDuration(0);
        holder.recyclerView.setAdapter(adapter);


        // The listener keeps the position this section had when it was bound.
        holder.selectAll.setOnClickListener(new SelectAllClickListener(this, position));

    }

    @Override
    public int getItemCount() {

        return galleryItems.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.open_gallery_item, parent, false);


        return new MyViewHolder(itemView);
    }
}
