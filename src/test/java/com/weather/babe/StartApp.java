/*
 * Starts the app the way the tests do, so it can be run and looked at. One JUnit method launches
 * MainActivity, lets the main looper idle once, and prints every visible non-empty text
 * depth-first through printTexts. It then draws the whole window into a PNG file.
 */
package com.weather.babe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weather.babe.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: launches MainActivity under Robolectric against the stand-in server,
 * prints the texts of its first screen and writes a screenshot to target/screenshot.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Run.startServer();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // until checks its condition only after one 10 ms idle of the main looper. A condition of
        // true therefore means exactly one idle, which is enough for posted work such as the first
        // fragment commit.
        Run.until(() -> true);
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        // The NATIVE graphics mode makes draw paint real pixels. A window not yet measured, with
        // zero width or height, would make createBitmap throw.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screenshot));
        // FileOutputStream throws if the target folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
