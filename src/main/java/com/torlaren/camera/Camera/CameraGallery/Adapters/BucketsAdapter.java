/*
 * Binds a list of Bucket entries to album rows inflated from gallery_album_item. Each row shows
 * the bucket's name, its item count and a Glide thumbnail loaded from the bucket's Uri. The
 * adapter keeps the caller's list by reference, so a caller that refills that same list and then
 * calls notifyDataSetChanged gets the new rows. A null list gives zero rows.
 */
package com.torlaren.camera.Camera.CameraGallery.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torlaren.camera.Camera.CameraGallery.Fragments.Bucket;
import com.torlaren.camera.R;

import java.util.List;

public class BucketsAdapter extends RecyclerView.Adapter<BucketsAdapter.MyViewHolder> {

    private Context context;
    private List<Bucket> buckets;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title, count;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            image = (ImageView) view.findViewById(R.id.image);
        }
    }

    public BucketsAdapter(Context context, List<Bucket> buckets) {
        this.context = context;
        this.buckets = buckets;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // A null list or a null entry skips the bind, so the recycled row keeps whatever it showed
        // for its previous bucket.
        if (buckets != null && buckets.get(position)!=null){
            holder.title.setText(buckets.get(position).getName());
            // The empty-string prefix turns the int into text; passing the int alone would pick
            // the setText overload that takes a string resource id.
            holder.count.setText("" + buckets.get(position).getCount());

            // The thumbnail is requested at 300 by 300 pixels and centre-cropped to fill that
            // square.
            Glide.with(context)
                    .load(buckets.get(position).getUri())
                    .apply(new RequestOptions().override(300, 300).centerCrop())
                    .into(holder.image);
        }


    }

    @Override
    public int getItemCount() {
        if (buckets == null) return 0;
        else return buckets.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.gallery_album_item, parent, false);

        return new MyViewHolder(itemView);
    }
}
