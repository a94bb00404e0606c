/*
 * Checks the editor's first state after EditorTestBase opens it on its 120x90 green PNG. The photo
 * view must show that bitmap at its file size, and the frame must come from the first suit
 * drawable. The sticker tab strip must hold five tabs whose custom views' title text reads Beard,
 * Emoji, Gogal, Hair, Hat, in that order.
 */
package com.dalmero.menphoto.suits.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmero.menphoto.suits.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DashBoardActivityTest extends EditorTestBase {

    @Test
    public void opensWithThePhotoUnderTheFirstSuitAndTheStickerTabs() {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ivPhoto)).getDrawable()).getBitmap();
        // 120 by 90 are the sizes of the bitmap the base class writes, so the photo must be
        // decoded unscaled.
        assertEquals(120, shown.getWidth());
        assertEquals(90, shown.getHeight());
        ImageView frame = (ImageView) activity.findViewById(R.id.iv_frame);
        assertEquals(R.drawable.iv_suit1, shadowOf(frame.getDrawable()).getCreatedFromResId());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        String[] titles = {"Beard", "Emoji", "Gogal", "Hair", "Hat"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // Each tab needs a custom view holding R.id.title, or this line throws
            // NullPointerException.
            TextView title = (TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.title);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
