package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.wallpaper.data.FileStorage;

/** The app served by the stand-in server, and a bounded wait for what it does in the background. */
public final class ServedApp {

    private ServedApp() {
    }

    /**
     * Starts the standard data set's server and points FileStorage at it, as the splash does from
     * the ad SDK's settings. The caller shuts it down.
     */
    public static ApiServer start() {
        ApiServer server = ApiServer.start();
        FileStorage.apiBaseUrl = server.apiUrl() + "/";
        FileStorage.imageBaseUrl = server.imageUrl() + "/";
        FileStorage.authLabel = ApiServer.LABEL;
        return server;
    }

    /**
     * Idles the main looper, its clock moving on 50 ms a turn, and sleeps 10 ms of real time a turn
     * so the network and image threads get on, until done holds; AssertionError "timed out" after
     * 60 s of real time (the first Glide load is slow under Robolectric).
     */
    public static void await(BooleanSupplier done) {
        long end = System.nanoTime() + 60_000_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() - end > 0) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
