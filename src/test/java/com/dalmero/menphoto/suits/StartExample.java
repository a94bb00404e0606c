/*
 * Drives the app end to end under Robolectric with native graphics and saves two screenshots. It
 * builds the start screen and captures it, clicks the pick button, and answers that request with a
 * file URI built from the "photo" system property. It then builds the editor from the intent the
 * start screen launched in reply, waits for the photo view to get a drawable, and captures the
 * editor. The run needs -Dphoto, because new File(null) throws NullPointerException, and an
 * existing target folder for the PNGs.
 */
package com.dalmero.menphoto.suits;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.activity.DashBoardActivity;
import com.dalmero.menphoto.suits.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on Robolectric as its host: the start screen, a pick answered with the file
 * given as -Dphoto, and the editor on it. Writes target/start.png and target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenshot(main, "start.png");
        main.findViewById(R.id.btn_pick).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        Uri photo = Uri.fromFile(new File(System.getProperty("photo")));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // The intent launched after the result carries whatever extras the start screen put on it,
        // so the editor is built exactly as the start screen asked for.
        DashBoardActivity editor = Robolectric.buildActivity(DashBoardActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView photoView = (ImageView) editor.findViewById(R.id.ivPhoto);
        // Polls until the photo view holds a drawable. Each pass sleeps 10 ms so work on other
        // threads can progress, then runs the due main-looper tasks. After 500 passes, about 5 s
        // of sleep, it captures anyway.
        for (int i = 0; i < 500 && photoView.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screenshot(editor, "editor.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor must already be laid out,
        // which setup() does.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
