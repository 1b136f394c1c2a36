/*
 * Opens the preferences screen, changes every setting as a user would, and checks that the choices
 * land in the PREFS_NAME preferences and that a game built afterwards takes them up. The view's
 * flags are private, so they are read by reflection.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The preferences are stored under their file and a new game applies them. */
@RunWith(RobolectricTestRunner.class)
public class PrefsActivityTest {

    /**
     * Reads a private boolean field of GameView by name, so a renamed field fails the test with
     * NoSuchFieldException.
     */
    private static boolean flag(GameView view, String name) throws Exception {
        Field f = GameView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.getBoolean(view);
    }

    private static void choose(ListPreference list, String value) {
        // as the list dialog does with the picked entry
        if (list.getOnPreferenceChangeListener().onPreferenceChange(list, value))
            list.setValue(value);
    }

    @Test
    public void storesEachChoiceAndANewGameAppliesThem() throws Exception {
        PrefsActivity prefs = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        PreferenceScreen screen = prefs.getPreferenceScreen();
        // The rows include the category headers, so the check box row positions used below follow
        // this order.
        String[] titles = { "Game Settings", "Sound", "Vibration", "Double or Nothing", "Hints Settings",
                "Card Strategy Hints", "Perfect Play Warning", "Cash Settings", "Starting Cash", "Coin Value" };
        assertEquals(titles.length, screen.getPreferenceCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], screen.getPreference(i).getTitle().toString());

        ListPreference cash = (ListPreference) screen.findPreference(PrefsActivity.PREF_STARTING_CASH);
        ListPreference coin = (ListPreference) screen.findPreference(PrefsActivity.PREF_COIN_VALUE);
        // The defaults are $1000 cash and a $1 coin, and when the listener accepts a value the
        // summary must show it.
        assertEquals("Starting cash value is $1000", cash.getSummary().toString());
        assertEquals("Coin value is $1", coin.getSummary().toString());
        choose(cash, "5000");
        choose(coin, "25");
        assertEquals("Starting cash value is $5000", cash.getSummary().toString());
        assertEquals("Coin value is $25", coin.getSummary().toString());

        // Rows 1, 2, 3, 5 and 6 are Sound, Vibration, Double or Nothing, Card Strategy Hints and
        // Perfect Play Warning, and one tap flips each from its default.
        for (int row : new int[] { 1, 2, 3, 5, 6 }) // every check box, tapped once
            screen.onItemClick(null, null, row, row);
        assertEquals("5000", prefs.getSharedPreferences(PrefsActivity.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PrefsActivity.PREF_STARTING_CASH, null));

        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        assertEquals(5000, g.get(GameScreen.CASH));
        assertEquals(25, g.get(GameScreen.COIN));
        // Sound, vibration, double and hints started on and are now off, while the perfect play
        // warning started off and is now on.
        assertFalse(flag(g.view, "mSoundEnabled"));
        assertFalse(flag(g.view, "mVibrateEnabled"));
        assertFalse(flag(g.view, "mDoubleOrNothingEnabled"));
        assertFalse(flag(g.view, "mHintsEnabled"));
        assertTrue(flag(g.view, "mPerfectPlayWarningEnabled"));
    }
}
