package com.ralvalor.carchallenge;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game headless under Robolectric (see Screen) and plays a script:
 * {@code mvn -q test-compile exec:java -Dexec.args="wait 300; shot splash.png; wait 3000; shot menu.png"}.
 * The arguments are joined with spaces and split into steps at ';'. Steps (screen pixels, the
 * default Robolectric screen is 320x470; times in ms):
 * {@code tap X Y}, {@code drag X1 Y1 X2 Y2}, {@code hold X Y MS} (finger down for MS),
 * {@code wait MS}, {@code back}, {@code shot FILE.png} (the next frame as PNG), {@code state}.
 * Each step prints the game state after it; the run stops (pausing the activity) at the end.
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
                        s.touch(MotionEvent.ACTION_DOWN, n[1], n[2]);
                        s.touch(MotionEvent.ACTION_UP, n[1], n[2]);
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
                            s.frame(1).compress(Bitmap.CompressFormat.PNG, 100, out);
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
    }
}
