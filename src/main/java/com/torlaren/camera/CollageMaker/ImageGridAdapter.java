/*
 * Feeds a grid with one cell per uri. A cell is inflated only when no recycled view is passed in,
 * and the photo is loaded into it with Glide and a centre crop. When the uri is in the host
 * activity's selected list, the cell also shows the uri's 1-based place in that list.
 */
package com.torlaren.camera.CollageMaker;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torlaren.camera.R;

import java.util.List;

/**
 * The picker's photo grid: one square thumbnail per uri. A photo picked on this screen shows its
 * place in the selection.
 */
public class ImageGridAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Uri> uris;

    public ImageGridAdapter(Activity activity, List<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
    }

    @Override
    public int getCount() {
        return uris.size();
    }

    @Override
    public Object getItem(int position) {
        return uris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with its uri when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.collage_grid_item, parent, false);
        }
        Uri uri = uris.get(position);
        ImageView imageView = view.findViewById(R.id.grid_image);
        Glide.with(activity).load(uri).centerCrop().into(imageView);

        TextView mark = view.findViewById(R.id.grid_selected_mark);
        // Any host other than ImageGalleryActivity gives -1, so no mark is shown. The first match
        // counts, so the third selected uri shows 3.
        int index = activity instanceof ImageGalleryActivity
                ? ((ImageGalleryActivity) activity).selectedUris.indexOf(uri) : -1;
        if (index >= 0) {
            mark.setText(String.valueOf(index + 1));
            mark.setVisibility(View.VISIBLE);
        } else {
            // A recycled cell may still show an old mark, so it has to be hidden here.
            mark.setVisibility(View.GONE);
        }
        return view;
    }
}
