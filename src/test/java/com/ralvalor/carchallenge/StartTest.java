package com.ralvalor.carchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Launched through setup()'s lifecycle (see Screen), the game loads and draws the level menu. */
    @Test
    public void reachesTheLevelMenu() {
        Screen s = new Screen();
        MainActivity a = s.activity;
        assertTrue("loaded and in the menu", s.menu());
        Bitmap frame = s.frame(2);
        s.stop();
        // The centre of track 1's first cell (level 1 is open) shows the open-cell bitmap.
        Bitmap cell = a.track1CellBitmap;
        int half = cell.getWidth() / 2;
        float top = s.cellTop(0, a.scrollOffset);
        assertEquals(Integer.toHexString(cell.getPixel(half, half)),
                Integer.toHexString(frame.getPixel((int) a.gridLeft + half, (int) top + half)));
    }
}
