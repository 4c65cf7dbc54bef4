package com.ralvalor.carchallenge;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host display for MainActivity under Robolectric (run with GraphicsMode NATIVE for
 * real pixels): a surface that is always valid and whose canvas is a screen-sized bitmap; each
 * posted frame is copied. Call its methods on the test (main looper) thread.
 */
final class Screen implements SurfaceHolder {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    final MainActivity activity;
    private final Surface surface = new Surface() {
        @Override
        public boolean isValid() {
            return true;
        }
    };
    private final Bitmap bitmap;
    private final Canvas canvas;
    private Bitmap frame;
    private int frames;
    private long downTime;

    /**
     * Runs setup()'s lifecycle (create, start, postCreate, resume, visible), installing this holder
     * on the GameView before onResume starts its render thread.
     */
    Screen() {
        activity = controller.create().get();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        activity.gameView.holder = this;
        controller.start().postCreate(null).resume().visible();
    }

    /** Runs main-looper tasks and lets the render thread work, for about ms of real and looper time. */
    void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            pause(10);
        }
    }

    /** Idles until the condition holds or ms pass; returns the condition. */
    boolean until(BooleanSupplier done, long ms) {
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 10) {
            idle(10);
        }
        return done.getAsBoolean();
    }

    /** The latest frame once n more have been posted (waits up to 10 s). */
    Bitmap frame(int n) {
        int target = frames() + n;
        until(() -> frames() >= target, 10000);
        synchronized (this) {
            return frame;
        }
    }

    synchronized int frames() {
        return frames;
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        activity.gameView.dispatchTouchEvent(e);
        e.recycle();
        idle(50);
    }

    /** A finger down and up at (x, y). */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Waits up to 30 s for the loaded level menu; returns whether it came. */
    boolean menu() {
        return until(() -> activity.isInitialized && activity.gameState == 1, 30000);
    }

    /** The top of track t's menu cells (0-based), as run() places them at the given scroll offset. */
    float cellTop(int t, float scroll) {
        MainActivity a = activity;
        float[] heights = {a.section1Height, a.section2Height, a.section3Height, a.section4Height, a.section5Height};
        float top = a.listTop - scroll, cellTop = 0;
        for (int k = 0; k <= t; k++) {
            cellTop = top + a.sectionGap + heights[k] + a.sectionGap;
            top = cellTop + a.gridCellSize + a.sectionGap;
        }
        return cellTop;
    }

    void back() {
        activity.onBackPressed();
        idle(50);
    }

    /** Pauses the activity; onPause stops and joins the render thread. */
    void stop() {
        controller.pause();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // The render thread's side of SurfaceHolder.

    @Override
    public Canvas lockCanvas() {
        pause(5); // a display does not take frames faster than it shows them
        return canvas;
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public synchronized void unlockCanvasAndPost(Canvas c) {
        frame = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        frames++;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override public void addCallback(Callback callback) {}
    @Override public void removeCallback(Callback callback) {}
    @Override public void setFixedSize(int width, int height) {}
    @Override public void setSizeFromLayout() {}
    @Override public void setFormat(int format) {}
    @Override public void setType(int type) {}
    @Override public void setKeepScreenOn(boolean screenOn) {}
}
