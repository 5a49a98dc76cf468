/*
 * A single test that walks the app's launch chain. Each intent the app starts becomes an activity,
 * its name goes to the console, and its screen is rendered to a numbered PNG, until the app starts
 * nothing more. Native graphics mode makes the decor view draw real pixels into the bitmap.
 */
package com.dornemex.applock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host's part, kept out of the default test run (README: how to start the app): starts
 * EntryActivity as Android's launcher would, follows each activity that the app starts, prints its
 * name and writes a PNG of its screen under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestCase {

    @Test
    public void startTheApp() throws Exception {
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and the result is not needed.
        dir.mkdirs();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClass(app, EntryActivity.class)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        // i numbers the screens from 1 in start order. nextStarted() is read after each launch, so
        // the loop ends at the first screen that starts nothing.
        for (int i = 1; intent != null; i++, intent = nextStarted()) {
            Activity activity = launch(intent);
            String name = activity.getClass().getSimpleName();
            System.out.println("Screen " + i + ": " + activity.getClass().getName());
            View root = activity.getWindow().getDecorView();
            // With w360dp-h640dp at xhdpi, which is 2 px per dp, the screen is 720 by 1280 pixels,
            // and the bitmap takes the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, i + "-" + name + ".png"))) {
                // PNG is lossless, so quality 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
