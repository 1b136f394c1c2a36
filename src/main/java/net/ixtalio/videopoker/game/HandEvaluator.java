package net.ixtalio.videopoker.game;

import android.util.Log;

import java.util.Vector;

/**
 * Evaluates a hand of 5 cards and returns the enumeration of the best hand.
 *
 * <p>The HandEvaluator also suggests a strategy and plays if the user asks for help on the current hand.  There are two
 * play strategies, one for regular Jacks or Better play and the other for Deuces Wild play.  Tables contain a short
 * description of the play (STRATEGY) and a more complete explanation (STRATEGY_TEXT).</p>
 */
public class HandEvaluator {

    // Constants for Jacks or Better hands
    public static final int NOTHING = -1;
    /**
     * Jacks or Better values index HAND_NAMES, where ONE_PAIR (0) is the paying Jacks or Better
     * pair. NOTHING and HIGH_CARD are both -1 and have no name entry.
     */
    public static final int ONE_PAIR = 0;
    public static final int TWO_PAIR = 1;
    public static final int THREE_OF_A_KIND = 2;
    public static final int STRAIGHT = 3;
    public static final int FLUSH = 4;
    public static final int FULL_HOUSE = 5;
    public static final int FOUR_OF_A_KIND = 6;
    public static final int STRAIGHT_FLUSH = 7;
    public static final int ROYAL_FLUSH = 8;
    public static final int HIGH_CARD = -1;

    // Constants for Deuces Wild hands
    public static final int DW_THREE_OF_A_KIND = 0;
    /**
     * Deuces Wild values index DW_HAND_NAMES. Three of a kind is 0, the lowest paying Deuces Wild
     * hand.
     */
    public static final int DW_STRAIGHT = 1;
    public static final int DW_FLUSH = 2;
    public static final int DW_FULL_HOUSE = 3;
    public static final int DW_FOUR_OF_A_KIND = 4;
    public static final int DW_STRAIGHT_FLUSH = 5;
    public static final int DW_FIVE_OF_A_KIND = 6;
    public static final int DW_WILD_ROYAL_FLUSH = 7;
    public static final int DW_FOUR_DEUCES = 8;
    public static final int DW_NATURAL_ROYAL_FLUSH = 9;

    // String names for hands
    public static final String[] DW_HAND_NAMES = {"Three of a Kind",
            "Straight", "Flush", "Full House", "Four of a Kind",
            "Straight Flush", "Five of a Kind", "Wild Royal Flush",
            "Four Deuces", "Natural Royal Flush"};

    /**
     * Index this with the Jacks or Better constants, and check for NOTHING (-1) before the lookup.
     */
    public static final String[] HAND_NAMES = {"Jacks or Better", "Two Pair", "Three of a Kind",
            "Straight", "Flush", "Full House",
            "Four of a Kind", "Straight Flush", "Royal Flush"};

    // Constants for play strategies
    public static final String[] STRATEGY = {"Four of a Kind, Straight Flush, Royal Flush",
            "4 to a Royal Flush",
            "Three of a Kind, Straight, Flush, Full house",
            "4 to a Straight Flush",
            "Two Pair",
            "High Pair",
            "3 to a Royal Flush",
            "4 to a Flush",
            "Low Pair", "4 to an Outside Straight",
            "2 Suited High Cards",
            "3 to a Straight Flush",
            "2 Unsuited High Cards",
            "Suited 10/J, 10/Q, or 10/K",
            "One High Card",
            "Discard Everything"};


    /**
     * After a Deuces Wild evaluation this is indexed by suggestedStrategy. DW_STRATEGY_TEXT must
     * keep the same order and length.
     */
    public static final String[] DW_STRATEGY = {"Four Deuces",
            "Wild Royal Flush, Straight Flush or 5 of a Kind",
            "Three Deuces",
            "Four of a Kind",
            "Four to a Straight Flush",
            "Four to a Royal Flush",
            "Two Deuces Only",
            "Full House",
            "Four to an Outside Straight Flush",
            "Three of a Kind",
            "Flush or Straight",
            "Three to a Royal Flush",
            "Three to an Outside Straight Flush",
            "One Deuce",
            "Natural Royal Flush",
            "Straight Flush",
            "Single Pair",
            "Four to a Flush",
            "Four to an Outside Straight",
            "Three to a Straight Flush",
            "Three to an Inside Straight",
            "Two to a Royal Flush",
            "Discard Everything"};

    // String array constant for pay strategy descriptions, indexed by the number of deuces
    public static final String[] DW_DEUCE_STRATEGY_TEXT = {
            "There are several options of play when you have been dealt no wildcards. These differ from a typical Jacks or Better strategy " +
                    "since there are no payouts for single or double pairs. Below are the best plays in order of preference:\n\n" +
                    "1. Hold all cards to a natural royal flush!\n\n" +
                    "2. Hold four cards to a royal flush even if you have a paying hand\n\n" +
                    "3. Hold the cards to any other paying hand\n\n" +
                    "4. Hold four cards to a straight flush\n\n" +
                    "5. Hold three cards to a royal flush\n\n" +
                    "6. Hold a single pair (even if you have two pair)\n\n" +
                    "7. Hold four cards to a flush\n\n" +
                    "8. Hold four cards to an outside straight\n\n" +
                    "9. Hold three cards to a straight flush\n\n" +
                    "10. If you have four cards to an inside straight then hold these, unless the missing card is a deuce\n\n" +
                    "11. Hold two cards to a royal flush so long as the highest card is a Jack or Queen\n\n" +
                    "If your hand doesn't match any of these cases then simply discard all the cards and hope for a better hand!",

            "With a single deuce there are several options for play depending on the other four cards. These are, in order of preference:\n\n" +
                    "1. Hold any paying hand that is four of a kind or better.\n\n" +
                    "2. If you have four cards to a wild royal flush then hold these cards.\n\n" +
                    "3. If you have a full house then hold all the cards.\n\n" +
                    "4. If you have four cards to a straight flush where the three non-deuce cards are consecutive and " +
                    "the lowest is five or above, then hold these cards.\n\n" +
                    "5. Hold any three of a kind, straight or flush hands.\n\n" +
                    "6. Hold any other four cards to a straight flush.\n\n" +
                    "7. If you have three cards to a royal flush then hold these.\n\n" +
                    "8. Hold any three cards to a straight flush where the two non-deuce cards are consecutive and the lowest is six " +
                    "or above.\n\n" +
                    "If your hand doesn't match any of the cases above then simply hold the single deuce card and hope for a better hand.",

            "You have two deuces, there are a number of options depending on the other three cards. These are, in order of preference:\n\n" +
                    "1. Hold any paying hand that is four of a kind or better.\n\n" +
                    "2. If you have four cards to a wild royal flush then hold these cards.\n\n" +
                    "3. If you have four cards to a straight flush where the two non-deuce cards are consecutive " +
                    "and the lowest is six or above, then hold these cards.\n\n" +
                    "If your hand doesn't match any of the cases above then simply hold the two deuce cards.",

            "With three deuces you have two options, if you have a wild royal flush then you should hold all the cards, " +
                    "otherwise just hold the three deuces and hope that you can draw to an even better hand!",

            "If you have four deuces then the only play is to hold them all!"};


