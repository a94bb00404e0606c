/*
 * Covers saving, the share screen, and back handling in the editor. save makes AsyncTask work wait
 * in a paused executor, so a test can change the screen between tapping Save and the file being
 * written. It then checks that the share screen was started for request 12 and that the saved file
 * matches the photo layer's size, with a bluish pixel near the bottom centre. The share test
 * builds ShareImageActivity from that request and hands its result back to the editor, which must
 * then finish.
 */
package com.dalmero.menphoto.suits.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SaveShareTest extends EditorTestBase {

    /** Taps Save, runs whileWriting before the file is written, and checks the picture shared. */
    private Intent save(Runnable whileWriting) {
        PausedExecutorService writer = new PausedExecutorService();
        // From here on, AsyncTask work queues in writer, so the tap starts the save, but nothing
        // in the queue runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(writer);
        tap(activity.findViewById(R.id.saveImage));
        // theSavedPictureIsTheOneOnScreenWhenSaveIsTapped swaps the frame here, after the tap and
        // before the write, and the same pixel checks below must still pass.
        whileWriting.run();
        writer.runAll();
        idle();
        ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(12, share.requestCode);
        assertEquals(ShareImageActivity.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra("url");
        // The saved path must contain DCIM/Camera/Photo Suits/; decodeFile then reads the file
        // back from that path.
        assertTrue(path.contains("DCIM/Camera/Photo Suits/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View photoLayer = activity.findViewById(R.id.lout_photo);
        assertEquals(photoLayer.getWidth(), saved.getWidth());
        assertEquals(photoLayer.getHeight(), saved.getHeight());
        // The pixel sits 5 px above the bottom edge at the centre. Its blue must be above 100 and
        // its red below 60.
        int suit = saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 5);
        assertTrue(Color.blue(suit) > 100 && Color.red(suit) < 60);
        return share.intent;
    }

    @Test
    public void saveWritesThePictureAndOpensTheShareScreenWithAdsOnAndOff() {
        save(() -> { });
        // commit writes the preference at once, so the second save sees ads_enabled false. Both
        // saves must reach the share screen.
        activity.getSharedPreferences("ad_config", Context.MODE_PRIVATE).edit().putBoolean("ads_enabled", false).commit();
        save(() -> { });
    }

    @Test
    public void theSavedPictureIsTheOneOnScreenWhenSaveIsTapped() {
        save(() -> ((ImageView) activity.findViewById(R.id.iv_frame)).setImageResource(R.drawable.iv_suit2));
    }

    @Test
    public void shareSendsThePictureAndClosesTheEditor() {
        Intent request = save(() -> { });
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, request).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.iv_share)).getDrawable());
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream extra must be a file URI for the same path the editor passed as "url".
        assertEquals(Uri.fromFile(new File(request.getStringExtra("url"))), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // The editor gets the share screen's OK with null data and must finish with RESULT_OK
        // itself.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backClosesAnOpenPanelFirstThenLeaves() {
        tap(activity.findViewById(R.id.lout_stickers));
        // The first back press must only hide the sticker keyboard that the tap opened. The second
        // must finish the editor with RESULT_OK.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.lout_sticker_keyboard).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
