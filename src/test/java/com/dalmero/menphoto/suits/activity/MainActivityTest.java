/*
 * Checks the start screen's pick flow. Clicking the pick button must start a GET_CONTENT request
 * for any image type. An OK result carrying a content URI must then start DashBoardActivity for a
 * result, with the URI's string as the "path" extra. EditorTestBase passes a plain file path in
 * that same extra.
 */
package com.dalmero.menphoto.suits.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalmero.menphoto.suits.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void thePickedPhotoOpensTheEditor() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(main);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/7")));
        // Only activities started for a result are returned here. A plain start would give null,
        // and edit.intent would throw.
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(DashBoardActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The extra is the URI's full string, scheme included, not a resolved file path.
        assertEquals("content://media/images/7", edit.intent.getStringExtra("path"));
    }
}
