/*
 * Drives a whole GameActivity through the GameScreen test helper under Robolectric and checks what
 * a player sees and what is kept. It covers a refused bet, saved state that survives recreation
 * and pause, D-pad focus movement, sound and vibration switched by preferences, and the landscape
 * layout. Each test sets any preferences through GameScreen.prefs before it builds the screen.
 * Game progress is awaited through waitFor on the view's state rather than by a fixed time.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import java.time.Duration;
import java.util.Arrays;

import net.ixtalio.api.IxtalioTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Not enough cash, saving and recreating, keys, sound and vibration, landscape. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

    @Test
    public void aBetAboveTheCashShowsTheToastAndTakesNothing() {
        // With a coin worth $250 and only $250 in cash, a full five-coin bet costs 5 × 250 = 1250,
        // which is above the cash, so betMax must be refused.
        GameScreen.prefs(PrefsActivity.PREF_STARTING_CASH, "250", PrefsActivity.PREF_COIN_VALUE, "250");
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        g.betMax();
        assertEquals("Sorry, you don't have enough cash to place this bet!", ShadowToast.getTextOfLatestToast());
        // The refused bet leaves the cash untouched, and the game is still waiting for a bet.
        assertEquals(250, g.get(GameScreen.CASH));
        assertEquals(GameView.SET_BET, g.view.getGameState());
    }

    @Test
    public void leavingSavesAndEnablesResumeAndARecreatedScreenKeepsTheGame() throws Exception {
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        g.deal();
        g.waitFor(GameView.DEALT);
        g.card(3);
        // Recreation builds a new activity and view, and the game bytes read afterwards must match
        // what the new view serialises, so the dealt hand and the hold on card 4 survive.
        g.controller.recreate();
        byte[] game = g.state();
        assertArrayEquals(game, ((GameView) g.controller.get().mFrameLayout.getChildAt(0)).toByteArray());

        // Pausing writes the game to GAMESTATE_FILENAME and sets CAN_RESUME_GAME, which the main
        // menu reads to offer Resume Game.
        g.controller.pause();
        assertTrue(g.activity.getSharedPreferences(PrefsActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(GameActivity.CAN_RESUME_GAME, false));
        byte[] saved = IxtalioTools.loadByteArrayFromFile(g.activity, GameActivity.GAMESTATE_FILENAME);
        // A screen resumed from the saved bytes and then recreated again must still serialise to
        // exactly those bytes.
        GameScreen resumed = GameScreen.resume(saved);
        resumed.controller.recreate();
        GameView view = (GameView) resumed.controller.get().mFrameLayout.getChildAt(0);
        assertArrayEquals(saved, view.toByteArray());
    }

    @Test
    public void theDPadMovesBetweenAndPressesButtonsAndCards() throws Exception {
        // Double or Nothing is turned on so that a winning draw leads to the double-up prompt
        // instead of ending the hand.
        GameScreen.prefs(PrefsActivity.PREF_DOUBLE, true);
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        g.key(KeyEvent.KEYCODE_DPAD_LEFT); // bet max
        g.key(KeyEvent.KEYCODE_DPAD_RIGHT); // bet one
        // Left and then right bring the focus back to Bet One, so the centre press raises the bet
        // from its starting 1 coin to 2.
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(2, g.get(GameScreen.BET));
        g.key(KeyEvent.KEYCODE_DPAD_RIGHT); // deal
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        g.waitFor(GameView.DEALT);

        // Fixes the dealt hand and the next cards to draw. Holding both jacks draws jc 4h 9s into
        // the other three places, which gives three jacks, a win that leads to the double-up
        // prompt.
        g.set(GameView.DEALT, "jh 3d 5c 8s jd", "jc 4h 9s");
        // After a deal the focus sits on card 1, and moving left from there wraps to card 5.
        g.key(KeyEvent.KEYCODE_DPAD_CENTER); // card 1
        g.key(KeyEvent.KEYCODE_DPAD_LEFT); // card 5
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(g.held(0) && g.held(4));
        // Down leaves the cards for the button row and lands on Deal.
        g.key(KeyEvent.KEYCODE_DPAD_DOWN); // to the buttons
        g.key(KeyEvent.KEYCODE_DPAD_CENTER); // deal
        g.waitFor(GameView.DOUBLE_UP_PROMPT);

        g.key(KeyEvent.KEYCODE_DPAD_RIGHT); // no
        g.key(KeyEvent.KEYCODE_DPAD_LEFT); // yes
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GameView.DOUBLE_UP_PICK_CARD, g.view.getGameState());
        // In the pick step the focus starts on card 2, and left wraps past card 1 to card 5.
        g.key(KeyEvent.KEYCODE_DPAD_LEFT); // wraps from card 2 to card 5
        // Down is ignored until a card is held, so the centre press that follows picks card 5,
        // which is index 4.
        g.key(KeyEvent.KEYCODE_DPAD_DOWN); // nothing held yet: stays on the cards
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(4, g.get(GameScreen.DOUBLE_UP_HELD));
        // Once a card is held, down reaches the button that deals the double-up draw.
        g.key(KeyEvent.KEYCODE_DPAD_DOWN);
        g.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(GameView.DOUBLE_UP_DEAL, g.view.getGameState());
    }

    @Test
    public void soundsArePlayedAndTheVibratorRunsOnlyWhenOn() throws Exception {
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        Vibrator vibrator = (Vibrator) g.activity.getSystemService(Context.VIBRATOR_SERVICE);
        g.betOne();
        // Betting one coin must start a 50 ms vibration and play the coin sound.
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        // The sound check below expects the coin player to have started within this pause.
        Thread.sleep(300);
        SoundProcessor sounds = GameRes.mSoundProcessor;
        // The test takes the cached player at the same index as the coin resource id in
        // mSoundCacheIds.
        int coin = Arrays.asList(box(sounds.mSoundCacheIds)).indexOf(R.raw.coin);
        assertTrue(coin >= 0);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sounds.mSoundCache[coin]).getState());

        // A second of main-looper time ends the 50 ms vibration, so the later not-vibrating check
        // reflects the second screen's settings.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GameScreen.prefs(PrefsActivity.PREF_SOUND, false, PrefsActivity.PREF_VIBRATION, false);
        g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        // If mSoundCacheIndex is unchanged after the bet, the second screen took no cached player
        // for a sound.
        int next = sounds.mSoundCacheIndex;
        g.betOne();
        Thread.sleep(300);
        assertEquals(next, sounds.mSoundCacheIndex);
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /**
     * Boxing is needed because Arrays.asList on an int array gives a one-element list of the
     * array, on which indexOf would never find an id.
     */
    private static Integer[] box(int[] ids) {
        Integer[] boxed = new Integer[ids.length];
        for (int i = 0; i < ids.length; i++)
            boxed[i] = ids[i];
        return boxed;
    }

    @Test
    public void landscapeShowsTheTwoLinesInsteadOfTheTable() {
        // The "+land" qualifier switches resources to landscape before the screen is built, and
        // the screen's texts must then be exactly the two landscape strings.
        RuntimeEnvironment.setQualifiers("+land");
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        assertTrue(g.view.isInLandscapeMode());
        assertEquals(Arrays.asList(g.activity.getString(R.string.landscape_1), g.activity.getString(R.string.landscape_2)),
                g.texts);
    }
}
