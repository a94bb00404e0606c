/*
 * Exercises the editor's option panels and photo gestures. pick taps a panel's button, idles so
 * its list lays out, and taps one row. The tests then read back the frame, light, background,
 * effect and opacity state of the image views. They also read the photo's image matrix after a
 * one-finger drag and a two-finger pinch built with twoFingers.
 */
package com.dalmero.menphoto.suits.activity;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dalmero.menphoto.suits.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OptionListTest extends EditorTestBase {

    /**
     * getChildAt counts laid-out children only, so position must be a visible row. Otherwise it
     * gives null and tap throws.
     */
    private void pick(int button, int list, int position) {
        tap(activity.findViewById(button));
        // The extra idle gives the list a further 200 ms and a frame to lay out its rows after the
        // panel opens.
        idle();
        tap(((RecyclerView) activity.findViewById(list)).getChildAt(position));
    }

    @Test
    public void aTappedSuitBecomesTheFrame() {
        // Row 2 is the third row, and the third suit drawable is expected.
        pick(R.id.lout_frame, R.id.recycler_view, 2);
        ImageView frame = (ImageView) activity.findViewById(R.id.iv_frame);
        assertEquals(R.drawable.iv_suit3, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTappedLightShowsAtAlpha100AndItsSliderChangesIt() {
        // Row 1 must set a light image at alpha 100. The slider's progress then becomes the alpha
        // unchanged, so 180 gives 180.
        pick(R.id.lout_light, R.id.recycler_view, 1);
        ImageView light = (ImageView) activity.findViewById(R.id.ivlight);
        assertNotNull(light.getDrawable());
        assertEquals(100, light.getImageAlpha());
        SeekBar slider = (SeekBar) activity.findViewById(R.id.light_SeekBar);
        assertEquals(View.VISIBLE, slider.getVisibility());
        slider.setProgress(180);
        assertEquals(180, light.getImageAlpha());
    }

    @Test
    public void backgroundNoneIsTransparentAndAnotherShowsIt() {
        // Row 0 must leave a transparent ColorDrawable as the background. Row 2 must set a
        // BitmapDrawable whose top-left pixel is rgb(200, 230, 201).
        pick(R.id.lout_background, R.id.recycler_view, 0);
        ImageView background = (ImageView) activity.findViewById(R.id.ivBg);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) background.getBackground()).getColor());
        tap(((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(2));
        assertEquals(Color.rgb(200, 230, 201), ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void anEffectFiltersThePhotoAndEffectZeroRestoresIt() {
        ImageView photo = (ImageView) activity.findViewById(R.id.ivPhoto);
        // Effects use the hvEffect list. Row 1 must set a color filter on the photo, and row 0
        // must clear it to null.
        pick(R.id.lout_effects, R.id.hvEffect, 1);
        assertNotNull(photo.getColorFilter());
        tap(((RecyclerView) activity.findViewById(R.id.hvEffect)).getChildAt(0));
        assertNull(photo.getColorFilter());
    }

    @Test
    public void theOpacitySlidersSetTheFrameAndPhotoAlpha() {
        ((SeekBar) activity.findViewById(R.id.frame_SeekBar)).setProgress(80);
        ((SeekBar) activity.findViewById(R.id.photo_SeekBar)).setProgress(40);
        // Both sliders map progress to image alpha with no scaling: 80 gives 80 and 40 gives 40.
        assertEquals(80, ((ImageView) activity.findViewById(R.id.iv_frame)).getImageAlpha());
        assertEquals(40, ((ImageView) activity.findViewById(R.id.ivPhoto)).getImageAlpha());
    }

    @Test
    public void thePhotoMovesUnderOneFingerAndZoomsAndTurnsUnderTwo() {
        ImageView photo = (ImageView) activity.findViewById(R.id.ivPhoto);
        // A drag from (100,100) to (130,90) must translate the photo by the finger's delta,
        // (30,-10).
        swipe(photo, 100, 100, 130, 90);
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[Matrix.MTRANS_X], 0.01);
        assertEquals(-10, values[Matrix.MTRANS_Y], 0.01);

        // Two fingers 40 px apart, then 80 px apart and turned a quarter.
        long t = SystemClock.uptimeMillis();
        // First finger down at (50,50), second at (90,50): the vector between them is (40,0). The
        // move puts them at (70,90) and (70,10), a vector of (0,-80). Length 80 over 40 gives
        // scale 2, and the turn from 0 to atan2(-80,0) is -90 degrees. The midpoint stays at
        // (70,50).
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The bits above ACTION_POINTER_INDEX_SHIFT carry pointer index 1, so this is the second
        // finger coming down.
        photo.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 50, 90, 50));
        photo.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 70, 90, 70, 10));
        photo.getImageMatrix().getValues(values);
        // A matrix that scales by s and turns by t has MSCALE_X = s cos t and MSKEW_Y = s sin t.
        // The hypotenuse recovers s and the atan2 recovers t, whatever the earlier translation.
        assertEquals(2, Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]), 0.01);
        assertEquals(-90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.01);
    }

    /**
     * Builds one event holding two pointers with ids 0 and 1 at the given x,y pairs, with both
     * event and down time set to downTime.
     */
    private static MotionEvent twoFingers(long downTime, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        return MotionEvent.obtain(downTime, downTime, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
