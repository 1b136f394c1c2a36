/*
 * Plays one Deuces Wild hand through GameScreen with double-up off. It bets the maximum, pauses so
 * the dealt game is written to the state file, then resumes a copy holding the hand "2h 2c 7s 9d
 * kh" with "7h 7c" next in the deck. Holding the two deuces and the 7 and drawing the two sevens
 * gives five sevens. The test checks the hand type, the payout, the message, and the highlighted
 * paytable row.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.ixtalio.api.IxtalioTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A Deuces Wild hand, scored with deuces wild and paid by DW_PAYOUTS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeucesWildTest {

    static final int WILD = 0xffc8e6c9, WILD_BLACK = 0xffe1bee7, PLAIN = 0xffffffff, LIT = 0xffffca28;

    @Test
    public void betMaxDealsAndFiveOfAKindPaysWithDeucesOnTheWildBase() throws Exception {
        GameScreen.prefs(PrefsActivity.PREF_DOUBLE, false);
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_DEUCES_WILD);
        g.betMax();
        // Bet max puts 5 coins on the hand, leaving 1000 − 5 in cash.
        assertEquals(5, g.get(GameScreen.BET));
        assertEquals(995, g.get(GameScreen.CASH));
        g.waitFor(GameView.DEALT);
        // Pausing the activity is what writes the state file read back below.
        g.controller.pause();

        // the dealt game, resumed with a hand and draw of our choosing
        byte[] saved = IxtalioTools.loadByteArrayFromFile(g.activity, GameActivity.GAMESTATE_FILENAME);
        g = GameScreen.resume(GameScreen.with(saved, GameView.DEALT, "2h 2c 7s 9d kh", "7h 7c"));
        // These points lie inside the first three cards: the red deuce sits on WILD, the black
        // deuce on WILD_BLACK, and the 7 on PLAIN.
        assertEquals(WILD, g.pixel(8 + 56, 266 + 78));
        assertEquals(WILD_BLACK, g.pixel(69 + 56, 266 + 78));
        assertEquals(PLAIN, g.pixel(130 + 56, 266 + 78));
        g.card(0);
        g.card(1);
        g.card(2);
        g.deal();
        g.waitFor(GameView.HAND_WON);

        assertEquals(6, g.get(GameScreen.HAND_TYPE)); // five of a kind
        // The $75 win is added to the 995 left after the bet, giving 1070.
        assertEquals(995 + 75, g.get(GameScreen.CASH));
        assertTrue(g.texts.contains("Well Done! Five of a Kind wins $75"));
        // Rows are 16 pixels apart starting at y = 86, so row 3 is sampled at 136 and row 4 at
        // 152.
        assertEquals(LIT, g.pixel(12, 68 + 18 + 16 * 3 + 2)); // its row
        assertTrue(LIT != g.pixel(12, 68 + 18 + 16 * 4 + 2)); // the row below
    }
}
