/*
 * Starts one BackendServer for the whole class, before any activity exists. It then builds the
 * launcher page and lets it settle by alternating main-looper idles with short sleeps, so that
 * replies from other threads can land. Finally it walks the decor view for visible text and
 * renders the window into a bitmap, which NATIVE graphics mode turns into real pixels.
 */
package com.quavafen.stepaward;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app in Robolectric, its host here, with the backend stand-in on
 * this machine at the port the app's server settings name; launches the launcher page, prints what it
 * shows and saves a PNG of it as target/start/main_activity.png. Not one of the tests (its name does not
 * end in Test): run it with {@code -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final BackendServer BACKEND = new BackendServer();

    @BeforeClass
    public static void startBackend() throws Exception {
        // start returns the address it serves on, and that address is printed.
        System.out.println("backend stand-in at " + BACKEND.start(8090));
    }

    @AfterClass
    public static void stopBackend() {
        BACKEND.stop();
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A hundred rounds of idling followed by 10 ms sleeps give roughly a second for background
        // work to post its results back to the main looper.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder shown = new StringBuilder();
        collectTexts(root, shown);
        System.out.println("The screen shows:" + shown);

        // The bitmap takes its size from the laid-out decor view, so the PNG matches the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start/main_activity.png");
        // Creates target/start if it is missing; the relative path resolves against the working
        // directory.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder shown) {
        // An invisible or gone view prunes its whole subtree, so the texts of its children are
        // never reported.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are listed, each on its own indented line; buttons and edit fields
        // count too, as they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
