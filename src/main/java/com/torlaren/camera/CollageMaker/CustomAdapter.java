/*
 * Pages through an array of drawable resource IDs, one page per entry, each page an inflated
 * item_snap layout whose thumbnail shows that resource as its background.
 */
package com.torlaren.camera.CollageMaker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torlaren.camera.R;

public class CustomAdapter extends PagerAdapter {

    private Activity activity;
    private Integer[] images;

    public CustomAdapter(Activity activity, Integer[] images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        View view = activity.getLayoutInflater().inflate(R.layout.item_snap, container, false);

        ImageView myImage = view.findViewById(R.id.thumbnail_image);
        // position indexes images directly, so getCount and the array length always agree.
        myImage.setBackgroundResource(images[position]);

        ((ViewPager) container).addView(view);

        // The view is both added to the container and returned as its key; destroyItem removes it
        // by the same reference, so the host must be a ViewPager for the casts to succeed.
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
