package com.weather.babe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Runs the app as a user would here: against the stand-in server, idling the main looper. */
final class Run {
    /**
     * Static, so the server is started at most once per JVM.
     */
    private static boolean serverStarted;

    static void startServer() throws IOException {
        if (!serverStarted) {
            StandInServer.start();
            serverStarted = true;
        }
    }

    /** Lets the main looper run, and the HTTP and image loads that post to it, until done is true. */
    static void until(Callable<Boolean> done) throws Exception {
        // At most 500 rounds. Each advances the looper clock by 10 ms and sleeps 10 ms of real
        // time, so about 5 s of real waiting before failing.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) {
                return;
            }
            // The real sleep lets background HTTP and image-loading threads progress. idleFor
            // alone only advances the looper clock.
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** True once the image loader has shown a downloaded image in the view, not a drawable resource. */
    static boolean loaded(ImageView view) {
        // -1 means the drawable was not created from a resource id.
        return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }
}
