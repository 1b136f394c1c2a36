/*
 * Drives the launcher's SplashScreenView one draw at a time, reading its private state through
 * reflection. The states seen are 0 (first screen fading in), 1 (shown), 2 (fading out), 3 (logo
 * fading in), 4 (logo shown), 5 (fading out) and 6 (done). Each fade lasts 26 draws. Touches are
 * ignored while a fade runs; key-down and trackball events also advance a shown screen.
 */
package net.ixtalio.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import net.ixtalio.videopoker.AceRollerVideoPoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** SplashScreenView fades through its screens and advances on touch, keys and trackball. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashScreenViewTest {

    private final AceRollerVideoPoker activity = Robolectric.buildActivity(AceRollerVideoPoker.class).setup().get();
    private final SplashScreenView view = (SplashScreenView) ((ViewGroup) activity.findViewById(android.R.id.content))
            .getChildAt(0);
    private final Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

    /**
     * The field is read by name, so renaming mSplashScreenState in the view breaks this test.
     */
    private int state() throws Exception {
        Field f = SplashScreenView.class.getDeclaredField("mSplashScreenState");
        f.setAccessible(true);
        return f.getInt(view);
    }

    /**
     * Each draw moves a fade one step, so a frame count stands in for elapsed time.
     */
    private void frames(int n) {
        for (int i = 0; i < n; i++)
            view.draw(new Canvas(bitmap));
    }

    private static MotionEvent event(int action) {
        return MotionEvent.obtain(0, 0, action, 5, 5, 0);
    }

    @Test
    public void fadesInOrderAndAdvancesOnlyFromAShownScreen() throws Exception {
        view.setBackgroundColour(255, 0, 0, 255);
        // Twenty-five draws leave the fade running, so the touch dispatched next arrives mid-fade;
        // the 26th draw ends the fade.
        frames(25);
        assertEquals(0, state()); // fading in
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN));
        frames(1);
        assertEquals(1, state()); // the touch during the fade did nothing
        frames(1);
        // The colour set at the start of this test is what shows at (0, 0), behind the image.
        assertEquals(0xff0000ff, bitmap.getPixel(0, 0)); // behind the splash image

        // Neither a back key nor a trackball press advances the screen; the key A, pressed next,
        // moves it from 1 to 2.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchTrackballEvent(event(MotionEvent.ACTION_DOWN));
        assertEquals(1, state());
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals(2, state());
        // Both the splash fade-out and the logo fade-in take 26 draws.
        frames(26);
        assertEquals(3, state());
        frames(26);
        assertEquals(4, state());
        frames(1);
        assertEquals(0xff000000, bitmap.getPixel(0, 0)); // the logo screen is always on black
        // Reaching the shown logo starts no activity; only the end of the final fade does.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A trackball release advances the screen, whereas the press above did not.
        view.dispatchTrackballEvent(event(MotionEvent.ACTION_UP));
        assertEquals(5, state());
        // After 25 draws of the last fade the activity is not yet finishing; the 26th draw
        // completes it.
        frames(25);
        assertFalse(activity.isFinishing());
        frames(1);
        assertEquals(6, state());
        assertTrue(activity.isFinishing()); // screenTimedOut reached the activity
    }
}
