/*
 * An OpenGL ES 2 renderer that draws up to three image layers with parallax and horizontal
 * scrolling. At construction it loads each layer's mirror flag, movement divisor and image path
 * from FileStorage. Images are decoded on the GL thread in onDrawFrame whenever needsReload is set
 * by onSurfaceChanged or applyDefaultWallpaper. A single scheduler thread runs animationTask every
 * 16 ms to ease layer offsets toward the targets set by updateLayerTargets and to replay queued
 * scroll positions. Each frame then offsets the camera per layer and multiplies the result with
 * the projection from onSurfaceChanged.
 */
package app.wallpaper.render.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.wallpaper.data.FileStorage;
import app.wallpaper.render.texture.ImageTexture;

import org.apache.commons.collections4.queue.CircularFifoQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WallpaperRenderer implements GLSurfaceView.Renderer {
    public  final Context context;

    /**
     * Scratch matrices that every frame and every layer overwrite.
     */
    public final float[] mvpMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    /**
     * With one thread, animation ticks run one at a time and never overlap.
     */
    public final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);
    public RenderRequester renderRequester;
    public List<ImageTexture> textures = new ArrayList<>();
    /**
     * Only maxScale starts at 1; the other fields start at 0 until updateProjection, setZoomLevel
     * or decodeBitmap set them.
     */
    public float xOffset, cameraZ, aspectRatio, imageAspectRatio, zoomLevel, scale, maxScale = 1f;
    public int viewHeight;
    /**
     * Holds at most 10 pending positions, dropping the oldest when full; one is taken per 16 ms
     * tick, so a burst is replayed over up to 160 ms.
     */
    public Queue<Float> scrollQueue = new CircularFifoQueue<>(10);
    /**
     * At 0.5 the term xOffset*(1-2*scrollPosition) is 0, so the camera is centered.
     */
    public float scrollPosition = 0.5f;

    public float defaultScroll = 0.5f;
    /**
     * Indexed per layer 0 to 2, so at most three layers and three saved settings fit.
     */
    public float[] layerPosX = new float[3];   // Current camera X
    public float[] layerPosY = new float[3];
    public float[] layerTargetX = new float[3];   // Target camera X
    public float[] layerTargetY = new float[3];
    public boolean defaultWallpaper = true;
    public ScheduledFuture<?> scheduledTask;
    public final Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            boolean needsUpdate = false;
            for (int i = 0; i < 3; i++) {
                if (Math.abs(layerPosX[i] - layerTargetX[i]) > 0.0001 ||
                        Math.abs(layerPosY[i] - layerTargetY[i]) > 0.0001) {
                    // Each tick covers 1/smoothingSteps of the remaining gap: with 3, a gap of
                    // 0.09 shrinks to 0.06, then 0.04, stopping once within 0.0001.
                    layerPosX[i] += (layerTargetX[i] - layerPosX[i]) / smoothingSteps;
                    layerPosY[i] += (layerTargetY[i] - layerPosY[i]) / smoothingSteps;
                    needsUpdate = true;
                }
            }

            if (!scrollQueue.isEmpty()) {
                scrollPosition = scrollQueue.poll();
                needsUpdate = true;
            }

            // A render is requested only when a position changed, so the renderer stays idle while
            // nothing moves.
            if (needsUpdate) {
                renderRequester.requestRender();
            }
        }
    };


    public boolean needsReload;
    /**
     * Used as a divisor in animationTask, so it must not be 0.
     */
    public int smoothingSteps = 3;   // Smoothing factor for animation
    /**
     * A value of 0 makes a layer follow the motion input, and any other value makes it move the
     * opposite way; layerScales divides the movement.
     */
    public int[] mirrored = new int[3];
    public float[] layerScales = new float[3];
    public List<String> texturePaths = new ArrayList<>();


    public WallpaperRenderer(final Context context, RenderRequester requester) {
        this.context = context;
        this.renderRequester = requester;
        loadSettings(context);
    }


    public void loadSettings(Context context) {
        // When no settings file exists, the list is empty and every layer keeps mirrored 0, scale
        // 0 and no path.
        ArrayList savedSettings = FileStorage.loadList(context, FileStorage.layerSettingsName);

        for (int i = 0; i < savedSettings.size(); i++) {
            // A null or non-numeric string throws NumberFormatException out of the constructor.
            mirrored[i] = Integer.parseInt(((RendererSetting) savedSettings.get(i)).repeatCount);
            layerScales[i] = Float.parseFloat(((RendererSetting) savedSettings.get(i)).speed);
            // Paths are appended, so calling loadSettings again adds a second set of paths.
            texturePaths.add(((RendererSetting) savedSettings.get(i)).texturePath);
        }
    }


    public void startAnimation() {
        // Cancels any running task first, so calling this twice never leaves two tasks ticking.
        stopAnimation();
        scheduledTask = scheduler.scheduleAtFixedRate(animationTask, 0, 16, TimeUnit.MILLISECONDS);
    }


    public void stopAnimation() {
        if (scheduledTask != null) {
            // Passing true interrupts a tick that is running at that moment.
            scheduledTask.cancel(true);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Decoding happens here because ImageTexture needs the GL context that is current on this
        // thread.
        if (needsReload) {
            textures = new ArrayList<>();
            for (int i = 0; i < texturePaths.size(); i++) {
                // A path that fails to open is skipped, so later images shift down to lower layer
                // indices.
                try (FileInputStream input = new FileInputStream(new File(texturePaths.get(i)))) {
                    textures.add(new ImageTexture(
                            decodeBitmap(
                                    input)));

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Update camera offsets
            updateProjection();

            // Clean up memory
            System.gc();
            needsReload = false;
        }

        // Clear frame buffer
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Draw each texture with its transformation
        for (int textureIndex = 0; textureIndex < textures.size(); textureIndex++) {
            // Calculate view matrix
            Matrix.setLookAtM(
                    viewMatrix, 0,
                    xOffset * (1.0f - 2.0f * scrollPosition) + layerPosX[textureIndex],
                    layerPosY[textureIndex],
                    cameraZ,
                    xOffset * (1.0f - 2.0f * scrollPosition) + layerPosX[textureIndex],
                    layerPosY[textureIndex],
                    0,
                    0, 1, 0
            );

            // Calculate MVP matrix
            Matrix.multiplyMM(
                    mvpMatrix, 0,
                    projectionMatrix, 0,
                    viewMatrix, 0
            );

            // Render the texture
            textures.get(textureIndex).draw(mvpMatrix);
        }
    }


    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Clamping to 1 avoids dividing by zero in the aspect ratio.
        if (height == 0) {
            height = 1;
        }
        aspectRatio = (float) width / height;
        viewHeight = height;

        // With the near plane at 0.1 and half-height 0.1, half-width follows the aspect: a
        // 1080x1920 view gives aspect 0.5625 and halfWidth 0.05625.
        float halfWidth = aspectRatio * 0.1f;
        GLES20.glViewport(0, 0, width, height);
        Matrix.frustumM(projectionMatrix, 0, -halfWidth, halfWidth, -0.1f, 0.1f, 0.1f, 2f);
        // decodeBitmap crops and scales to the view size, so a size change forces images to be
        // decoded again.
        needsReload = true;
        renderRequester.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        // Color is alpha-blended over what is already drawn, while destination alpha adds up.
        GLES20.glBlendFuncSeparate(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA, GLES20.GL_ONE, GLES20.GL_ONE);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        ImageTexture.initGl();
    }


    /**
     * Enabling queues defaultScroll; disabling drops pending scrolls and queues the center
     * position 0.5.
     */
    public void setAutoScroll(boolean autoScroll) {
        defaultWallpaper = autoScroll;
        if (autoScroll) {
            scrollQueue.offer(defaultScroll);
        } else {
            scrollQueue.clear();
            scrollQueue.offer(0.5f);
        }
    }


    public final void updateProjection() {
        if (maxScale > 0) {
            // With maxScale 1 the cutoff is 1.333 times the screen aspect: at aspect 0.5625 an
            // image of ratio 1.5 gets scale 1.333, one of 0.6 gets 0.6/0.5625 = 1.067, and
            // narrower images get 1.
            if (imageAspectRatio > aspectRatio * (1f + 1f / (maxScale * 3f))) {
                scale = 1f + 1f / (maxScale * 3f);
            } else {
                scale = imageAspectRatio >= aspectRatio ? (imageAspectRatio / aspectRatio) : 1f;
            }
        } else {
            scale = 1f;
        }

        // Maximum camera shift from scrolling; for example 0.5625 * 0.333 = 0.1875.
        xOffset = aspectRatio * (scale - 1f);

        // In portrait the zoom is divided by the aspect: zoomLevel 0.06 at aspect 0.5625 gives
        // cameraZ of about -0.893.
        if (aspectRatio < 1f) {
            cameraZ = (zoomLevel / aspectRatio) + -1f;
        } else {
            cameraZ = (zoomLevel * aspectRatio) + -1f;
        }
    }


    public void updateLayerTargets(float xPos, float yPos) {
        for (int i = 0; i < 3; i++) {
            try {
                if (mirrored[i] == 0) {
                    // For example, zoomLevel 0.06 and xPos of pi/2 give a target of 0.06, or -0.06
                    // when mirrored; a layerScales value of 2 halves it to 0.03.
                    layerTargetX[i] = (float) (zoomLevel * Math.sin(xPos));
                    layerTargetY[i] = (float) (zoomLevel * Math.sin(yPos));
                } else {
                    layerTargetX[i] = -(float) (zoomLevel * Math.sin(xPos));
                    layerTargetY[i] = -(float) (zoomLevel * Math.sin(yPos));
                }
                // Float division does not throw, so a scale of 0 yields an infinite or NaN target
                // rather than an exception.
                layerTargetX[i] = layerTargetX[i] / (layerScales[i]);
                layerTargetY[i] = layerTargetY[i] / (layerScales[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Called from the scheduler thread and from callers' threads to ask the host for one more
     * frame.
     */
    public interface RenderRequester {
        void requestRender();
    }


    /**
     * Makes the next frame decode every image again from texturePaths.
     */
    public void applyDefaultWallpaper(boolean isDefaultWall) {
        needsReload = true;
        renderRequester.requestRender();
    }


    public void setZoomLevel(int zoomlevel) {
        // Maps a setting to a zoom factor: 0 gives 0.03, 10 gives 0.06, and 100 gives 0.33.
        this.zoomLevel = 0.03f + ((float) zoomlevel * 0.003f);
        updateProjection();
        renderRequester.requestRender();
    }

    /**
     * Returns null when the stream does not decode. An image narrower than the screen keeps its
     * full width and is cropped to a centered band of height width/aspectRatio. For example,
     * 1000x2000 at aspect 0.5625 keeps 1777 rows starting at row 111. Any result taller than 1.1
     * times viewHeight is scaled down to that height, which is 2112 for a 1920-pixel view.
     */
    public final Bitmap decodeBitmap(InputStream inputStream) {
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        if (bitmap == null) {
            return null;
        }
        float bitmapWidth = (float) bitmap.getWidth();
        float bitmapHeight = (float) bitmap.getHeight();
        this.imageAspectRatio = bitmapWidth / bitmapHeight;
        if (this.imageAspectRatio < aspectRatio) {
            Bitmap croppedBitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    (int) ((((float) bitmap.getHeight()) - (bitmapWidth / aspectRatio)) / ((float) 2)),
                    (int) bitmapWidth,
                    (int) (bitmapWidth / aspectRatio)
            );
            bitmap.recycle();
            // In onDrawFrame, updateProjection runs after decoding and recomputes scale, replacing
            // this value.
            this.scale = 1.0f;
            if (((double) croppedBitmap.getHeight()) > ((double) viewHeight) * 1.1) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap,
                        (int) (((double) viewHeight) * 1.1 * ((double) aspectRatio)),
                        (int) (((double) viewHeight) * 1.1), true);
                croppedBitmap.recycle();
                return scaledBitmap;
            }
            return croppedBitmap;
        } else if (((double) bitmap.getHeight()) <= ((double) viewHeight) * 1.1) {
            return bitmap;
        } else {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    (int) (((double) viewHeight) * 1.1 * ((double) this.imageAspectRatio)),
                    (int) (((double) viewHeight) * 1.1), true);
            bitmap.recycle();
            return scaledBitmap;
        }
    }
}
