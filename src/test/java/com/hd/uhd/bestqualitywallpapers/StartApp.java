package com.hd.uhd.bestqualitywallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.hd.uhd.bestqualitywallpapers.UI.Activity.HomeActivity;
import com.hd.uhd.bestqualitywallpapers.UI.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import server.ApiServer;

/**
 * The start: Robolectric plays the Android host. It launches SplashActivity against the server
 * stand-in (the ad SDK stand-in pointed at it), follows it on to HomeActivity and saves a PNG of
 * each screen it reached in target/screens. Run it with the README's run command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        server.pointAdSdkAtThis();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            run(1);
            save(splash, "1-splash");
            Intent next = null;
            for (int i = 0; i < 300 && next == null; i++) {
                run(0.1);
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash did not move on to the home screen");
            }
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            for (int i = 0; i < 20; i++) {
                // Robolectric draws no frames: tell the views a frame is coming, so that image
                // loads waiting for their view's size go ahead.
                home.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                run(0.5);
            }
            save(home, "2-home");
        } finally {
            server.shutdown();
        }
    }

    /** Lets the main looper and the app's network and image threads work for about that long. */
    private static void run(double seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(80);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void save(Activity activity, String name) throws IOException, InterruptedException {
        View root = activity.getWindow().getDecorView();
        // Robolectric draws no frames of its own: lay the screen out as it stands now.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the images' fade-in, the second shows them once it is over.
        root.draw(new Canvas(bitmap));
        run(1);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + new File(dir, name + ".png").getAbsolutePath());
    }
}
