/*
 * Checks HandEvaluator on fixed hands written as rank-and-suit pairs. It checks the type returned
 * by eval for Jacks or Better and by evalDW for Deuces Wild, then the strategy name, hold
 * positions and alternate holds reported afterwards. Those reports are static and describe the
 * last hand evaluated, so each check of them comes right after an evaluation.
 */
package net.ixtalio.videopoker.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hand rules of both machines: hand types and the suggested holds. */
@RunWith(RobolectricTestRunner.class)
public class HandEvaluatorTest {

    @Test
    public void jacksOrBetterHandTypes() {
        // Types run from -1, nothing that pays, through 0 for jacks or better up to 8 for a royal
        // flush. A low pair still counts as nothing, and the ace plays both low and high in
        // straights.
        String[][] hands = { { "2h 5d 9c js kd", "-1" }, { "5h 5d 3c 9s kd", "-1" }, { "jh jd 3c 5s 8d", "0" },
                { "ah 4d 3c 5s ad", "0" }, { "5h 5d 3c 3s kd", "1" }, { "7h 7d 7c 2s kd", "2" },
                { "9h td jc qs kd", "3" }, { "ah 2d 3c 4s 5d", "3" }, { "th jd qc ks ad", "3" },
                { "2h 5h 9h jh kh", "4" }, { "7h 7d 7c ks kd", "5" }, { "7h 7d 7c 7s kd", "6" },
                { "5h 6h 7h 8h 9h", "7" }, { "ah 2h 3h 4h 5h", "7" }, { "th jh qh kh ah", "8" } };
        for (String[] h : hands)
            assertEquals(h[0], Integer.parseInt(h[1]), HandEvaluator.eval(new Hand(h[0])));
    }

    @Test
    public void deucesWildHandTypes() {
        // With deuces wild, 0 is three of a kind, so a natural low pair or a lone deuce with no
        // match gives -1. The types rise to 8 for four deuces and 9 for a natural royal flush.
        String[][] hands = { { "3h 5d 9c js kd", "-1" }, { "5h 5d 9c js kd", "-1" }, { "5h 5d 5c 3s kd", "0" },
                { "2h 7d 9c 4s kd", "-1" }, { "2h 7d 7c 4s kd", "0" }, { "2h 2d 7c 4s kd", "0" },
                { "2h 5d 6c 7s 8d", "1" }, { "2h 2s 6c 7s 9d", "1" }, { "2d 5h 9h jh kh", "2" },
                { "2h 7d 7c ks kd", "3" }, { "2h 7d 7c 7s kd", "4" }, { "2h 2c 2d 4s 9d", "4" },
                { "2h 5s 6s 7s 8s", "5" }, { "2h 2c 2d 7s 9s", "5" }, { "2h 7d 7c 7s 7h", "6" },
                { "2h 2c 2d 7s 7c", "6" }, { "2h ts js qs ks", "7" }, { "2c 2d 2h 2s 5c", "8" },
                { "th jh qh kh ah", "9" } };
        for (String[] h : hands)
            assertEquals(h[0], Integer.parseInt(h[1]), HandEvaluator.evalDW(new Hand(h[0])));
    }

    @Test
    public void fourDeucesAsTheFirstHandEvaluated() throws Exception {
        // These static fields are set to null so that the evaluation runs as the first one, and
        // they stay null for any later test unless HandEvaluator sets them again.
        for (String name : new String[] { "longestFlush", "pairs", "matches34OfAKind", "partialStraights" }) {
            Field f = HandEvaluator.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Hand h = new Hand("2c 2d 2h 2s 5c");
        assertEquals(HandEvaluator.DW_FOUR_DEUCES, HandEvaluator.evalDW(h));
        assertEquals("Four Deuces", HandEvaluator.getLastStrategy());
        // Four deuces holds all five positions.
        assertEquals(5, HandEvaluator.getHoldCardsArray(h).length);
    }

    /**
     * Evaluates the hand on the chosen machine, then checks the static reports. Positions are
     * sorted because their order is not part of the check, and hasHoldCards must be true exactly
     * when some position is expected.
     */
    private static void assertHolds(String hand, boolean deucesWild, String strategy, int... positions) {
        Hand h = new Hand(hand);
        if (deucesWild)
            HandEvaluator.evalDW(h);
        else
            HandEvaluator.eval(h);
        assertEquals(hand, strategy, HandEvaluator.getLastStrategy());
        int[] held = HandEvaluator.getHoldCardsArray(h);
        Arrays.sort(held);
        assertArrayEquals(hand, positions, held);
        assertEquals(positions.length > 0, HandEvaluator.hasHoldCards());
        assertFalse(HandEvaluator.getLastStrategyDescription().isEmpty());
    }

    @Test
    public void jacksOrBetterStrategyPicks() {
        assertHolds("7h 7d 7c 7s kd", false, "Four of a Kind, Straight Flush, Royal Flush", 0, 1, 2, 3);
        assertHolds("th jh qh kh 3h", false, "4 to a Royal Flush", 0, 1, 2, 3);
        assertHolds("9h td jc qs kd", false, "Three of a Kind, Straight, Flush, Full house", 0, 1, 2, 3, 4);
        assertHolds("5h 6h 7h 8h kd", false, "4 to a Straight Flush", 0, 1, 2, 3);
        assertHolds("5h 5d 3c 3s kd", false, "Two Pair", 0, 1, 2, 3);
        // A high pair is held even when the two cards are far apart, here at positions 0 and 4.
        assertHolds("qh 4d 3c 9s qd", false, "High Pair", 0, 4);
        assertHolds("5h 5d 9c 2s 7d", false, "Low Pair", 0, 1);
        assertHolds("jh kd 5c 8s 3d", false, "2 Unsuited High Cards", 0, 1);
        // With nothing worth keeping, no position is held and hasHoldCards is false.
        assertHolds("2h 4d 7c 9s 3d", false, "Discard Everything");
    }

    @Test
    public void deucesWildStrategyPicks() {
        assertHolds("2c 2d 2h 5s 9c", true, "Three Deuces", 0, 1, 2);
        assertHolds("2c 2d 3h 5s 9c", true, "Two Deuces Only", 0, 1);
        assertHolds("2h 7d 7c 7s kd", true, "Four of a Kind", 0, 1, 2, 3);
        assertHolds("2h 5d 9c js 4d", true, "One Deuce", 0);
        assertHolds("th jh qh kh ah", true, "Natural Royal Flush", 0, 1, 2, 3, 4);
        // A natural two pair is played as a single pair that holds the fives, and the nines at
        // positions 2 and 3 are offered as the alternate hold.
        assertHolds("5h 5d 9c 9s kd", true, "Single Pair", 0, 1);
        // This reads the alternate report left by the two-pair hand evaluated just above.
        assertTrue(HandEvaluator.hasAlternateHoldCards());
        int[] alternate = HandEvaluator.getAlternateHoldCardsArray(new Hand("5h 5d 9c 9s kd"));
        Arrays.sort(alternate);
        assertArrayEquals(new int[] { 2, 3 }, alternate);
        assertHolds("3h 6d 9c js kd", true, "Discard Everything");
    }
}
