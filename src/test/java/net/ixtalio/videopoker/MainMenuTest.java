/*
 * Drives the main menu activity and checks the list it shows, the dialogs and intents its items
 * produce, and that a new or resumed game reaches GameActivity with the right state. The list
 * holds four items normally and five once CAN_RESUME_GAME is set, with Resume Game second, so item
 * positions differ between tests. Item clicks and dialog buttons post their work to the main
 * looper, and the helpers idle it before anything is checked.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.nio.ByteBuffer;

import net.ixtalio.api.IxtalioTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main menu and what its items open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMenuTest {

    /**
     * Each test instance gets a fresh controller. menu() sets it up once, so a test that needs the
     * resume flag either sets it before menu() or pauses and resumes the controller afterwards.
     */
    private ActivityController<MainMenuListActivity> controller = Robolectric.buildActivity(MainMenuListActivity.class);

    private MainMenuListActivity menu() {
        return controller.setup().get();
    }

    private void click(MainMenuListActivity menu, int position) {
        menu.getListView().performItemClick(null, position, position);
        // Idling runs the posted click handling so that dialogs and started intents can be seen by
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String started(MainMenuListActivity menu) {
        Intent i = shadowOf(menu).getNextStartedActivity();
        // Returns null when no activity has started since the last read, because
        // getNextStartedActivity consumes each intent it returns.
        return i == null ? null : i.getComponent().getShortClassName();
    }

    @Test
    public void listsItemsAndEachOpensItsScreen() {
        MainMenuListActivity menu = menu();
        assertEquals(4, menu.getListAdapter().getCount());
        // Without a resumable game the list has four items, with Preferences second.
        assertEquals("Preferences", menu.getListAdapter().getItem(1).toString());

        GameScreen.prefs(GameActivity.CAN_RESUME_GAME, true);
        // Pausing and resuming rebuilds the list from the newly set resume flag, which puts Resume
        // Game at position 1.
        controller.pause().resume();
        String[] items = { "New Game", "Resume Game", "Preferences", "Help", "About" };
        assertEquals(5, menu.getListAdapter().getCount());
        for (int i = 0; i < 5; i++)
            assertEquals(items[i], menu.getListAdapter().getItem(i).toString());

        click(menu, 0);
        assertEquals("Start New Game?", shadowOf(dialog()).getTitle().toString());
        // The confirmation is dismissed so that the later dialog() call sees the About dialog.
        dialog().dismiss();
        click(menu, 1);
        assertEquals(".GameActivity", started(menu));
        click(menu, 2);
        assertEquals(".PrefsActivity", started(menu));
        click(menu, 3);
        assertEquals(".HelpMenuListActivity", started(menu));
        click(menu, 4);
        assertEquals("About", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void newGameConfirmsThenStartsTheChosenMachineWithThePreferences() {
        GameScreen.prefs(GameActivity.CAN_RESUME_GAME, true, PrefsActivity.PREF_STARTING_CASH, "5000",
                PrefsActivity.PREF_COIN_VALUE, "10");
        MainMenuListActivity menu = menu();
        click(menu, 0);
        // Declining the confirmation starts nothing and keeps the resume item.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started(menu));
        assertEquals(5, menu.getListAdapter().getCount());

        click(menu, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        // Confirming opens the machine chooser, where item 1, Deuces Wild, is picked and then
        // confirmed.
        assertEquals("Machine Type", shadowOf(dialog()).getTitle().toString());
        assertEquals("Deuces Wild", dialog().getListView().getItemAtPosition(1).toString());
        dialog().getListView().performItemClick(null, 1, 1);
        press(DialogInterface.BUTTON_POSITIVE);

        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.GAME_NEW, game.getIntExtra(GameActivity.GAME_ACTION, -1));
        assertEquals(GameActivity.MACHINE_DEUCES_WILD, game.getIntExtra(GameActivity.MACHINE_TYPE, -1));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        // In the serialised state, byte 0 holds the machine, 1 for Deuces Wild. CASH and COIN are
        // offsets of ints that must match the 5000 and 10 set in the preferences.
        ByteBuffer state = ByteBuffer.wrap(((GameView) activity.mFrameLayout.getChildAt(0)).toByteArray());
        assertEquals(1, state.get(0)); // deuces wild
        assertEquals(5000, state.getInt(GameScreen.CASH));
        assertEquals(10, state.getInt(GameScreen.COIN));
    }

    @Test
    public void resumeRestoresTheSavedGame() throws Exception {
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_DEUCES_WILD);
        g.betOne();
        g.deal();
        g.waitFor(GameView.DEALT);
        g.card(1);
        // Pausing saves the state to the file and sets the resume flag, which is why the menu
        // built next lists Resume Game at position 1.
        g.controller.pause();
        byte[] saved = IxtalioTools.loadByteArrayFromFile(g.activity, GameActivity.GAMESTATE_FILENAME);
        assertArrayEquals(g.state(), saved);

        MainMenuListActivity menu = menu();
        click(menu, 1);
        Intent resume = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.GAME_RESUME, resume.getIntExtra(GameActivity.GAME_ACTION, -1));
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, resume).setup().get();
        assertArrayEquals(saved, ((GameView) activity.mFrameLayout.getChildAt(0)).toByteArray());
    }

    @Test
    public void aboutShowsNameVersionAndTextAndReopensAfterRecreate() {
        MainMenuListActivity menu = menu();
        // No resume flag is set here, so the list has four items and position 3 is About.
        click(menu, 3);
        String message = shadowOf(dialog()).getMessage().toString();
        String text = RuntimeEnvironment.getApplication().getString(R.string.about_text);
        // The message is the app name and version, then a blank line, then the about text.
        assertEquals("Ace Roller Video Poker\nVersion 1.0\n\n" + text, message);

        // After recreation the About dialog must show again with the same message, on a new
        // activity instance.
        controller.recreate();
        assertTrue(dialog().isShowing());
        assertEquals(message, shadowOf(dialog()).getMessage().toString());
        assertFalse(controller.get() == menu);
    }
}