    /**
     * There is one entry per DW_STRATEGY entry, in the same order.
     */
    public static final String[]  DW_STRATEGY_TEXT = {
            // Four Deuces
            "This is the top playing deuces hand in Deuces Wild Poker. " +
                    "You should hold all the cards to receive the payout, " +
                    "the fifth card cannot improve this hand.",
            // Wild Royal Flush, Straight Flush or 5 of a Kind
            "These are some of the top hands in Deuces Wild Poker and you should always hold all " +
                    "the cards to receive the payout. However, if you have 3 deuces you should hold " +
                    "only a Wild Royal Flush!",
            // Three Deuces
            "Three deuces will at minimum payout at four of a kind, but unless you have a Wild Royal Flush " +
                    "you should hold only the deuces and try for an even better hand!",
            // Four of a Kind
            "You have 4 of a Kind and should hold the four of a kind hand unless you have 3 or " +
                    "more deuces.",
            // Four to a Straight Flush
            "You have four cards to a straight flush, so hold these four cards and hope to get the final " +
                    "card after the draw.",
            // Four to a Royal Flush
            "You have four cards to a royal flush, so hold these four cards and hope to get the final " +
                    "card for that big payout.",
            // Two Deuces Only
            "Your best strategy is to hold the two deuces as you don't have any other paying hands " +
                    "or a partial straight flush.",
            // Full House
            "You've got a full house, and less than two deuces, so hold all the cards.",
            // Four to an Outside Straight Flush
            "Your best strategy is to hold the four cards to an outside straight flush (four consecutive cards of the same suit).",
            // Three of a Kind
            "Your best strategy is to hold the three of a kind, hoping to improve your hand on the draw.",
            // Flush or Straight
            "You've got a straight or a flush and less than two deuces so hold all five cards.",
            // Three to a Royal Flush
            "You've got three cards to a royal flush so hold these three cards.",
            // Three to an Outside Straight Flush
            "Your best strategy is to hold the three cards to an outside straight flush (three consecutive cards of the same suit)",
            // One Deuce
            "Your best strategy is to simply hold the one deuce in your hand and hope to get some better cards on the draw.",
            // Natural Royal Flush
            "Wow! A natural royal flush, hold all the cards for a massive payout!!",
            // Straight Flush
            "A straight flush is a great paying hand so hold all the cards.",
            // Single Pair
            "With no deuces, your best strategy is to hold a single pair (even if you have two pair).",
            // Four to a Flush
            "With no deuces, your best strategy is to hold the four cards to a flush and hope for that winning final card on the draw.",
            // Four to an Outside Straight
            "With no deuces, your best strategy is to hold the four cards to an outside straight (four consecutive cards).",
            // Three to a Straight Flush
            "With no deuces, your best strategy is to hold the three cards to a straight flush and hope for the last two cards on the draw.",
            // Three to an Inside Straight
            "With no deuces, your best strategy is to hold the three cards to an inside straight and hope for the last two cards on the draw.",
            // Two to a Royal Flush
            "With no deuces, your best strategy is to hold the two cards to a royal flush and hope for a better hand on the draw.",
            // Discard Everything
            "Fortunately this isn't a particularly common opening hand which is just as well. "+
                    "Don't hold anything and hope to draw that winning hand! "+
                    "Don't be tempted to hold a card just for the sake of it."
    };

    // String array constant for pay strategy descriptions
    public static final String[]  STRATEGY_TEXT = {
            // Four of a Kind, Straight Flush, Royal Flush
            "These are the the top three hands in poker and you should always hold all the cards to receive the payout. " +
                    "Often a royal flush will give an even higher payout if you have placed a maximum bet so it " +
                    "is important to always bet the maximum if you can afford to.",
            // 4 to a Royal Flush
            "If you hold 4 cards to a royal flush you should always hold them, even if your 5 card hand is a flush or a straight. This is " +
                    "because the royal flush has a such a high payout that it is worth taking a risk for the highest payout.",
            // Three of a Kind, Straight, Flush, Full house
            "These are great hands and you should always hold all the cards (or the three of a kind). The only deviation from this rule is " +
                    "when you hold 4 cards to a royal flush in which case it is better to hold those 4 cards as the payout for a royal " +
                    "flush is so high.",
            // 4 to a Straight Flush
            "A straight flush is only bettered by a royal flush and has a good payout. If you hold 4 cards to a straight flush you should" +
                    " always hold those four cards unless your hand also forms a flush or straight. A flush or straight is only worth breaking " +
                    "if you have 4 cards to a royal flush.",
            // Two Pair
            "This is a fairly common hand in video poker and you should hold the two pairs unless you have anything better. Unlike a single pair, " +
                    "the value of each pair doesn't have to be a high pair meaning that any card values can form the two pairs, not just jacks or better.",
            // High Pair
            "This is the most common paying hand in video poker, although it only ever pays even money. The pair must be formed of two high cards " +
                    "(jack, queen, king or ace).",
            // 3 to a Royal Flush
            "If you have 3 cards to a royal flush it is best to hold those cards over other non-paying hands such as a low pair or 4 to a flush. " +
                    "Although the odds of getting the two remaining cards are slim the payout is so high that it is worth the risk, there is also " +
                    "the better chance of getting a flush or or non-flush straight.",
            // 4 to a Flush
            "When you have four cards of the same suit it is almost always best to hold these cards. The odds of getting the remaining suit card to " +
                    "finish the flush are quite good as there are a possible 9 cards that can complete the hand. However, don't be tempted to hold 3 cards " +
                    "to flush as the odds of drawing two suited cards are too high.",
            // Low Pair
            "A low pair is any pair lower than a pair of Jacks (Ace is considered a high card). Although a low pair is not a winning hand, by holding the " +
                    "pair you have a good chance of drawing to three (or even four) of a kind, two pair or even a full house. A common mistake is to hold an " +
                    "additional high card with the low pair. As two pair pays the same with both low and high pairs,  holding the extra card just reduces the " +
                    "odds of improving the hand.",
            // 4 to an Outside Straight
            "If you hold 4 cards to outside straight this means that that there are a possible 8 cards that can complete your straight, in this example either a 3 or 8. However, don't be tempted " +
                    "to hold 4 cards to an inside straight (e.g. 4s 5h 7d 8d Qh) as only 4 cards can complete an inside straight. Remember, both A234 and JQKA are inside straights " +
                    "as only one card can complete the straight.",
            // 2 Suited High Cards
            "If your initial hand only has a number of unpaired high cards it is always best to hold the two high cards of the same suit. This way " +
                    "you have the chance of drawing a high pair or two pair with the more unlikely possibility of getting a flush, straight or even straight flush.",
            // 3 to a Straight Flush
            "Although unlikely, if you have 3 cards to a straight flush it is best to hold onto these as the payout for a straight flush is so high and there is " +
                    "also the possibility of drawing a flush or straight. 3 cards to a royal flush is an even better hand to hold and is preferable to 4 cards to a flush!",
            // 2 Unsuited High Cards
            "A very common initial hand, where it is always best to hold 2 high cards, even better if they are suited. The aim will be to draw to pair or two pair. " +
                    "The reason for choosing the lower two high cards is because they have a better chance of forming a straight. Don't be tempted to hold more than two high " +
                    "cards though, as this will only reduce your chances of improving your hand.",
            // Suited 10/J, 10/Q, or 10/K
            "A weak starting hand, the reason for holding the suited ten is because of the slim probability of drawing to a royal flush. It is more probable to draw a pair or " +
                    "possibly a straight or flush but don't get your hopes up.",
            // One High Card
            "Unfortunately a common opening hand but only slightly better than discarding everything. It is best to hold a single high card if you have one in the hope of " +
                    "drawing to a high pair or possibly two pair.",
            // Discard everything
            "Fortunately this isn't a particularly common opening hand which is just as well. Don't hold anything and hope to draw that winning hand! " +
                    "Don't be tempted to hold a low card just for the sake of it."
    };

    // Statistics of the last evaluated hand
    private static Hand longestFlush;
    /**
     * These statistics live in static fields shared by every call. Each eval or evalDW overwrites
     * them, and the getters report only the most recent evaluation.
     */
    private static Vector<Hand> pairs;
    private static Hand matches34OfAKind;
    private static Vector<Hand> partialStraights;
    private static Hand highCards;

    // Hand to keep track of which cards to hold
    private static Hand holdCards;

    // Alternate hold card combination, e.g. the second pair when the strategy is to hold a single pair
    private static Hand alternateHoldCards = null;

