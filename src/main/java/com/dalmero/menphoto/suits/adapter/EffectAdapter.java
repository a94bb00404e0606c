/*
 * Binds the effect names into the shared item layout, filling only the label. The item count and
 * the text of each position come from the name array, so position i is the i-th name.
 */
package com.dalmero.menphoto.suits.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * One item per colour effect, showing its name.
 */
public class EffectAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    private final Context context;
    private final String[] effects;

    public EffectAdapter(Context context, String[] effects) {
        this.context = context;
        this.effects = effects;
    }

    @Override
    public ThumbnailAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder is built from this adapter's context with the same item layout that the drawable
        // lists use.
        return new ThumbnailAdapter.Holder(context, parent);
    }

    @Override
    public void onBindViewHolder(ThumbnailAdapter.Holder holder, int position) {
        // Only the text is bound. No image is set on these holders.
        holder.label.setText(effects[position]);
    }

    @Override
    public int getItemCount() {
        return effects.length;
    }
}
