/*
 * The loop follows at most five forwards and ends early when none arrives within waitFor's ten
 * seconds or when a screen fails to open. The screen drawn at the end is the last one that opened,
 * or the splash if nothing followed. Native graphics mode makes drawing produce real pixels, so
 * the PNG shows the screen.
 */
package com.garlara.cn;

import static com.garlara.cn.AppTestSupport.nextStarted;
import static com.garlara.cn.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlara.cn.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's run on this host (README): starts the backend stand-in, launches the launcher activity
 * under Robolectric, follows the activities it starts, prints each screen's visible texts and saves
 * a PNG of the last screen to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // backend() starts the server only when app.base_url is unset, so a URL given on the
        // command line is used as it is.
        System.out.println("backend: " + AppTestSupport.backend());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        report(screen);
        for (int i = 0; i < 5; i++) {
            Intent[] next = new Intent[1];
            try {
                waitFor(() -> (next[0] = nextStarted()) != null);
            } catch (AssertionError timeout) {
                break;
            }
            try {
                screen = AppTestSupport.launch(next[0]);
                waitFor(() -> true);
                report(screen);
            } catch (Throwable e) {
                // Any error while opening a screen ends the walk, and the previous screen is the
                // one saved.
                System.out.println("could not open " + next[0].getComponent() + ": " + e);
                break;
            }
        }
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so an unmeasured decor view still
        // gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to target/screen.png");
    }

    private static void report(Activity activity) {
        System.out.println("screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View view) {
        // A view that is GONE or INVISIBLE hides its whole subtree, so none of its texts are
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
