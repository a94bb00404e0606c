/*
 * Reuses the thumbnail list for background drawables and only changes how position 0 is labelled.
 */
package com.dalmero.menphoto.suits.adapter;

import android.content.Context;

/**
 * The backgrounds, with position 0 shown as the word None.
 */
public class BackgroundAdapter extends ThumbnailAdapter {

    public BackgroundAdapter(Context context, int[] backgrounds) {
        super(context, backgrounds);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The base binding runs first and clears the label, so the word has to be set after it.
        super.onBindViewHolder(holder, position);
        if (position == 0) {
            holder.label.setText("None");
        }
    }
}
