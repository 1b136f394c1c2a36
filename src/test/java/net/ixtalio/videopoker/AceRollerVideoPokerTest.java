/*
 * Runs the launcher activity through its splash and logo screens with real waiting. A touch ends
 * the splash. With no further touch, sleeping past the 3000 ms timeout lets the activity's timer
 * thread advance the logo. The activity must then have started MainMenuListActivity and be
 * finishing, and a later touch must start nothing more.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.ixtalio.api.SplashScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash and logo screens lead to the main menu once. */
@RunWith(RobolectricTestRunner.class)
public class AceRollerVideoPokerTest {

    private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));

    private void frames(View v, int n) {
        for (int i = 0; i < n; i++)
            v.draw(canvas);
    }

    @Test
    public void touchThenTimeoutOpensMainMenuOnce() throws Exception {
        AceRollerVideoPoker splash = Robolectric.buildActivity(AceRollerVideoPoker.class).setup().get();
        // The activity's content view is the splash view itself.
        View view = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(view instanceof SplashScreenView);

        // Thirty draws exceed the 26 a fade needs.
        frames(view, 30); // splash fades in
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frames(view, 60); // splash fades out, logo fades in
        assertNull(shadowOf(splash).getNextStartedActivity());

        // no touch on the logo screen: the timeout thread moves it on
        Thread.sleep(3500);
        // The timer thread posts touchScreen with runOnUiThread; idling the main looper runs that
        // post, which would otherwise stay queued.
        shadowOf(Looper.getMainLooper()).idle();
        // These draws finish the logo's fade-out, whose end starts the menu.
        frames(view, 30);

        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuListActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frames(view, 30);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