    // Hand evaluation variables
    private static int currentHand = -1;
    /**
     * This indexes STRATEGY or DW_STRATEGY depending on lastEvalWasDW; 15 is Discard Everything in
     * STRATEGY.
     */
    private static int suggestedStrategy = 15;
    /**
     * This is the number of deuces in the last Deuces Wild hand, from 0 to 4. It also indexes
     * DW_DEUCE_STRATEGY_TEXT.
     */
    private static int numWildCards = 0;
    private static boolean lastEvalWasDW = false;

    /**
     * These hold the split of the last Deuces Wild hand into its deuces and its remaining
     * non-deuce cards.
     */
    private static Hand deucesHand = null;
    private static Hand cleanedHand = null;

    /**
     *  Evaluates a Deuces Wild hand.  Deuces are wild, so the strategy and evaluation differ
     *  from Jacks or Better.
     * @param h The Hand object being evaluated
     * @return The hand encoding from the above constants.
     */
    public static int evalDW(Hand h) {
        // This fills the statistics, numWildCards and the deuce split that _calculateDWStrategy
        // reads, so it must run first.
        _calculateDWHandStats(h);

        System.out.println("-- Stats -----------------------------------------------------------------");
        System.out.println("Best flush ....... " + longestFlush.toString());

        if (matches34OfAKind.size() >= 3) {
            System.out.println("3/4 of a Kind .... " + matches34OfAKind.toString());
        }

        if (pairs.size() > 0) {
            System.out.println("Pairs: ");
            for (int i = 0; i < pairs.size(); i++) {
                System.out.println("\t" + pairs.elementAt(i).toString());
            }
        }

        if (partialStraights.size() > 0) {
            System.out.println("Partial Straights:");
            for (int i = 0; i < partialStraights.size(); i++) {
                System.out.println("\t" + partialStraights.elementAt(i).toString());
            }
        }

        _calculateDWStrategy(h);
        return currentHand;
    }


