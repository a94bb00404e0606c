/*
 * Checks sticker handling on the photo layer. addSticker opens the sticker keyboard, taps a tab,
 * and idles until the pager shows that page. It finds the page's GridView by fragment tag, taps
 * the first sticker, and returns the layer's last child as the new sticker. The test then checks
 * that selection moves between stickers, that a sticker can be dragged and deleted by its corner,
 * and that touches outside every sticker still move the photo.
 */
package com.dalmero.menphoto.suits.activity;

import android.graphics.Matrix;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.R;
import com.dalmero.menphoto.suits.view.sticker.StickerImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StickerTest extends EditorTestBase {

    /** Opens the keyboard, turns to tab, taps its first sticker and gives back the new view. */
    private View addSticker(int tab) {
        tap(activity.findViewById(R.id.lout_stickers));
        tap(((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).getCustomView());
        // Four idles give the pager 800 ms and four frames to settle on the tab and create that
        // page's fragment.
        for (int i = 0; i < 4; i++) {
            idle();
        }
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        GridView page = (GridView) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView();
        // Every page tested must hold exactly two stickers.
        assertEquals(2, page.getCount());
        tap(page.getChildAt(0));
        assertEquals(View.GONE, activity.findViewById(R.id.lout_sticker_keyboard).getVisibility());
        ViewGroup photoLayer = (ViewGroup) activity.findViewById(R.id.lout_photo);
        // A new sticker must be appended last among the photo layer's children.
        return photoLayer.getChildAt(photoLayer.getChildCount() - 1);
    }

    @Test
    public void stickersAreAddedDraggedSelectedAndDeleted() {
        ViewGroup photoLayer = (ViewGroup) activity.findViewById(R.id.lout_photo);
        float cx = photoLayer.getWidth() / 2f, cy = photoLayer.getHeight() / 2f;
        View first = addSticker(1);
        assertTrue(first instanceof StickerImageView);
        assertTrue(first.isSelected());
        // Drags the selected sticker left from the layer centre by 30 and then a further 20, so it
        // ends 50 px left.
        swipe(photoLayer, cx, cy, cx - 30, cy, cx - 50, cy);

        View second = addSticker(4);
        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
        // The first sticker, 48 px wide, now sits at cx - 50: a tap there selects it.
        swipe(photoLayer, cx - 50, cy);
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());

        // Its delete handle is its top left corner.
        swipe(photoLayer, cx - 74, cy - 24);
        assertEquals(-1, photoLayer.indexOfChild(first));
        assertTrue(photoLayer.indexOfChild(second) >= 0);

        // A touch outside every sticker still drags the photo.
        swipe(photoLayer, 5, 5, 25, 15);
        float[] values = new float[9];
        ((ImageView) activity.findViewById(R.id.ivPhoto)).getImageMatrix().getValues(values);
        assertEquals(20, values[Matrix.MTRANS_X], 0.01);
        assertEquals(10, values[Matrix.MTRANS_Y], 0.01);
    }
}
