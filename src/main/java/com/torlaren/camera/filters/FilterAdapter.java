/*
 * Shows the filter choices as a horizontal strip of rows, each with a thumbnail and a label. The
 * one row whose position equals selectedPosition gets a white 2-pixel stroke and white text, and
 * every other row gets gray text and no background. The FilterItem enum gives each row its
 * drawable, its label and the FilterType that the activity applies when the row is tapped. getAll
 * lists the constants in declaration order, so a list position maps to the same constant in the
 * adapter and in its caller.
 */
package com.torlaren.camera.filters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.R;
import com.torlaren.camera.filters.filter.FilterType;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Starts at 0, so the first entry (ORIGINAL when the list comes from getAll) is highlighted
     * before any tap.
     */
    private int selectedPosition = 0;
    /**
     * Held by reference as given, and may be null, in which case getItemCount reports 0 rows.
     */
    private List<FilterItem> items;

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The previous selection is not stored, so the full refresh on the next line is what
        // redraws the old row without its stroke; notifyItemChanged alone would leave two rows
        // highlighted.
        notifyItemChanged(selectedPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        // position indexes items directly; RecyclerView binds only positions below getItemCount,
        // so this stays in range.
        holder.thumb.setImageResource(items.get(position).getThumbRes());
        holder.name.setText(items.get(position).getLabel());
        if (position == selectedPosition) {
            // A fresh stroke-only drawable is built on every bind of the selected row.
            GradientDrawable shape = new GradientDrawable();
            shape.setStroke(2, Color.WHITE);
            holder.thumb.setBackground(shape);
            holder.name.setTextColor(Color.WHITE);
        } else {
            // Holders are recycled, so the background must be cleared here, or a reused row would
            // keep the stroke of an earlier selected position.
            holder.thumb.setBackground(null);
            holder.name.setTextColor(context.getResources().getColor(R.color.colorGray));
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the inflater does not turn the layout's root layout_ attributes into
        // LayoutParams for this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.filter_item, null);
        // If the parent carries an ItemViewHolder as its tag, that holder is returned as is and
        // the view just inflated goes unused; only a null tag leads to a new holder whose name and
        // thumb views are looked up once here.
        ItemViewHolder holder = (ItemViewHolder) parent.getTag();
        if (holder == null) {
            holder = new ItemViewHolder(rootView);
            holder.name = rootView.findViewById(R.id.filter_item_name);
            holder.thumb = rootView.findViewById(R.id.filter_item_thumb);
        }
        return holder;
    }


    /**
     * Keeps the two child views found at creation, so onBindViewHolder can set them without
     * searching the row again.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView thumb;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Each constant ties a numeric id to a thumbnail drawable, the FilterType to apply and a
     * display label; each id equals the constant's declaration index, from 0 for ORIGINAL to 30
     * for KEVIN.
     */
    public enum FilterItem {

        ORIGINAL(0, R.drawable.filter_thumb_original, FilterType.NONE, "Original"),
        FAIRYTALE(1, R.drawable.filter_thumb_fairytale, FilterType.FAIRYTALE, "Fairytale"),
        SUNRISE(2, R.drawable.filter_thumb_sunrise, FilterType.SUNRISE, "Sunrise"),
        SUNSET(3, R.drawable.filter_thumb_sunset, FilterType.SUNSET, "Sunset"),
        BLACKCAT(4, R.drawable.filter_thumb_blackcat, FilterType.BLACKCAT, "BlackCat"),
        SKINWHITEN(5, R.drawable.filter_thumb_beauty, FilterType.SKINWHITEN, "SkinWhiten"),
        HEALTHY(6, R.drawable.filter_thumb_healthy, FilterType.HEALTHY, "Healthy"),
        SWEETS(7, R.drawable.filter_thumb_sweets, FilterType.SWEETS, "Sweets"),
        ROMANCE(8, R.drawable.filter_thumb_romance, FilterType.ROMANCE, "Romance"),
        XPROII(9, R.drawable.filter_thumb_xpro, FilterType.XPROII, "XproII"),
        SAKURA(10, R.drawable.filter_thumb_sakura, FilterType.SAKURA, "Sakura"),
        WARM(11, R.drawable.filter_thumb_warm, FilterType.WARM, "Warm"),
        ANTIQUE(12, R.drawable.filter_thumb_antique, FilterType.ANTIQUE, "Antique"),
        NOSTALGIA(13, R.drawable.filter_thumb_nostalgia, FilterType.NOSTALGIA, "Nostalgia"),
        CALM(14, R.drawable.filter_thumb_calm, FilterType.CALM, "Calm"),
        LATTE(15, R.drawable.filter_thumb_latte, FilterType.LATTE, "Latte"),
        TENDER(16, R.drawable.filter_thumb_tender, FilterType.TENDER, "Tender"),
        COOL(17, R.drawable.filter_thumb_cool, FilterType.COOL, "Cool"),
        EMERALD(18, R.drawable.filter_thumb_emerald, FilterType.EMERALD, "Emerald"),
        EVERGREEN(19, R.drawable.filter_thumb_evergreen, FilterType.EVERGREEN, "Evergreen"),
        CRAYON(20, R.drawable.filter_thumb_crayon, FilterType.CRAYON, "Crayon"),
        SKETCH(21, R.drawable.filter_thumb_sketch, FilterType.SKETCH, "Sketch"),
        AMARO(22, R.drawable.filter_thumb_amoro, FilterType.AMARO, "Amaro"),
        BRANNAN(23, R.drawable.filter_thumb_brannan, FilterType.BRANNAN, "Brannan"),
        BROOKLYN(24, R.drawable.filter_thumb_brooklyn, FilterType.BROOKLYN, "Brooklyn"),
        EARLYBIRD(25, R.drawable.filter_thumb_earlybird, FilterType.EARLYBIRD, "EarlyBird"),
        FREUD(26, R.drawable.filter_thumb_freud, FilterType.FREUD, "Freud"),
        HEFE(27, R.drawable.filter_thumb_hefe, FilterType.HEFE, "Hefe"),
        HUDSON(28, R.drawable.filter_thumb_hudson, FilterType.HUDSON, "Hudson"),
        INKWELL(29, R.drawable.filter_thumb_inkwell, FilterType.INKWELL, "Inkwell"),
        KEVIN(30, R.drawable.filter_thumb_kevin, FilterType.KEVIN, "Kevin"),;

        private FilterType type;

        private int id;

        private int thumbRes;

        private String label;

        FilterItem(int id, @DrawableRes int thumbRes, FilterType type, String label) {
            this.id = id;
            this.thumbRes = thumbRes;
            this.type = type;
            this.label = label;
        }

        /**
         * Returns a new mutable list on each call, in declaration order. Position 3, for example,
         * is SUNSET, whose id is also 3.
         */
        public static List<FilterItem> getAll() {
            List<FilterItem> allFilters = new ArrayList<>();
            for (FilterItem value : FilterItem.values()) {
                allFilters.add(value);
            }
            return allFilters;
        }

        public String getLabel() {
            return label;
        }

        public int getThumbRes() {
            return thumbRes;
        }

        public FilterType getType() {
            return type;
        }
    }

}
