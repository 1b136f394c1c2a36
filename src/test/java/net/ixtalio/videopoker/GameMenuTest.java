/*
 * Tests the game's options menu and hold suggestions on a Jacks or Better table built by
 * GameScreen. Stars drawn above the cards must match HandEvaluator's hold list. The Hint item
 * shows the evaluator's last strategy with a mini-card picture marking the same holds. With
 * perfect play on, dealing other holds brings up a warning: no keeps the dealt hand, yes draws.
 * The stats item reports totals after one winning hand. The menu is rebuilt for each check, so its
 * items reflect the current game state.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.ixtalio.videopoker.game.Hand;
import net.ixtalio.videopoker.game.HandEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hints, the perfect play warning and game stats. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameMenuTest {

    static final int STAR = 0xfff9a825, MINI_HOLD = 0xffd32f2f;

    /**
     * Only onPrepareOptionsMenu fills the menu, so which items appear depends on the state the
     * game is in at that moment.
     */
    private static Menu menu(GameScreen g) {
        Menu menu = new RoboMenu(g.activity);
        g.activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Dialogs appear through the main looper, so it is idled before the latest one is fetched.
     */
    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static GameScreen dealt() throws Exception {
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        g.deal();
        g.waitFor(GameView.DEALT);
        return g;
    }

    @Test
    public void suggestedHoldsAreStarredAndHintExplainsThem() throws Exception {
        GameScreen g = dealt();
        Hand hand = g.hand();
        // The hand rebuilt from the saved state is evaluated here to get the expected holds; the
        // evaluator keeps its last strategy statically, and the hint check below reads it.
        HandEvaluator.eval(hand);
        boolean[] suggested = new boolean[5];
        for (int i : HandEvaluator.getHoldCardsArray(hand))
            suggested[i] = true;
        for (int i = 0; i < 5; i++) {
            assertEquals(suggested[i], g.suggested(i));
            // Each card's star is sampled 50 pixels into its column at y = 263; it must be present
            // exactly on the suggested cards.
            assertEquals(suggested[i], g.pixel(8 + 61 * i + 42 + 8, 260 - 5 + 8) == STAR);
        }

        Menu menu = menu(g);
        // While the hand is dealt there are two items: stats at 0 and Hint at 1. Once the hand is
        // drawn only stats remains.
        assertEquals(2, menu.size());
        assertEquals("Hint", menu.getItem(1).getTitle().toString());
        g.activity.onOptionsItemSelected(menu.getItem(1));
        AlertDialog hint = dialog();
        assertEquals(HandEvaluator.getLastStrategy(), shadowOf(hint).getTitle().toString());
        View view = shadowOf(hint).getView();
        assertEquals(HandEvaluator.getLastStrategyDescription(),
                ((TextView) view.findViewById(R.id.strategy_text)).getText().toString());
        ImageView picture = (ImageView) view.findViewById(R.id.strategy_example_bitmap);
        assertEquals(View.VISIBLE, picture.getVisibility());
        Bitmap mini = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The dialog shows GameRes's shared mini-card bitmap itself, and the hold marks sampled
        // every 29 pixels must match the suggestion.
        assertSame(GameRes.mMiniCardBitmap, mini);
        for (int i = 0; i < 5; i++)
            assertEquals(suggested[i], mini.getPixel(29 * i + 10, 33) == MINI_HOLD);

        g.deal();
        assertEquals(1, menu(g).size()); // no hint once drawn
    }

    @Test
    public void dealingOtherHoldsWarnsAndNoKeepsThemYesDraws() throws Exception {
        // Double-up is off so the finished hand ends in won or lost without a prompt.
        GameScreen.prefs(PrefsActivity.PREF_PERFECT_PLAY, true, PrefsActivity.PREF_DOUBLE, false);
        GameScreen g = dealt();
        // Holding exactly the cards not suggested guarantees the holds differ from the suggestion.
        for (int i = 0; i < 5; i++)
            if (!g.suggested(i))
                g.card(i);
        Hand before = g.hand();
        g.deal();
        AlertDialog warning = dialog();
        assertTrue(warning.isShowing());
        assertEquals("Perfect Play", shadowOf(warning).getTitle().toString());
        // No cancels the deal: the state stays DEALT and the chosen holds are kept.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(GameView.DEALT, g.view.getGameState());
        for (int i = 0; i < 5; i++)
            assertEquals(!g.suggested(i), g.held(i));

        g.deal();
        warning = dialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        g.waitFor(GameView.HAND_WON, GameView.HAND_LOST);
        // After yes, every held card is still in its place in the final hand.
        for (int i = 0; i < 5; i++)
            if (g.held(i))
                assertTrue(before.getUnsortedCard(i).equals(g.hand().getUnsortedCard(i)));

        // A new hand held exactly as suggested draws with no warning and moves straight into
        // REDEAL.
        g.deal();
        g.waitFor(GameView.DEALT);
        for (int i = 0; i < 5; i++)
            if (g.suggested(i))
                g.card(i);
        g.deal();
        // The latest dialog is still the earlier, dismissed warning, so not showing proves no new
        // one opened.
        assertFalse(dialog().isShowing());
        assertEquals(GameView.REDEAL, g.view.getGameState());
    }

    @Test
    public void gameStatsCountTheHandsPlayed() throws Exception {
        GameScreen.prefs(PrefsActivity.PREF_DOUBLE, false);
        GameScreen g = dealt();
        // This forced hand draws a third jack, a bet of 1 winning 3.
        g.set(GameView.DEALT, "jh jd 5c 8s 3d", "jc 4h 9s");
        g.card(0);
        g.card(1);
        g.deal();
        g.waitFor(GameView.HAND_WON);
        g.activity.onOptionsItemSelected(menu(g).getItem(0));
        String stats = shadowOf(dialog()).getMessage().toString();
        // The start time and the play time's minutes and seconds vary, so only fixed parts of
        // those lines are checked.
        assertTrue(stats, stats.startsWith("Started: "));
        assertTrue(stats, stats.contains("\nPlay Time: 0h 0m "));
        // The success rate is 0% because double-up was off and never played.
        assertTrue(stats, stats.endsWith("\n\nHands Played: 1\nWinnings Hands: 1\nBest Hand: Three of a Kind\n\n"
                + "Total Bet: 1\nTotal Winnings: 3\n\nDouble or Nothing Success Rate: 0%\n"));
    }
}
