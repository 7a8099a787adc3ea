/*
 * Finds the app's launcher activity through the package manager, builds it under Robolectric and
 * lets its timers and background work run. It then draws the window into a bitmap and saves it as
 * a PNG. The test fails if the picture holds only one colour.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, its timers run, and a
 * picture of the screen is saved as target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartAppScreenshot
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppScreenshot {

    @Test
    @SuppressWarnings("unchecked")
    public void startAppAndSaveScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Restricting the query to this package keeps only the app's own MAIN/LAUNCHER entries.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertFalse("no launcher activity", launchers.isEmpty());
        // When several activities match, the first one returned is the one started.
        String name = launchers.get(0).activityInfo.name;
        // Pointing the intent at that class lets the built activity receive the same intent the
        // launcher would send.
        launch.setClassName(app.getPackageName(), name);

        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(name), launch).setup().get();
        // Advances the paused main looper's clock by 8 seconds, so delayed tasks such as splash
        // timers fire in order without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Let work handed to other threads (animation files, downloads) come back and draw.
        for (int i = 0; i < 40; i++) {
            // The real sleep gives other threads time to post their results, and each idle then
            // runs what they posted. Forty rounds of 50 ms allow about 2 seconds for this.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }

        View decor = activity.getWindow().getDecorView();
        // At xhdpi the 360x640 dp screen measures 720x1280 px. If the decor has no size yet,
        // createBitmap throws.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        File out = new File("target", "start-screen.png");
        // The path is relative to the working directory, so a Maven run writes it under the
        // module's target folder.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen of " + name + " saved to " + out.getAbsolutePath());

        // Samples every fourth pixel in each direction against the top-left pixel. About 180x320
        // samples on a 720x1280 picture are enough to tell a drawn screen from a flat fill.
        boolean drawn = false;
        for (int y = 0; y < picture.getHeight() && !drawn; y += 4) {
            for (int x = 0; x < picture.getWidth() && !drawn; x += 4) {
                drawn = picture.getPixel(x, y) != picture.getPixel(0, 0);
            }
        }
        assertTrue("blank screen", drawn);
    }
}
