/*
 * Checks DigitRenderer against the digits_on strip decoded directly from its resource. The test
 * treats the strip as ten equal cells with a 1-pixel gap between neighbours, and expects rendered
 * digits to be pixel copies of their cells.
 */
package net.ixtalio.api;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import net.ixtalio.videopoker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** DigitRenderer draws numbers from its digit strip. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DigitRendererTest {

    @Test
    public void drawsEachDigitsCellAndSkipsOtherCharacters() {
        DigitRenderer digits = new DigitRenderer(R.drawable.digits_on);
        digits.loadResources(RuntimeEnvironment.getApplication());
        Bitmap strip = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.digits_on);
        // There are nine gaps between ten cells; a strip 109 pixels wide gives w = 10, and digit d
        // then starts at x = 11·d.
        int w = (strip.getWidth() - 9) / 10;
        assertEquals(strip.getHeight(), digits.getHeight());
        // The '-' adds no width, so "7-3" measures as two cells.
        assertEquals(2 * w, digits.stringWidth("7-3"));

        Bitmap out = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        digits.render(new Canvas(out), "7-3", 5, 10);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < strip.getHeight(); y++) {
                // Digit 7's cell starts after seven cells and seven gaps, at (w + 1)·7.
                assertEquals(strip.getPixel((w + 1) * 7 + x, y), out.getPixel(5 + x, 10 + y));
                // The 3 is expected 2 pixels past the end of the 7's cell, at 5 + w + 2.
                assertEquals(strip.getPixel((w + 1) * 3 + x, y), out.getPixel(5 + w + 2 + x, 10 + y));
            }
        // Everything right of the second cell must stay transparent, so the '-' drew nothing
        // there.
        for (int x = 5 + 2 * w + 2; x < 100; x++)
            for (int y = 0; y < 40; y++)
                assertEquals(0, out.getPixel(x, y));
    }
}
