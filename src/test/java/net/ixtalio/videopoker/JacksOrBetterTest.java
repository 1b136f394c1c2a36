/*
 * Plays one Jacks or Better hand through the GameScreen helper, from the bet to the payout, and
 * checks both machines' pay tables against their per-coin values. Expected cash is worked out from
 * the default 1000 starting cash, the coin value set in the preferences and the hand type that
 * HandEvaluator reports.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.ixtalio.videopoker.game.Card;
import net.ixtalio.videopoker.game.Hand;
import net.ixtalio.videopoker.game.HandEvaluator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A Jacks or Better hand played with the game screen's buttons and cards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JacksOrBetterTest {

    /**
     * Jacks or Better pay per coin, indexed by HandEvaluator hand type from 0, a pair of jacks or
     * better, up to 8, a royal flush.
     */
    static final int[] PAY_ONE_COIN = { 1, 2, 3, 4, 6, 9, 25, 50, 250 };

    @Test
    public void betDealHoldDrawAndPay() throws Exception {
        GameScreen.prefs(PrefsActivity.PREF_DOUBLE, false, PrefsActivity.PREF_COIN_VALUE, "5");
        GameScreen g = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER);
        assertEquals(GameView.SET_BET, g.view.getGameState());
        // The bet starts at 1 coin and each betOne raises it by one up to 5 before wrapping to 1,
        // so the loop ends at 2.
        for (int bet : new int[] { 2, 3, 4, 5, 1, 2 }) {
            g.betOne();
            assertEquals(bet, g.get(GameScreen.BET));
        }
        g.deal();
        // Dealing takes bet × coin value, here 2 × 5 = 10, out of 1000.
        assertEquals(1000 - 2 * 5, g.get(GameScreen.CASH));
        assertEquals(GameView.DEAL, g.view.getGameState());
        // After this pause, a single frame reveals exactly the first card.
        Thread.sleep(400);
        g.frame();
        assertEquals(1, g.get(GameScreen.REVEALED));
        g.waitFor(GameView.DEALT);
        assertTrue(g.texts.contains("Pick Cards to Hold"));

        g.card(0);
        g.card(3);
        // Pressing card 3 twice toggles it back off, so only cards 1 and 4 stay held.
        g.card(2);
        g.card(2);
        assertTrue(g.held(0) && g.held(3));
        assertFalse(g.held(1) || g.held(2) || g.held(4));
        Hand before = g.hand();
        // Held cards keep their places, and the unheld positions 1, 2 and 4 take the next three
        // deck cards in order.
        Card[] expected = { before.getUnsortedCard(0), g.nextCard(0), g.nextCard(1), before.getUnsortedCard(3),
                g.nextCard(2) };
        g.deal();
        g.waitFor(GameView.HAND_WON, GameView.HAND_LOST);

        Hand after = g.hand();
        for (int i = 0; i < 5; i++)
            assertTrue(after.getUnsortedCard(i).equals(expected[i]));
        int type = HandEvaluator.eval(after);
        assertEquals(type, g.get(GameScreen.HAND_TYPE));
        // The payout is pay per coin × bet × coin value. For three of a kind, type 2, that is 3 ×
        // 2 × 5 = 30, giving cash of 990 + 30 = 1020, and type -1 pays nothing.
        int won = type < 0 ? 0 : PAY_ONE_COIN[type] * 2 * 5;
        assertEquals(990 + won, g.get(GameScreen.CASH));
        assertEquals(type < 0 ? GameView.HAND_LOST : GameView.HAND_WON, g.view.getGameState());
    }

    @Test
    public void bothPayTablesPayEachHandTypeByTheBet() {
        GameView view = new GameScreen(GameActivity.GAME_NEW, GameActivity.MACHINE_JACKS_OR_BETTER).view;
        int[] maxBet = { 5, 10, 15, 20, 30, 45, 125, 250, 4000 };
        for (int type = 0; type < 9; type++) {
            assertEquals(PAY_ONE_COIN[type], view.getPayout(1, type));
            assertEquals(PAY_ONE_COIN[type] * 3, view.getPayout(3, type));
            // Five coins pay five times the one-coin value except for the royal flush, which jumps
            // to 4000 instead of 1250.
            assertEquals(maxBet[type], view.getPayout(5, type));
        }
        assertEquals(0, view.getPayout(5, HandEvaluator.NOTHING));
        // The Deuces Wild table has ten types, ending with four deuces (8) and the natural royal
        // flush (9). At five coins four deuces pays 200 × 5 = 1000, and the natural royal pays
        // 4000 rather than 1500.
        view.setDeucesWildMachine(true);
        int[] oneCoin = { 1, 2, 2, 3, 5, 9, 15, 25, 200, 300 };
        int[] dwMaxBet = { 5, 10, 10, 15, 25, 45, 75, 125, 1000, 4000 };
        for (int type = 0; type < 10; type++) {
            assertEquals(oneCoin[type], view.getPayout(1, type));
            assertEquals(dwMaxBet[type], view.getPayout(5, type));
        }
    }
}
