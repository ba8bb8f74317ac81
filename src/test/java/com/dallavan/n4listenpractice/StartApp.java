/*
 * Launches the app under Robolectric as a demo rather than as a check. It serves stubs/site
 * through the lesson host, makes every audio source 30 s long, finds the launcher activity through
 * the package manager and builds it from the launch intent. Once the queued main-thread work has
 * run, it draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.dallavan.n4listenpractice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import lessonhost.LessonHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app with Robolectric as its phone (run by name, see README): the lesson-host stand-in,
 * the launcher activity from the manifest, and a PNG of the screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        LessonHost.start(new File("stubs/site"));
        // the phone's audio player knows every lesson as 30 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher entry, so the demo starts whichever
        // activity is declared there.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        // Runs the work the activity posted during setup, so the capture shows the screen after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The size is the laid-out decor size, and createBitmap throws IllegalArgumentException if
        // either dimension is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // The class runs in NATIVE graphics mode, which is what makes draw() put real pixels into
        // the bitmap.
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and target/ must already exist
        // or the stream throws FileNotFoundException.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
