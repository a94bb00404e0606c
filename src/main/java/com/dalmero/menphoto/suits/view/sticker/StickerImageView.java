/*
 * Adds a bitmap and a listener to StickerView. setBitmap replaces the drawn picture, and touch
 * events become DELETE and SELECT callbacks.
 */
package com.dalmero.menphoto.suits.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A picture sticker over the photo.
 */
public class StickerImageView extends StickerView {
    private ImageOperationListener listener;

    public interface ImageOperationListener {
        void onDelete();

        void onSelect(StickerImageView imageView);

        void onBringToFront(StickerImageView imageView);
    }

    public StickerImageView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        // The size the base class uses comes from this bitmap. A sticker placed before its bitmap
        // is set is centred at size 0.
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(ImageOperationListener listener) {
        this.listener = listener;
    }

    @Override
    void notifyListener(int event) {
        // The listener must be set before the first touch, as it is called here with no null
        // check.
        if (event == DELETE) {
            listener.onDelete();
        } else if (event == SELECT) {
            // onBringToFront is called before onSelect. A TAP event gets no callback here.
            listener.onBringToFront(this);
            listener.onSelect(this);
        }
    }
}
