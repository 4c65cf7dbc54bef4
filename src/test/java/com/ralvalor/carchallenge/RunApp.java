package com.ralvalor.carchallenge;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the game headless under Robolectric (see Screen) and plays a script:
 * {@code mvn -q test-compile exec:java -Dexec.args="wait 300; shot splash.png; wait 3000; shot menu.png"}.
 * The arguments are joined with spaces and split into steps at ';'. Steps (screen pixels, the
 * default Robolectric screen is 320x470; times in ms):
 * {@code tap X Y}, {@code drag X1 Y1 X2 Y2}, {@code hold X Y MS} (finger down for MS),
 * {@code wait MS}, {@code back}, {@code shot FILE.png} (the next frame as PNG), {@code state}.
 * Each step prints the game state after it; the run stops (pausing the activity) at the end.
 * While a dialog is open it is drawn centred over the shots and taps go to it, as a window would.
 */
public final class RunApp {
    public static void main(String[] args) {
        // A system property, since the sandbox loads its own copy of this class.
        System.setProperty("runapp.script", String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(Play.class, "play"));
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Robolectric's main thread would keep the JVM alive.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            Screen s = new Screen();
            for (String step : System.getProperty("runapp.script").split(";")) {
                String[] w = step.trim().split("\\s+");
                float[] n = new float[w.length];
                for (int i = 1; i < w.length && !w[0].equals("shot"); i++) n[i] = Float.parseFloat(w[i]);
                switch (w[0]) {
                    case "tap":
                        if (dialog() != null) {
                            tapDialog(s, n[1], n[2]);
                            break;
                        }
                        s.tap(n[1], n[2]);
                        break;
                    case "drag":
                        s.touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
                        for (int i = 1; i <= 5; i++) {
                            s.touch(MotionEvent.ACTION_MOVE, n[1] + (n[3] - n[1]) * i / 5, n[2] + (n[4] - n[2]) * i / 5);
                        }
                        s.touch(MotionEvent.ACTION_UP, n[3], n[4]);
                        break;
                    case "hold":
                        s.touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
                        s.idle((long) n[3]);
                        s.touch(MotionEvent.ACTION_UP, n[1], n[2]);
                        break;
                    case "wait":
                        s.idle((long) n[1]);
                        break;
                    case "back":
                        s.back();
                        break;
                    case "shot":
                        try (OutputStream out = new FileOutputStream(w[1])) {
                            Bitmap frame = s.frame(1).copy(Bitmap.Config.ARGB_8888, true);
                            View d = dialog();
                            if (d != null) {
                                Canvas c = new Canvas(frame);
                                c.translate(left(frame.getWidth(), d), top(frame.getHeight(), d));
                                d.draw(c);
                            }
                            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        break;
                    case "state":
                    case "":
                        break;
                    default:
                        throw new IllegalArgumentException("unknown step: " + step);
                }
                System.out.println(step.trim() + " -> gameState " + s.activity.gameState
                        + (s.activity.isInitialized ? "" : " (loading)") + ", frames " + s.frames());
            }
            s.stop();
        }

        /** The open dialog's window, laid out within the screen, or null. */
        private static View dialog() {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return null;
            View v = d.getWindow().getDecorView();
            int w = v.getResources().getDisplayMetrics().widthPixels;
            int h = v.getResources().getDisplayMetrics().heightPixels;
            int lw = d.getWindow().getAttributes().width, lh = d.getWindow().getAttributes().height;
            v.measure(View.MeasureSpec.makeMeasureSpec(lw > 0 ? lw : w, lw > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(lh > 0 ? lh : h, lh > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            return v;
        }

        private static float left(int screen, View v) {
            return (screen - v.getWidth()) / 2f;
        }

        private static float top(int screen, View v) {
            return (screen - v.getHeight()) / 2f;
        }

        private static void tapDialog(Screen s, float x, float y) {
            View v = dialog();
            float dx = x - left(v.getResources().getDisplayMetrics().widthPixels, v);
            float dy = y - top(v.getResources().getDisplayMetrics().heightPixels, v);
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent e = MotionEvent.obtain(now, now, action, dx, dy, 0);
                v.dispatchTouchEvent(e);
                e.recycle();
            }
            s.idle(50);
        }
    }
}
