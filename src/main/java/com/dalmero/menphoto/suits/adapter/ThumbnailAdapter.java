/*
 * Binds an array of drawable ids into RecyclerView items, one per id. Taps are detected outside
 * the adapter, so the only link from an item back to its option is its adapter position.
 */
package com.dalmero.menphoto.suits.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmero.menphoto.suits.R;

/**
 * One item per drawable, showing it. The taps are handled by RecyclerItemClickListener.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    final Context context;
    /**
     * Read by subclasses such as BackgroundAdapter. Each position's image is the id at that index.
     */
    final int[] drawables;

    public ThumbnailAdapter(Context context, int[] drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    /** The item_option layout, shared by every option list: an image with a word over it. */
    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView label;

        Holder(Context context, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView adds the item view itself. The parent
            // is passed only for its layout parameters.
            super(LayoutInflater.from(context).inflate(R.layout.item_option, parent, false));
            image = (ImageView) itemView.findViewById(R.id.iv_item);
            label = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(context, parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.image.setImageResource(drawables[position]);
        // Holders are recycled between positions, so the label is cleared here. Otherwise a holder
        // that showed "None" at position 0 would keep the word elsewhere.
        holder.label.setText(null);
    }

    @Override
    public int getItemCount() {
        return drawables.length;
    }
}
