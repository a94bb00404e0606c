/*
 * Checks the text flow between the editor and TextActivity. Tapping the text button starts
 * TextActivity, and the test builds it from that intent and fills in text, colour swatch 1, font
 * 1, size 30 and bold. Done must finish with OK and return extras text, color, fontfile, size and
 * fontstyle. Handing that result back to the editor must append a StickerTextView whose content
 * description is the text. With no text entered, Done must only show a toast.
 */
package com.dalmero.menphoto.suits.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.dalmero.menphoto.suits.R;
import com.dalmero.menphoto.suits.view.sticker.StickerTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextActivityTest extends EditorTestBase {

    @Test
    public void doneSendsTheChosenTextAndTheEditorAddsItAsASticker() {
        tap(activity.findViewById(R.id.lout_text));
        Intent request = shadowOf(activity).getNextStartedActivity();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello there");
        ((ViewGroup) text.findViewById(R.id.lout_colors)).getChildAt(1).performClick();
        ((Spinner) text.findViewById(R.id.sp_font)).setSelection(1);
        ((SeekBar) text.findViewById(R.id.sb_size)).setProgress(30);
        ((CheckBox) text.findViewById(R.id.cb_bold)).setChecked(true);
        text.findViewById(R.id.btn_done).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        Intent data = shadowOf(text).getResultIntent();
        assertEquals("Hello there", data.getStringExtra("text"));
        // Swatch 1 must give the opaque colour 0xffd50000.
        assertEquals(0xffd50000, data.getIntExtra("color", 0));
        assertEquals("fonts/DejaVuSerif.ttf", data.getStringExtra("fontfile"));
        // Slider progress 30 arrives as size 40, so the extra is not the raw progress.
        assertEquals(40, data.getIntExtra("size", 0));
        assertEquals(Typeface.BOLD, data.getIntExtra("fontstyle", -1));

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        ViewGroup photoLayer = (ViewGroup) activity.findViewById(R.id.lout_photo);
        View sticker = photoLayer.getChildAt(photoLayer.getChildCount() - 1);
        assertTrue(sticker instanceof StickerTextView);
        // The sticker's content description is the only check that it carries the chosen text.
        assertEquals("Hello there", sticker.getContentDescription());
    }

    @Test
    public void doneWithNoTextShowsAMessageAndStays() {
        // Built with no intent, since empty text must be rejected before anything is sent.
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(text.isFinishing());
        // No result was set, so the code stays at RESULT_CANCELED, the default for an activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }
}