    private static void _calculateDWStrategy(Hand h) {
        // Unlike the Jacks or Better strategy, these checks run strongest first and each match
        // returns at once, so the first match decides. The values index DW_STRATEGY. 22 is Discard
        // Everything, kept with an empty holdCards when no check matches.
        suggestedStrategy = 22; // Discard Everything
        lastEvalWasDW = true;
        holdCards = new Hand();
        alternateHoldCards = new Hand();

        if (numWildCards == 4) {
            holdCards.addCards(h);

            suggestedStrategy = 0; // Four Deuces
            return;
        }

        if (numWildCards == 3) { // Three wild cards
            // If Dealt Wild Royal
            if (currentHand == DW_WILD_ROYAL_FLUSH) {
                holdCards.addCards(h);

                suggestedStrategy = 1; // Wild Royal Flush, Straight Flush or 5 of a Kind
                return;
            }

            // Otherwise hold only the deuces
            holdCards.addCards(deucesHand);

            suggestedStrategy = 2; // Three Deuces
            return;
        }

        if (numWildCards == 2) { // Two wild cards
            // Straight flush or better - hold the hand
            if (currentHand == DW_STRAIGHT_FLUSH ||
                    currentHand == DW_WILD_ROYAL_FLUSH ||
                    currentHand == DW_FIVE_OF_A_KIND) {
                holdCards.addCards(h);

                suggestedStrategy = 1; // Wild Royal Flush, Straight Flush or 5 of a Kind
                return;
            }

            // Four of a kind, hold the pair and the deuces
            if (currentHand == DW_FOUR_OF_A_KIND) {
                // Four of a kind with two deuces means the three cleaned cards are a pair and a
                // single, so the first pair is the only one.
                holdCards.addCards(pairs.firstElement());
                holdCards.addCards(deucesHand);

                suggestedStrategy = 3; // Four of a Kind
                return;
            }

            // Otherwise hold the deuces plus any partial straight flush available
            int partialStraightIndex = 0;
            boolean hasRoyalFlush = false;
            boolean hasStraightFlush = false;

            // Iterate through partial matches checking for any four to a royal flush (2 cards
            // plus the two deuces) or four to a straight flush (2 consecutive cards, plus the
            // two deuces and no card smaller than a 6)
            for (int i = 0; i < partialStraights.size(); i++) {
                Hand tmp = partialStraights.elementAt(i);
                if (tmp.isFlush() && (tmp.size() == 2)) {
                    if (tmp.getLowestCard().getRank() >= Card.TEN) {
                        hasRoyalFlush = true;
                        partialStraightIndex = i;
                    } else if (!hasRoyalFlush && tmp.getLowestCard().getRank() >= Card.SIX && tmp.isStraight()) {
                        hasStraightFlush = true;
                        partialStraightIndex = i;
                    }
                }
            }

            if (hasRoyalFlush || hasStraightFlush) {
                holdCards.addCards(partialStraights.elementAt(partialStraightIndex));

                if (hasRoyalFlush) {
                    suggestedStrategy = 5; // Four to a Royal Flush
                } else if (hasStraightFlush) {
                    suggestedStrategy = 4; // Four to a Straight Flush
                }
            } else {
                suggestedStrategy = 6; // Two Deuces Only
            }

            // The deuces are added in every branch: a found partial gives four cards, and
            // otherwise only the two deuces are held.
            holdCards.addCards(deucesHand);
            return;
        }

        if (numWildCards == 1) { // One wild card
            Card deuce = deucesHand.getCard(0);

            // Straight flush or better - hold the hand
            if (currentHand == DW_STRAIGHT_FLUSH ||
                    currentHand == DW_WILD_ROYAL_FLUSH ||
                    currentHand == DW_FIVE_OF_A_KIND) {
                holdCards.addCards(h);

                suggestedStrategy = 1; // Wild Royal Flush, Straight Flush or 5 of a Kind
                return;
            }

            // Four of a kind, hold the three matching cards and the deuce
            if (currentHand == DW_FOUR_OF_A_KIND) {
                holdCards.addCards(matches34OfAKind);
                holdCards.addCard(deuce);

                suggestedStrategy = 3; // Four of a Kind
                return;
            }

            int partialStraightIndex = 0;
            boolean hasRoyalFlush = false;
            boolean hasConsecutiveStraightFlush = false;
            boolean hasStraightFlush = false;

            // Iterate through partial matches checking for any four to a royal flush (3 cards
            // plus the deuce) or four to a straight flush
            for (int i = 0; i < partialStraights.size(); i++) {
                Hand tmp = partialStraights.elementAt(i);
                if (tmp.isFlush() && (tmp.size() == 3)) {
                    if (tmp.getLowestCard().getRank() >= Card.TEN) {
                        hasRoyalFlush = true;
                        partialStraightIndex = i;
                    } else if (!hasRoyalFlush && tmp.getLowestCard().getRank() >= Card.FIVE && tmp.isStraight()) {
                        hasConsecutiveStraightFlush = true;
                        partialStraightIndex = i;
                    } else if (!hasRoyalFlush){ 
                        hasStraightFlush = true;
                        partialStraightIndex = i;
                    }
                }
            }

            if (hasRoyalFlush) {
                holdCards.addCards(partialStraights.elementAt(partialStraightIndex));
                holdCards.addCard(deuce);
                suggestedStrategy = 5; // Four to a Royal Flush
                return;
            }

            // The order from here follows the one-deuce advice: four to a royal, full house,
            // consecutive four to a straight flush, three of a kind, flush or straight, any other
            // four to a straight flush, then the three-card draws.
            if (currentHand == DW_FULL_HOUSE) {
                holdCards.addCards(h);
                suggestedStrategy = 7; // Full House
                return;
            }

            if (hasConsecutiveStraightFlush) {
                holdCards.addCards(partialStraights.elementAt(partialStraightIndex));
                holdCards.addCard(deuce);
                suggestedStrategy = 8; // Four to an Outside Straight Flush
                return;

            } else if (currentHand == DW_THREE_OF_A_KIND) {
                // Three of a kind with one deuce is a pair in the cleaned hand plus the deuce, so
                // the first pair is the only one.
                holdCards.addCards(pairs.firstElement());
                holdCards.addCard(deuce);

                suggestedStrategy = 9; // Three of a Kind
                return;
            }

            if (currentHand == DW_FLUSH || currentHand == DW_STRAIGHT) {
                holdCards.addCards(h);

                suggestedStrategy = 10; // Flush or Straight
                return;
            }

            if (hasStraightFlush) {
                holdCards.addCards(partialStraights.elementAt(partialStraightIndex));
                holdCards.addCard(deuce);
                suggestedStrategy = 4; // Four to a Straight Flush
                return;
            }

            // Check for three to a royal flush or three to an outside straight flush
            boolean hasHighThreeToRoyal = false;
            boolean hasConsecutiveHighThreeToStraight = false;
            int threeToThreeStraightFlushIndex = 0;

            for (int i = 0; i < partialStraights.size(); i++) {
                Hand tmp = partialStraights.elementAt(i);
                // Two suited cleaned cards plus the deuce form the three-card draws. A lowest rank
                // of 10 or more marks the royal window; 6 or more with consecutive cards marks the
                // outside straight flush.
                if (tmp.isFlush() && (tmp.size() == 2)) {
                    if (tmp.getLowestCard().getRank() >= Card.TEN) {
                        hasHighThreeToRoyal = true;
                        threeToThreeStraightFlushIndex = i;
                    } else if (!hasHighThreeToRoyal && tmp.getLowestCard().getRank() >= Card.SIX && tmp.isStraight()) {
                        hasConsecutiveHighThreeToStraight = true;
                        threeToThreeStraightFlushIndex = i;
                    }
                }
            }
            
            if (hasHighThreeToRoyal || hasConsecutiveHighThreeToStraight) {

                holdCards.addCards(partialStraights.elementAt(threeToThreeStraightFlushIndex));

                if (hasHighThreeToRoyal) {
                    suggestedStrategy = 11; // Three to a Royal Flush
                } else if (hasConsecutiveHighThreeToStraight) {
                    suggestedStrategy = 12; // Three to an Outside Straight Flush
                }
            } else {
                suggestedStrategy = 13; // One Deuce
            }
            // The deuce is held in every remaining case, alone when no draw was found.
            holdCards.addCard(deuce);
            return;
        }

        // No Wild Cards - Special Strategy Required
        if (currentHand == DW_NATURAL_ROYAL_FLUSH) {
            suggestedStrategy = 14; // Natural Royal Flush
            holdCards.addCards(h);
            return;
        }

        // Lengths start at 0 so any partial qualifies. The strict > keeps the first partial of
        // each length in window order.
        int longestRoyalFlush = 0, longestRoyalFlushIndex = 0;
        int longestStraightFlush = 0, longestStraightFlushIndex = 0;
        int longestStraight = 0, longestStraightIndex = 0;

        // Find the longest partial royal flush, straight flush and straight
        for (int i = 0; i < partialStraights.size(); i++) {
            Hand tmp = partialStraights.elementAt(i);
            int tmpLen = tmp.size();

            if (tmp.isFlush()) {
                if (tmp.getLowestCard().getRank() >= Card.TEN) {
                    if (tmpLen > longestRoyalFlush) {
                        longestRoyalFlush = tmpLen;
                        longestRoyalFlushIndex = i;
                    }
                } else if (tmpLen > longestStraightFlush) {
                    longestStraightFlush = tmpLen;
                    longestStraightFlushIndex = i;
                }
            } else {
                if (tmpLen > longestStraight) {
                    longestStraight = tmpLen;
                    longestStraightIndex = i;
                }
            }
        }

        System.out.println("Longest Royal Flush: " + longestRoyalFlush + "(" + longestRoyalFlushIndex + ")");
        System.out.println("Longest Straight Flush: " + longestStraightFlush + "(" + longestStraightFlushIndex + ")");
        System.out.println("Longest Straight: " + longestStraight + "(" + longestStraightIndex + ")");

        // Four to a royal is taken before the paying hands below, even when that breaks a made
        // flush or straight.
        if (longestRoyalFlush >= 4) {
            holdCards.addCards(partialStraights.elementAt(longestRoyalFlushIndex));
            suggestedStrategy = 5; // Four to a Royal Flush
            return;
        }

        // If a winning hand present, hold all cards and return
        if (currentHand == DW_FOUR_OF_A_KIND ||
                currentHand == DW_STRAIGHT_FLUSH ||
                currentHand == DW_FULL_HOUSE ||
                currentHand == DW_FLUSH ||
                currentHand == DW_STRAIGHT) {
            holdCards.addCards(h);

            if (currentHand == DW_FOUR_OF_A_KIND) {
                suggestedStrategy = 3; // Four of a Kind
            } else if (currentHand == DW_STRAIGHT_FLUSH) {
                suggestedStrategy = 15; // Straight Flush
            } else if (currentHand == DW_FULL_HOUSE) {
                suggestedStrategy = 7; // Full House
            } else if (currentHand == DW_FLUSH || currentHand == DW_STRAIGHT) {
                suggestedStrategy = 10; // Flush or Straight
            }
            return;
        }

        if (currentHand == DW_THREE_OF_A_KIND && matches34OfAKind.size() >= 3) {
            // Three of a kind - hold the cards
            holdCards.addCards(matches34OfAKind);

            suggestedStrategy = 9; // Three of a Kind
            return;
        }

        // If a four to a Straight Flush is present, hold all four cards to a straight flush
        if (longestStraightFlush >= 4) {
            holdCards.addCards(partialStraights.elementAt(longestStraightFlushIndex));

            suggestedStrategy = 4; // Four to a Straight Flush
            return;
        }

        if (longestRoyalFlush >= 3) {
            // Three to a Royal Flush - Hold cards
            holdCards.addCards(partialStraights.elementAt(longestRoyalFlushIndex));

            suggestedStrategy = 11; // Three to a Royal Flush
            return;
        }

        // If a pair, Hold Pair
        if (pairs.size() > 0) {
            // Single pair
            holdCards.addCards(pairs.firstElement());

            // Pairs do not pay here, so only the first pair is held. A second pair is offered as
            // the alternate hold instead.
            if (pairs.size() > 1) {
                alternateHoldCards.addCards(pairs.elementAt(1));
            }

            suggestedStrategy = 16; // Single Pair
            return;
        }

        // If no pair, but 4 cards to a flush, keep them
        if (longestFlush.size() == 4) {
            // four to a flush - hold cards
            holdCards.addCards(longestFlush);

            suggestedStrategy = 17; // Four to a Flush
            return;
        }

        // if a four to an outside straight, keep four cards
        if(longestStraight >= 4) {   
            // isStraight decides between this outside-straight hold and the ace check further
            // down.
            Hand tmp = partialStraights.elementAt(longestStraightIndex);
            if (tmp.isStraight()) {
                // hold four to an outside Straight
                holdCards.addCards(tmp);

                suggestedStrategy = 18; // Four to an Outside Straight
                return;
            }
        }

        // If a three to a straight flush, keep three cards
        if (longestStraightFlush >= 3) {
            // Three to a Straight flush - hold cards
            holdCards.addCards(partialStraights.elementAt(longestStraightFlushIndex));

            suggestedStrategy = 19; // Three to a Straight Flush
            return;
        } 

        // If a four card partial straight contains an ace, keep the cards
        if(longestStraight >= 4) {
            Hand tmp = partialStraights.elementAt(longestStraightIndex);
            // This is reached only when the longest unsuited partial was shorter than four or
            // failed the isStraight test above. Here it must have at least four cards with an ace
            // as its lowest rank.
            if (tmp.getLowestCard().getRank() == Card.ACE) {
                // inside straight - hold cards
                holdCards.addCards(partialStraights.elementAt(longestStraightIndex));

                suggestedStrategy = 20; // Three to an Inside Straight
                return;
            }
        }

        // if a two card royal flush without an ace, keep two cards
        if(longestRoyalFlush >= 2) {
            Hand tmp = partialStraights.elementAt(longestRoyalFlushIndex);
            // With an ace among the cards nothing is held, so holdCards stays empty and the
            // strategy stays 22.
            if (!tmp.containsRank(Card.ACE)) {
                // hold two to a royal flush
                holdCards.addCards(partialStraights.elementAt(longestRoyalFlushIndex));

                suggestedStrategy = 21; // Two to a Royal Flush
            }
        }
    }


