package com.dalsabex.iVMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start: launches the iVMS activity, follows the screen that it opens, prints
 * that screen's class and title and saves a picture of it as target/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @SuppressWarnings("unchecked")
    @Test
    public void start() throws Exception {
        // Building the launcher runs it through create, start and resume, and during that it
        // starts the screen it leads to.
        Activity launcher = Robolectric.buildActivity(iVMS.class).setup().get();
        // The launcher shows nothing of its own, so the screen to print and draw is the one named
        // by the intent it started.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        // Runs the work the screen posted while starting, so its title and views are final before
        // they are printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getName() + " \"" + screen.getTitle() + "\"");

        View decor = screen.getWindow().getDecorView();
        // The size comes from the layout done by setup(). A width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
