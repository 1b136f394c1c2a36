/*
 * Models one playing card as an integer rank (1 for ace through 13 for king) and suit (0 to 3),
 * and parses it from or formats it to short text such as "Kh". Ordering comparisons go through
 * getRealRank, which lifts an ace to ACE_HIGH so it ranks above a king, while the stored rank
 * stays between 1 and 13.
 */
package net.ixtalio.videopoker.game;

public class Card {

	public final static int NUM_CARDS = 52;

	public final static int NUM_SUITS = 4;
	public final static int NUM_RANKS = 13;

	public final static int NONE = 0;
	
	public final static int ACE = 1;
	public final static int TWO = 2;
	public final static int THREE = 3;
	public final static int FOUR = 4;
	public final static int FIVE = 5;
	public final static int SIX = 6;
	public final static int SEVEN = 7;
	public final static int EIGHT = 8;
	public final static int NINE = 9;
	public final static int TEN = 10;
	public final static int JACK = 11;
	public final static int QUEEN = 12;
	public final static int KING = 13;
	public final static int ACE_HIGH = 14;
	
	public final static int CLUBS = 0;
	public final static int DIAMONDS = 1;
	public final static int HEARTS = 2;
	public final static int SPADES = 3;

	public static final String [] SUIT_NAMES = { "Clubs", "Diamonds", "Hearts", "Spades" };
	public static final String [] CARD_STRINGS = { "N/A", "A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K" };
	
	// for Poker, Aces are high
	public static final boolean ACES_ARE_HIGH = true;
	
	/**
	 * Both fields start at NONE, which is 0; for suit, 0 is also the CLUBS value.
	 */
	private int rank = NONE;
	private int suit = NONE;
	
	public Card( int rank, int suit ) {
		this.rank = rank;
		this.suit = suit;
	}
	
	/**
	 * Parses a two-character name, rank letter then suit letter, ignoring case, so "Td" gives TEN
	 * of DIAMONDS. Any suit letter other than c, d or s gives HEARTS, and names of any other
	 * length keep the default rank and suit.
	 */
	public Card( String name ) {
		if ( name.length() == 2 ) {
			char cardLetter = name.toLowerCase().charAt(0);
			char suitLetter = name.toLowerCase().charAt(1);
			
			// assign suit
			suit = HEARTS;
			if ( suitLetter == 'c' ) suit = CLUBS;
			else if ( suitLetter == 'd' ) suit = DIAMONDS;
			else if ( suitLetter == 's' ) suit = SPADES;
			
			// assign rank
			if ( cardLetter == 't' ) rank = TEN;
			else if ( cardLetter == 'j' ) rank = JACK;
			else if ( cardLetter == 'q' ) rank = QUEEN;
			else if ( cardLetter == 'k' ) rank = KING;
			else if ( cardLetter == 'a' ) rank = ACE;
			else if ( Character.isDigit( cardLetter )) rank = Character.digit( cardLetter, 10 );
		}
	}

	public void set( int rank, int suit ) {
		this.rank = rank;
		this.suit = suit;
	}
	
	public int getRank() { return rank; }
	public int getSuit() { return suit; }

	public String toString() {
		// CARD_STRINGS is indexed by the stored rank, 0 to 13, and the suit letter is appended, so
		// a queen of spades prints as "Qs".
		String s = CARD_STRINGS[rank];
		
		switch ( suit ) {
		case Card.CLUBS: s += 'c'; break;
		case Card.DIAMONDS: s += 'd'; break;
		case Card.HEARTS: s += 'h'; break;
		case Card.SPADES: s += 's'; break;
		}
		
		return s;
	}

	public boolean equals( Card otherCard ) {
		return rank == otherCard.getRank() && suit == otherCard.getSuit();
	}
	
	/**
	 * Compares rank only, so 7c and 7h match here, while equals also needs the suit to match.
	 */
	public boolean isEqualTo( Card otherCard ) {
		return rank == otherCard.getRank();
	}

	public boolean isLessThan( Card otherCard ) {
		return getRealRank() < otherCard.getRealRank();
	}
	
	public boolean isMoreThan( Card otherCard ) {
		return getRealRank() > otherCard.getRealRank();
	}
	
	public Card duplicate() {
		return new Card( rank, suit );
	}
	
	/**
	 * With ACES_ARE_HIGH set, an ace returns 14 instead of 1, so in isLessThan and isMoreThan an
	 * ace beats a king (14 > 13).
	 */
	public int getRealRank() {
		// if aces are high, return it if it's an ace
		if ( ACES_ARE_HIGH && rank == Card.ACE ) return Card.ACE_HIGH;
		
		// otherwise, return the regular rank
		return rank;
	}
	
}