    private static void _calculateDWHandStats(Hand h) {
        if (h.size() < 5) {
            currentHand = NOTHING;
            return;
        }

        numWildCards = 0;
        cleanedHand = new Hand();
        deucesHand = new Hand();

        // First step is to remove all deuces from the hand, and put them into
        // a separate deuces hand;
        for (int i = 0; i < h.size(); i++) {
            Card c = h.getCard(i);

            // Rank 2 cards are the deuces.
            if (c.getRank() != Card.TWO) {
                cleanedHand.addCard(c);
            } else {
                deucesHand.addCard(c);
                numWildCards++;
            }
        }

        // If we have no wild cards, then this is just like a regular jacks or better hand
        // mapped onto the deuces wild hand values; pairs don't pay.
        if (numWildCards == 0) {
            _calculateHandStats(h);

            // The two constant sets number the same hand differently (FLUSH is 4, DW_FLUSH is 2),
            // so each value must be translated. ONE_PAIR and TWO_PAIR fall through to NOTHING.
            if (currentHand == ROYAL_FLUSH) {
                currentHand = DW_NATURAL_ROYAL_FLUSH;
            } else if (currentHand == STRAIGHT_FLUSH) {
                currentHand = DW_STRAIGHT_FLUSH;
            } else if (currentHand == FOUR_OF_A_KIND) {
                currentHand = DW_FOUR_OF_A_KIND;
            } else if (currentHand == FULL_HOUSE) {
                currentHand = DW_FULL_HOUSE;
            } else if (currentHand == FLUSH) {
                currentHand = DW_FLUSH;
            } else if (currentHand == STRAIGHT) {
                currentHand = DW_STRAIGHT;
            } else if (currentHand == THREE_OF_A_KIND) {
                currentHand = DW_THREE_OF_A_KIND;
            } else {
                currentHand = NOTHING;
            }
            return;
        }

        // calculate longest flush, matches of 3 or 4, and pairs
        longestFlush = _findLongestFlush(cleanedHand);
        matches34OfAKind = _findMatching(cleanedHand);
        pairs = _findPairs(cleanedHand);

        Hand hClubs = new Hand();
        Hand hHearts = new Hand();
        Hand hDiamonds = new Hand();
        Hand hSpades = new Hand();
        Hand hUnique = new Hand();

        // Split the cards by suit and collect one card of each rank
        for (int i = 0; i < cleanedHand.size(); i++) {
            Card card1 = cleanedHand.getCard(i);

            // Only the grouping matters: each suit gets its own list.
            if (card1.getSuit() == Card.CLUBS) {
                hClubs.addCard(card1);
            } else if (card1.getSuit() == Card.HEARTS) {
                hHearts.addCard(card1);
            } else if (card1.getSuit() == Card.DIAMONDS) {
                hDiamonds.addCard(card1);
            } else {
                hSpades.addCard(card1);
            }

            if (!hUnique.containsRank(card1.getRank())) {
                hUnique.addCard(card1);
            }
        }

        // Same layout as in the Jacks or Better statistics: unsuited partials first, then the
        // per-suit ones. Only non-deuce cards are used.
        partialStraights = _findPartialStraights(hUnique);

        // A per-suit search needs at least two cards of that suit.
        if (hClubs.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hClubs));
        }
        if (hHearts.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hHearts));
        }
        if (hDiamonds.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hDiamonds));
        }
        if (hSpades.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hSpades));
        }

        // If 4 wildcards, we have a 4 deuces (top hand)
        if (numWildCards == 4) {
            // This returns once the statistics are computed, as evalDW prints them. The
            // four-deuce strategy reads only h.
            currentHand = DW_FOUR_DEUCES;
            return;
        }

        // With three deuces the hand is at least four of a kind
        if (numWildCards == 3) {
            int card1Rank = cleanedHand.getCard(0).getRank();
            int card2Rank = cleanedHand.getCard(1).getRank();

            if (card1Rank == card2Rank) {
                // If the cards are the same, it is 5 of a kind
                currentHand = DW_FIVE_OF_A_KIND;
                return;

            } else if (cleanedHand.isFlush()) {
                // Suited cards may form a wild royal flush or a straight flush
                boolean gotNonRoyalFlushStraight = false;
                for (int i = 0; i < partialStraights.size(); i++) {
                    Hand tmp = partialStraights.elementAt(i);
                    // Any partial here holds both cleaned cards, so they fit one five-rank window
                    // that the three deuces can fill. A lowest rank of 10 or more marks the royal
                    // window. Example: 7 and 9 of one suit first fall in the window 5 to 9, which
                    // gives a straight flush.
                    if (tmp.getLowestCard().getRank() >= Card.TEN && tmp.isFlush()) {
                        currentHand = DW_WILD_ROYAL_FLUSH;
                        return;
                    }
                    gotNonRoyalFlushStraight = true;
                }
                // If the two cards are part of a straight then Straight Flush
                if (gotNonRoyalFlushStraight) {
                    currentHand = DW_STRAIGHT_FLUSH;
                    return;
                }
            }

            // Three deuces plus either card already make four of a kind, so unsuited or
            // unconnected cards end here.
            currentHand = DW_FOUR_OF_A_KIND;
            return;

        }

        // If there are three cards the hand is either 5 or 4 of a kind, a royal flush,
        // Straight, Flush, Straight Flush or Three of a Kind
        if (numWildCards == 2) {
            int card1Rank = cleanedHand.getCard(0).getRank();
            int card2Rank = cleanedHand.getCard(1).getRank();
            int card3Rank = cleanedHand.getCard(2).getRank();

            if (card1Rank == card2Rank && card2Rank == card3Rank) {
                // If the cards are the same, it is 5 of a kind
                currentHand = DW_FIVE_OF_A_KIND;
                return;
            } else if (card1Rank == card2Rank || card1Rank == card3Rank || card2Rank == card3Rank) {
                currentHand = DW_FOUR_OF_A_KIND;
                return;
            } else {
                // check for straights and flushes
                boolean gotNonRoyalStraightFlush = false;
                boolean gotStraight = false;

                for (int i = 0; i < partialStraights.size(); i++) {
                    Hand tmp = partialStraights.elementAt(i);
                    // A size-3 partial means all three cleaned cards fit one window. A suited one
                    // is a straight flush, or royal when its lowest rank is at least 10; an
                    // unsuited one is a straight.
                    if (tmp.size() == 3 && tmp.isFlush()) {
                        if (tmp.getLowestCard().getRank() >= Card.TEN) {
                            currentHand = DW_WILD_ROYAL_FLUSH;
                            return;
                        }
                        gotNonRoyalStraightFlush = true;
                    } else if (tmp.size() == 3) {
                        gotStraight = true;
                    }
                }

                // If three cards to a straight flush then Straight Flush
                if (gotNonRoyalStraightFlush) {
                    currentHand = DW_STRAIGHT_FLUSH;
                } else if (gotStraight) {
                    currentHand = DW_STRAIGHT;
                } else if (cleanedHand.isFlush()) {
                    currentHand = DW_FLUSH;
                } else {
                    // Any card plus two deuces is three of a kind, the lowest paying Deuces Wild
                    // hand.
                    currentHand = DW_THREE_OF_A_KIND;
                }
            }
            return;
        }

        // Single Wild Card
        // The hand is a 5 or 4 of a kind, three of a kind,
        // a full House, straight, straight flush, flush or nothing
        if (numWildCards == 1) {
            // With one deuce, four matching cards make five of a kind and three make four of a
            // kind.
            if (matches34OfAKind.size() == 4) {
                currentHand = DW_FIVE_OF_A_KIND;
                return;
            }

            if (matches34OfAKind.size() == 3) {
                currentHand = DW_FOUR_OF_A_KIND;
                return;
            }

            // Two exact pairs plus the deuce make a full house.
            if (pairs.size() == 2) {
                // If the hand matches a full house
                currentHand = DW_FULL_HOUSE;
                return;
            }

            // Find a flush
            if (cleanedHand.isFlush()) {
                // Suited cards may form a wild royal flush or a straight flush
                boolean gotNonRoyalFlushStraight = false;

                for (int i = 0; i < partialStraights.size(); i++) {
                    Hand tmp = partialStraights.elementAt(i);
                    // A 4-card partial means all four cleaned cards fit one five-rank window, and
                    // the deuce fills the missing rank.
                    if (tmp.size() == 4) {
                        if (tmp.getLowestCard().getRank() >= Card.TEN) {
                            currentHand = DW_WILD_ROYAL_FLUSH;
                            return;
                        }
                        gotNonRoyalFlushStraight = true;
                    }
                }

                // If four cards to a straight flush then Straight Flush
                if (gotNonRoyalFlushStraight) {
                    currentHand = DW_STRAIGHT_FLUSH;
                } else {
                    currentHand = DW_FLUSH;
                }
                return;
            }

            // Find a straight
            for (int i = 0; i < partialStraights.size(); i++) {
                Hand tmp = partialStraights.elementAt(i);
                if (tmp.size() == 4) {
                    currentHand = DW_STRAIGHT;
                    return;
                }
            }

            // A single pair plus the deuce is three of a kind
            if (pairs.size() == 1) {
                currentHand = DW_THREE_OF_A_KIND;
            } else {
                // With one deuce and no pair, no straight and no flush, the hand pays nothing.
                currentHand = NOTHING;
            }

        }
    }

    /**
     * Evaluates a Jacks or Better hand and returns the enumerated type for the best possible
     * hand that can be made.
     *
     * @param h The hand being evaluated
     * @return The hand encoding from the above constants.
     */
    public static int eval(Hand h) {
        // The statistics must be filled before _calculateStrategy, which reads highCards, pairs,
        // partialStraights, longestFlush and currentHand.
        _calculateHandStats(h);

        System.out.println("-- Stats -----------------------------------------------------------------");
        System.out.println("Best flush ....... " + longestFlush.toString());

        if (matches34OfAKind.size() >= 3) {
            System.out.println("3/4 of a Kind .... " + matches34OfAKind.toString());
        }

        if (pairs.size() > 0) {
            System.out.println("Pairs: ");
            for (int i = 0; i < pairs.size(); i++) {
                System.out.println("\t" + pairs.elementAt(i).toString());
            }
        }

        if (partialStraights.size() > 0) {
            System.out.println("Partial Straights:");
            for (int i = 0; i < partialStraights.size(); i++) {
                System.out.println("\t" + partialStraights.elementAt(i).toString());
            }
        }

        _calculateStrategy(h);

        System.out.println("Suggested Strategy: " + STRATEGY[suggestedStrategy]);
        System.out.println("Hold Cards : " + holdCards.toString());

        return currentHand;
    }

    /**
     * Calculates the statistics of a Jacks or Better hand and sets the current hand value.
     *
     * @param h Hand to be evaluated
     */
    private static void _calculateHandStats(Hand h) {
        longestFlush = _findLongestFlush(h);
        matches34OfAKind = _findMatching(h);
        pairs = _findPairs(h);

        Hand hClubs = new Hand();
        Hand hHearts = new Hand();
        Hand hDiamonds = new Hand();
        Hand hSpades = new Hand();
        Hand hUnique = new Hand();

        // Split the cards by suit and collect one card of each rank
        for (int i = 0; i < h.size(); i++) {
            Card card1 = h.getCard(i);

            if (card1.getSuit() == Card.CLUBS) {
                hClubs.addCard(card1);
            } else if (card1.getSuit() == Card.HEARTS) {
                hHearts.addCard(card1);
            } else if (card1.getSuit() == Card.DIAMONDS) {
                hDiamonds.addCard(card1);
            } else {
                hSpades.addCard(card1);
            }

            if (!hUnique.containsRank(card1.getRank())) {
                hUnique.addCard(card1);
            }
        }

        // Unsuited partials, taken one card per rank, come first; then come the partials of each
        // suit holding at least two cards. An unsuited partial still passes isFlush when its cards
        // happen to share a suit.
        partialStraights = _findPartialStraights(hUnique);

        if (hClubs.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hClubs));
        }
        if (hHearts.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hHearts));
        }
        if (hDiamonds.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hDiamonds));
        }
        if (hSpades.size() >= 2) {
            partialStraights.addAll(_findPartialStraights(hSpades));
        }

        // High cards are Jacks, Queens, Kings and Aces
        highCards = new Hand();
        for (int i = 0; i < h.size(); i++) {
            Card card1 = h.getCard(i);

            // Aces are rank 1, so the second test is what includes them.
            if (card1.getRank() >= Card.JACK || card1.getRank() == Card.ACE) {
                highCards.addCard(card1);
            }
        }

        currentHand = NOTHING;

        if (h.isStraight() && h.isFlush()) {
            // Royal applies only to a full five-card straight flush whose straight starts at 10.
            // Any other straight flush stays STRAIGHT_FLUSH.
            if (h.size() == 5 && h.getFirstStraightRank() == 10) {
                currentHand = ROYAL_FLUSH;
            } else {
                currentHand = STRAIGHT_FLUSH;
            }
        } else if (matches34OfAKind.size() == 4) {
            currentHand = FOUR_OF_A_KIND;
        } else if (matches34OfAKind.size() == 3 && pairs.size() >= 1) {
            currentHand = FULL_HOUSE;
        } else if (h.isFlush()) {
            currentHand = FLUSH;
        } else if (h.isStraight()) {
            currentHand = STRAIGHT;
        } else if (matches34OfAKind.size() == 3) {
            currentHand = THREE_OF_A_KIND;
        } else if (pairs.size() >= 2) {
            currentHand = TWO_PAIR;
        } else if (pairs.size() > 0) {
            // Only Jacks or better pay
            int rank = pairs.firstElement().getCard(0).getRank();
            if (rank >= Card.JACK || rank == Card.ACE) {
                currentHand = ONE_PAIR;
            }
        }
    }

    /**
     * Works out which cards the player should hold on a Jacks or Better hand.  The checks run
     * from the weakest play to the strongest, so a later match replaces an earlier one.
     *
     * @param h Hand	 The hand to be evaluated.
     */
    private static void _calculateStrategy(Hand h) {
        // Each block below calls reset() before adding cards. A later matching block therefore
        // replaces the hold and strategy set by an earlier one, so moving a block changes which
        // play wins. The values index STRATEGY, and 15 is Discard Everything, which stays when
        // nothing matches.
        suggestedStrategy = 15; // Discard Everything
        lastEvalWasDW = false;
        holdCards = new Hand();
        alternateHoldCards = new Hand();

        // Instead of discarding all, select the lowest high card
        if (highCards.size() > 0) {
            holdCards.reset();
            holdCards.addCard(highCards.getLowestCard());

            suggestedStrategy = 14; // One High Card
        }

        // Make holds on suited 10/J, 10/Q, 10/K
        for (int suit = 0; suit < Card.NUM_SUITS; suit++) {
            // Suits are checked from 0 to 3, stopping at the first suit holding the ten and a J, Q
            // or K. J is preferred over Q over K. The held cards are new Card objects built from
            // rank and suit.
            if (h.contains(Card.TEN, suit) && (h.contains(Card.JACK, suit) || h.contains(Card.QUEEN, suit)
                    || h.contains(Card.KING, suit))) {
                holdCards.reset();
                holdCards.addCard(new Card(Card.TEN, suit));
                if (h.contains(Card.JACK, suit)) {
                    holdCards.addCard(new Card(Card.JACK, suit));
                } else if (h.contains(Card.QUEEN, suit)) {
                    holdCards.addCard(new Card(Card.QUEEN, suit));
                } else if (h.contains(Card.KING, suit)) {
                    holdCards.addCard(new Card(Card.KING, suit));
                }

                suggestedStrategy = 13; // Suited 10/J, 10/Q, or 10/K
                break;
            }
        }

        // Make holds on two high cards
        if (highCards.size() >= 2) {
            holdCards.reset();
            // The first two high cards are taken in the order they appear in h.
            holdCards.addCard(highCards.getCard(0));
            holdCards.addCard(highCards.getCard(1));

            suggestedStrategy = 12; // 2 Unsuited High Cards
        }

        // Find any 3 to straight flush potential
        for (int i = 0; i < partialStraights.size(); i++) {
            Hand partial = partialStraights.elementAt(i);
            // The first three-card suited partial in window order is held. A three to a royal
            // found later replaces it.
            if (partial.isFlush() && (partial.size() == 3)) {
                holdCards.reset();
                holdCards.addCards(partial);

                suggestedStrategy = 11; // 3 to a Straight Flush
                break;
            }
        }

        // Check for two high cards that are suited
        for (int i = 0; i < highCards.size(); i++) {
            Card card1 = highCards.getCard(i);

            for (int j = 0; j < highCards.size(); j++) {
                if (j != i) {
                    Card card2 = highCards.getCard(j);

                    // The break leaves only the inner loop, so the outer loop keeps going and the
                    // last suited pair found is held. Example: with J and Q of one suit and K and
                    // A of another, the final pick is the A with the K.
                    if (card2.getSuit() == card1.getSuit()) {
                        suggestedStrategy = 10; // 2 Suited High Cards

                        holdCards.reset();
                        holdCards.addCard(card1);
                        holdCards.addCard(card2);

                        break;
                    }
                }
            }
        }

        // Four to an outside straight
        for (int i = 0; i < partialStraights.size(); i++) {
            Hand partial = partialStraights.elementAt(i);
            if (partial.isStraight() && (partial.size() == 4) &&
                    (partial.getFirstStraightRank() >= Card.TWO) &&
                    (partial.getFirstStraightRank() <= Card.TEN)) {
                holdCards.reset();
                holdCards.addCards(partial);

                suggestedStrategy = 9; // 4 to an Outside Straight
                break;
            }
        }

        // Any first pair is marked Low Pair here. The high-pair block replaces it later when a
        // pair of Jacks or better exists.
        if (pairs.size() > 0) {
            // Hold the first pair found
            Hand pair = pairs.firstElement();

            holdCards.reset();
            holdCards.addCards(pair);

            suggestedStrategy = 8; // Low Pair
        }


        // Four cards to a flush
        if (longestFlush.size() >= 4) {
            holdCards.reset();
            holdCards.addCards(longestFlush);

            suggestedStrategy = 7; // 4 to a Flush
        }

        for (int i = 0; i < partialStraights.size(); i++) {
            Hand partial = partialStraights.elementAt(i);
            // Find a three to a royal flush
            if (partial.size() == 3 && partial.isFlush()) {
                for (int suitIdx = 0; suitIdx < Card.NUM_SUITS; suitIdx++) {
                    Hand royalFlush = new Hand();
                    royalFlush.addCard(new Card(Card.TEN, suitIdx));
                    royalFlush.addCard(new Card(Card.JACK, suitIdx));
                    royalFlush.addCard(new Card(Card.QUEEN, suitIdx));
                    royalFlush.addCard(new Card(Card.KING, suitIdx));
                    royalFlush.addCard(new Card(Card.ACE, suitIdx));

                    // The break leaves only the suit loop, so a later matching partial replaces an
                    // earlier one.
                    if (royalFlush.contains(partial)) {
                        holdCards.reset();
                        holdCards.addCards(partial);

                        suggestedStrategy = 6; // 3 to a Royal Flush
                        break;
                    }
                }
            }
        }


        // High pair, Jacks to Aces
        for (int i = 0; i < pairs.size(); i++) {
            Hand pair = pairs.elementAt(i);

            if ((pair.getLowestCard().getRank() >= Card.JACK) ||
                    (pair.getLowestCard().getRank() == Card.ACE)) {
                holdCards.reset();
                holdCards.addCards(pair);

                suggestedStrategy = 5; // High Pair
                break;
            }
        }

        // If two pair, hold both the pairs
        if (pairs.size() >= 2) {
            holdCards.reset();
            holdCards.addCards(pairs.elementAt(0));
            holdCards.addCards(pairs.elementAt(1));

            suggestedStrategy = 4; // Two Pair
        }

        // Find a four to a straight flush
        for (int i = 0; i < partialStraights.size(); i++) {
            Hand partial = partialStraights.elementAt(i);
            // This also catches four-card royal partials. They are replaced by the four-to-a-royal
            // block further down.
            if (partial.size() >= 4 && partial.isFlush()) {
                holdCards.reset();
                holdCards.addCards(partial);

                suggestedStrategy = 3; // 4 to a Straight Flush
                break;
            }
        }

        if ((currentHand == THREE_OF_A_KIND) || (currentHand == STRAIGHT) || (currentHand == FLUSH) || (currentHand == FULL_HOUSE)) {
            // Three of a kind, hold 3 of a kind cards, otherwise hold the whole hand
            holdCards.reset();
            // Three of a kind holds only the three matching cards; straights, flushes and full
            // houses hold all five.
            holdCards.addCards(currentHand == THREE_OF_A_KIND ? matches34OfAKind : h);

            suggestedStrategy = 2; // Three of a Kind, Straight, Flush, Full house
        }

        // Find a four to a royal flush
        for (int i = 0; i < partialStraights.size(); i++) {
            Hand partial = partialStraights.elementAt(i);
            // Four to a royal overrides every made hand above. Only four of a kind or better,
            // checked last, beats it.
            if (partial.size() >= 4 && partial.isFlush()) {
                for (int suitIdx = 0; suitIdx < Card.NUM_SUITS; suitIdx++) {
                    Hand royalFlush = new Hand();
                    royalFlush.addCard(new Card(Card.TEN, suitIdx));
                    royalFlush.addCard(new Card(Card.JACK, suitIdx));
                    royalFlush.addCard(new Card(Card.QUEEN, suitIdx));
                    royalFlush.addCard(new Card(Card.KING, suitIdx));
                    royalFlush.addCard(new Card(Card.ACE, suitIdx));

                    if (royalFlush.contains(partial)) {
                        holdCards.reset();
                        holdCards.addCards(partial);

                        suggestedStrategy = 1; // 4 to a Royal Flush
                        break;
                    }
                }
            }
        }

        // As the last check this always wins. Four of a kind holds the four matching cards and
        // drops the fifth.
        if ((currentHand == FOUR_OF_A_KIND) || (currentHand == STRAIGHT_FLUSH) || (currentHand == ROYAL_FLUSH)) {
            // 4 of a kind or better, hold 4 of a kind, Straight Flush or Royal Flush
            holdCards.reset();
            holdCards.addCards(currentHand == FOUR_OF_A_KIND ? matches34OfAKind : h);

            suggestedStrategy = 0; // Four of a Kind, Straight Flush, Royal Flush
        }
    }

    /**
     * Calculates the longest flush
     *
     * @param h Hand h Hand to be evaluated
     * @return Hand object containing the cards that make up the best flush
     */
    private static Hand _findLongestFlush(Hand h) {
        int numClubs = 0, numSpades = 0, numDiamonds = 0, numHearts = 0;
        int s;
        Hand returnHand = new Hand();

        for (int i = 0; i < h.size(); i++) {
            Card card1 = h.getCard(i);
            switch (card1.getSuit()) {
                case Card.CLUBS:
                    numClubs++;
                    break;
                case Card.DIAMONDS:
                    numDiamonds++;
                    break;
                case Card.HEARTS:
                    numHearts++;
                    break;
                case Card.SPADES:
                    numSpades++;
                    break;
            }
        }


        // Ties go to clubs, then spades, then diamonds, then hearts. Example: two clubs and two
        // hearts return the clubs. With five cards some suit always holds at least two, but a
        // Deuces Wild cleaned hand of one to three cards can give a single card.
        if ((numClubs >= numSpades) && (numClubs >= numDiamonds) && (numClubs >= numHearts)) {
            s = Card.CLUBS;
        } else if ((numSpades >= numClubs) && (numSpades >= numDiamonds) && (numSpades >= numHearts)) {
            s = Card.SPADES;
        } else if ((numDiamonds >= numClubs) && (numDiamonds >= numSpades) && (numDiamonds >= numHearts)) {
            s = Card.DIAMONDS;
        } else {
            s = Card.HEARTS;
        }

        // fill returnHand with best flush of cards found
        for (int i = 0; i < h.size(); i++) {
            Card card1 = h.getCard(i);

            if (card1.getSuit() == s) {
                returnHand.addCard(card1);
            }
        }

        return returnHand;
    }

    /**
     * Finds either three or four of a kind
     *
     * @param h Hand h Hand to be evaluated
     * @return Hand object containing the three or four of a kind for hand h, or an empty hand
     */
    private static Hand _findMatching(Hand h) {
        // Find three or four of a kind to:
        Hand matches = new Hand();

        // Determine three of a kind
        for (int i = 0; i < h.size(); i++) {
            Card card1 = h.getCard(i);

            matches = new Hand();
            matches.addCard(card1);

            for (int j = 0; j < h.size(); j++) {
                if (j != i) {
                    Card card2 = h.getCard(j);

                    if (card2.getRank() == card1.getRank()) {
                        matches.addCard(card2);
                    }
                }
            }
            // With five cards only one rank can reach three, so the first hit is the only one. The
            // result holds all three or four cards of that rank.
            if (matches.size() >= 3) {
                return matches;
            }
        }

        return new Hand();
    }

    /**
     * Looks for pairs in the hand available
     *
     * @param h Hand h Hand to be evaluated
     * @return Vector of Hand objects to hold all the pairs found in h.  This is required
     *         as there can be more than one pair forming the two pair hand
     */
    private static Vector<Hand> _findPairs(Hand h) {
        Vector<Hand> pairs = new Vector<Hand>();

        // Iterate through hand finding pairs, removing from search list as they are
        // discounted.
        Hand h2 = h.duplicate();

        for (int i = 0; i < h2.size(); i++) {
            Card card1 = h2.getCard(i);
            Hand tmp = new Hand();

            tmp.addCard(card1);
            for (int j = 0; j < h2.size(); j++) {
                if (j != i) {
                    Card card2 = h2.getCard(j);
                    if (card1.getRank() == card2.getRank()) {
                        tmp.addCard(card2);
                    }
                }
            }

            // Only an exact pair counts. A rank held three or four times gives a tmp of size 3 or
            // 4 and is not reported, so a full house yields one pair here, and its three matching
            // cards come from _findMatching.
            if (tmp.size() == 2) { //pair found
                pairs.addElement(tmp);

                for (int k = 0; k < tmp.size(); k++) {
                    // Both cards of the pair are removed from the copy, so the pair is not added a
                    // second time when its other card is reached.
                    h2.removeCard(tmp.getCard(k));
                }
            }
        }
        return pairs;
    }

    /**
     * Checks for partial straights.  Basically this method looks for a minimum of two
     * cards matching a specific sequence of five ranks, i.e. 10,J,Q,K,A.
     *
     * @param h Hand h Hand to be evaluated
     * @return Vector containing all partial straights found
     */
    private static Vector<Hand> _findPartialStraights(Hand h) {
        Vector<Hand> matches = new Vector<Hand>();

        // Don't do anything unless there are 2 cards in the hand
        if (h.size() >= 2) {
            // Construct straight hands in sequence and then compare against these - looking
            // for at least two matches.
            // i.e.:  A2345, 23456, ... TJQKA

            for (int i = Card.ACE; i <= Card.TEN; i++) {
                Hand target = new Hand();

                // Create a sequence of five cards of the same suit starting at rank i
                for (int j = 0; j < 5; j++) {
                    if ((i + j) == Card.ACE_HIGH) {
                        target.addCard(new Card(Card.ACE, Card.HEARTS));
                    } else {
                        target.addCard(new Card(i + j, Card.HEARTS));
                    }
                }

                // Check h to see if it matches or contains the target hand
                Hand partialStraight = new Hand();

                // This collects one card per rank of h that falls in the window. Windows overlap,
                // so close ranks appear several times: ranks 5 and 6 give {5,6} for the windows
                // starting at 2, 3, 4 and 5. Results come out in ascending window order, which
                // decides the first or last match the strategy loops keep.
                for (int j = 0; j < h.size(); j++) {
                    Card card1 = h.getCard(j);

                    if (target.containsRank(card1.getRank())) {
                        if (!partialStraight.containsRank(card1.getRank())) {
                            partialStraight.addCard(card1);
                        }
                    }
                }

                // If the partialStraight has at least 2 elements then there are at least
                // two cards forming a partial straight
                if (partialStraight.size() >= 2) {
                    matches.addElement(partialStraight);
                }
            }
        }

        return matches;
    }

    public static String getLastStrategy() {
        // The flag picks which table suggestedStrategy indexes, since the two tables number their
        // plays differently.
        if (lastEvalWasDW) {
            return DW_STRATEGY[suggestedStrategy];
        } else {
            return STRATEGY[suggestedStrategy];
        }
    }

    public static String getLastStrategyDescription() {
        String s;
        // Deuces Wild text appends the deuce-count advice indexed by numWildCards (0 to 4). An
        // index outside either table is caught, logged and turned into an empty string.
        try {
            if (lastEvalWasDW) {
                s = DW_STRATEGY_TEXT[suggestedStrategy] + "\n\n" + DW_DEUCE_STRATEGY_TEXT[numWildCards];
            } else {
                s = STRATEGY_TEXT[suggestedStrategy];
            }
        } catch (Exception e) {
            Log.e("getLastStrategyDescription", "Suggested Strategy = "+suggestedStrategy+" lastEvalWasDW:"+lastEvalWasDW);
            s = "";
        }

        return s;
    }

    /**
     * Returns the hand containing the cards to be held
     *
     * @return Hand The object containing the cards to be held for the current hand
     */
    public static Hand getHoldCards() {
        return holdCards;
    }

    public static int[] getHoldCardsArray(Hand orig) {
        // holdCards is null until eval or evalDW has run. Each entry is the position in orig that
        // findCardUnsorted gives for a held card, and the array length equals the number of held
        // cards.
        int[] cardIdxs = new int[holdCards.size()];

        for (int i = 0; i < cardIdxs.length; i++) {
                cardIdxs[i] = orig.findCardUnsorted(holdCards.getCard(i));
        }

        return cardIdxs;
    }

    /**
     * Returns true if the best play is to hold one or more cards
     *
     * @return boolean true if there are cards to be held, otherwise false
     */
    public static boolean hasHoldCards() {
        return holdCards.size() > 0;
    }


    public static boolean hasAlternateHoldCards() {
        // alternateHoldCards is null until the first evaluation. It is filled only for the Deuces
        // Wild single-pair play and is empty otherwise.
        return alternateHoldCards.size() > 0;
    }

    public static Hand getAlternateHoldCards() {
        return alternateHoldCards;
    }

    public static int[] getAlternateHoldCardsArray(Hand orig) {
        int[] cardIdxs = new int[alternateHoldCards.size()];

        for (int i = 0; i < cardIdxs.length; i++) {
                cardIdxs[i] = orig.findCardUnsorted(alternateHoldCards.getCard(i));
        }

        return cardIdxs;
    }
}
