/*
 * Draws a text string centred over a background bitmap. It widens and heightens the content box so
 * the text, plus padding, always fits, and the bitmap is drawn stretched into that box. Every
 * setter changes the paint or the text and then invalidates the view. Every event other than
 * DELETE or SELECT is reported as a tap.
 */
package com.dalmero.menphoto.suits.view.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A text sticker: the text drawn centred over the image given by setImageResource, which
 * stretches to fit a longer text.
 */
public class StickerTextView extends StickerView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16 dp in pixels, added to both the text's width and its line height, so at density 2 the
     * text keeps 16 pixels of room on each side.
     */
    private final int padding;
    private String text = "";
    private TextOperationListener listener;

    public interface TextOperationListener {
        void onDelete();

        void onSelect(StickerTextView textView);

        void onTap(StickerTextView textView);

        void onBringToFront(StickerTextView textView);
    }

    public StickerTextView(Context context, int id, long time) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = (int) (16 * getResources().getDisplayMetrics().density);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        setContentDescription(text);
        invalidate();
    }

    public void setFontColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setFontSize(int size) {
        // Size is in scaled pixels. Size 20 with scaledDensity 2 gives a 40-pixel text size, and
        // it follows the user's font-size setting.
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    /** font is an asset path, or null for the default typeface; style is a Typeface style. */
    public void setFont(Context context, String font, int style) {
        // Typeface.create applies the style flags from TextActivity on top of the chosen face, so
        // 3 gives bold italic.
        Typeface typeface = font == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), font);
        textPaint.setTypeface(Typeface.create(typeface, style));
        invalidate();
    }

    public void setOperationListener(TextOperationListener listener) {
        this.listener = listener;
    }

    @Override
    int contentWidth() {
        // Whichever is wider wins. A 100-pixel bitmap with text measuring 150 and padding 32 gives
        // 182, and the bitmap is stretched to 182.
        return Math.max(super.contentWidth(), (int) textPaint.measureText(text) + padding);
    }

    @Override
    int contentHeight() {
        // getFontSpacing is the recommended line height, so one line of text plus padding sets the
        // minimum height.
        return Math.max(super.contentHeight(), (int) textPaint.getFontSpacing() + padding);
    }

    @Override
    void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // ascent is negative, so this centres the glyph box vertically. For a height of 60, ascent
        // -30 and descent 8, the baseline is (60 + 30 − 8) / 2 = 41.
        float baseline = (contentHeight() - textPaint.ascent() - textPaint.descent()) / 2;
        // With CENTER alignment, x is the middle of the text, so half the content width centres it
        // horizontally.
        canvas.drawText(text, contentWidth() / 2f, baseline, textPaint);
    }

    @Override
    void notifyListener(int event) {
        if (event == DELETE) {
            listener.onDelete();
        } else if (event == SELECT) {
            listener.onBringToFront(this);
            listener.onSelect(this);
        } else {
            listener.onTap(this);
        }
    }
}
