/*
 * Wins a Jacks or Better hand and then plays the double-up game. A bet of 1 holding two jacks
 * draws a third jack, paying 3, and the prompt offers to double to $6. Yes shows one dealer card
 * face up beside four backs. The player picks one of the four, and deal compares ranks with aces
 * high: higher wins double, a tie keeps the amount, lower loses it all. Each pick is forced by
 * writing a chosen hand into the pick state, since the real deck is random.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Double or nothing after a win. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoubleOrNothingTest {

    static final int CARD_BACK = 0xff1565c0;

    private GameScreen g;

    /** A bet of 1 whose draw makes three of a kind, paying 3. */
    @Before
    public void winAHand() throws Exception {
        g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        g.deal();
        g.waitFor(GameView.DEALT);
        // Cards 0 and 1 (the jacks) are held, so the draw fills positions 2 to 4 from the deck
        // top, jc first.
        g.set(GameView.DEALT, "jh jd 5c 8s 3d", "jc 4h 9s");
        g.card(0);
        g.card(1);
        g.deal();
        g.waitFor(GameView.DOUBLE_UP_PROMPT);
        assertTrue(g.texts.contains("Three of a Kind"));
        assertTrue(g.texts.contains("Double up to $6?"));
        // Only the bet has left the cash; the $3 won is not paid in while the prompt is open.
        assertEquals(999, g.get(GameScreen.CASH));
    }

    /**
     * Each round starts from the prompt shown after the previous win, and the forced hand replaces
     * whatever was dealt for the pick.
     */
    private void pickAndDeal(String hand, int card, int endState) throws Exception {
        g.yes();
        assertEquals(GameView.DOUBLE_UP_PICK_CARD, g.view.getGameState());
        g.set(GameView.DOUBLE_UP_PICK_CARD, hand, "");
        g.card(card);
        g.deal();
        g.waitFor(endState);
    }

    @Test
    public void yesShowsTheDealerCardAndAHigherPickWinsThenNoCollects() throws Exception {
        g.yes();
        assertTrue(g.texts.contains("Playing for $6"));
        assertTrue(g.texts.contains("Dealer"));
        // Card centres sit at x = 8 + 61·i + 30; only position 0, the dealer's card, is face up.
        assertTrue(CARD_BACK != g.pixel(8 + 30, 300));
        for (int i = 1; i < 5; i++)
            assertEquals(CARD_BACK, g.pixel(8 + 61 * i + 30, 300));
        // Deal without a picked card, and no, both leave the pick state unchanged.
        g.deal(); // nothing picked yet
        assertEquals(GameView.DOUBLE_UP_PICK_CARD, g.view.getGameState());
        g.no();
        assertEquals(GameView.DOUBLE_UP_PICK_CARD, g.view.getGameState());

        // Dealer 5c against the picked 9d at position 1 is a win.
        g.set(GameView.DOUBLE_UP_PICK_CARD, "5c 9d 5h 3s kc", "");
        g.card(1);
        g.deal();
        g.waitFor(GameView.DOUBLE_UP_WON);
        assertTrue(g.texts.contains("You've won $6"));
        assertTrue(g.texts.contains("Double to $12?"));
        g.no();
        // No after a double-up win collects the $6; the original $3 is replaced rather than added,
        // so cash is 999 + 6.
        assertEquals(GameView.HAND_WON, g.view.getGameState());
        assertEquals(999 + 6, g.get(GameScreen.CASH));
    }

    @Test
    public void aTieKeepsTheAmountAndALowerCardLosesAllWithAcesHigh() throws Exception {
        pickAndDeal("kc 9d ah 3s kh", 2, GameView.DOUBLE_UP_WON); // ace beats king
        pickAndDeal("ah 9d kc 3s ac", 4, GameView.DOUBLE_UP_WON); // tie keeps the $6 held
        assertTrue(g.texts.contains("Tie wins $6"));
        // A loss forfeits everything, so cash returns to 999 (1000 less the original bet), and the
        // hand type is cleared to -1.
        pickAndDeal("ah kd 3c 2s 9c", 1, GameView.HAND_LOST); // a king loses to an ace
        assertTrue(g.texts.contains("Better Luck Next Time!"));
        assertEquals(999, g.get(GameScreen.CASH));
        assertEquals(-1, g.get(GameScreen.HAND_TYPE));
    }
}
