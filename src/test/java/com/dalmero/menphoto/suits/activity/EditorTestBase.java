/*
 * Shared setup and touch helpers for the editor tests. Before each test it writes a 120x90 green
 * PNG to the app cache, starts DashBoardActivity with that file's absolute path as the "path"
 * extra, and waits until the photo view has a drawable. Subclasses then use idle to advance the
 * main looper, and swipe and tap to deliver touch events. Every swipe and tap ends with idle, so
 * posted work has run and a frame is drawn before any assertion.
 */
package com.dalmero.menphoto.suits.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dalmero.menphoto.suits.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the editor on a photo file as MainActivity does, and touches views as a finger does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class EditorTestBase {
    /**
     * Set anew by openEditor before each test; subclasses read it directly.
     */
    DashBoardActivity activity;

    @Before
    public void openEditor() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashBoardActivity.class);
        intent.putExtra("path", photo.getAbsolutePath());
        activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        ImageView photoView = (ImageView) activity.findViewById(R.id.ivPhoto);
        // Each pass sleeps 10 ms for work on other threads, then idles 200 ms of looper time.
        // After 200 passes the test goes on even with no drawable.
        for (int i = 0; i < 200 && photoView.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** Lets 200 ms pass as on a screen: runs what falls due, then draws a frame. */
    void idle() {
        // Advances the paused main looper's clock by 200 ms and runs every task that falls due in
        // that span, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View decor = activity.getWindow().getDecorView();
        // The frame is drawn into a throwaway bitmap so that drawing code runs as on a device; the
        // pixels are discarded.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger's DOWN, MOVEs through the given points, and UP, at x,y pairs in view's frame. */
    void swipe(View view, float... points) {
        long down = SystemClock.uptimeMillis();
        // last is the index of the final x. For points 100,100,130,90, last is 2: DOWN at
        // (100,100) at time down+0, MOVE at (130,90) at down+2, then UP at (130,90) at down+3. A
        // single pair gives last 0, so DOWN and UP land on the same point, which makes a tap.
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Event times grow with the index so that each event is later than the one before; the
            // meta state is 0.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i, action, points[i], points[i + 1], 0));
        }
        // UP repeats the last point, so the finger lifts where it last moved.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + last + 1, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        idle();
    }

    /** A finger's tap on the middle of target, given to the window as a user's touch. */
    void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The point is in window coordinates and goes to the decor view, so normal hit testing
        // picks the receiver. Any view drawn over the target's middle gets the touch instead.
        swipe(activity.getWindow().getDecorView(), at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }
}
