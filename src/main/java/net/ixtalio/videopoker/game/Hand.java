/*
 * Keeps a poker hand in two lists: one in the order the cards were added, and one sorted by rank
 * with aces at the end. Every add, remove or replace updates both lists and, unless told not to,
 * reruns _calcStats. That method reads the sorted list to set the flush and straight flags and the
 * straight's starting rank. Index-based accessors come in sorted and unsorted forms, each reading
 * one of the two lists. Hands can be copied, checked for containment, and saved to or loaded from
 * bytes.
 */
package net.ixtalio.videopoker.game;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class Hand {
	/**
	 * Set by _calcStats and only current after the last change has run it.
	 */
	private boolean isFlush = true;
	private boolean isStraight = true;
	/**
	 * Lowest rank of the straight, 1 for an ace-low straight, or -1 when there is none.
	 */
	private int firstStraightRank = -1;
	/**
	 * cards keeps add order; sortedCards holds the same objects ordered by rank from 2 to K, with
	 * aces last.
	 */
	private Vector<Card> cards = null, sortedCards = null;
	
	public Hand() {
		super();
		
		cards = new Vector<Card>();
		sortedCards = new Vector<Card>();
	}
	
	// construct a Hand based on a simple string, useful for debugging
	// for example "2c 3c 4c 5c 6c"
	public Hand( String s ) {
		super();
		
		cards = new Vector<Card>();
		sortedCards = new Vector<Card>();
		
		// Each card takes two characters plus a separator, so the position steps by 3: "2c 3c" is
		// read at 0 and 3.
		for ( int pos=0; pos<=s.length() - 2; pos += 3 ) {
			String cardString = s.substring( pos, pos+2 );
			
			// Stats are computed once, after all the cards are in.
			addCard( new Card( cardString ), false );
		}
		
		_calcStats();
	}

	/**
	 * The flags are set to true here and are not recomputed until the next change runs _calcStats.
	 */
	public void reset() {
		isFlush = true;
		isStraight = true;
		sortedCards.removeAllElements();
		cards.removeAllElements();
	}
	
	public void addCard( Card c ) { addCard( c, true ); }
	/**
	 * Pass doCalc as false when adding several cards in a row, then call _calcStats once at the
	 * end.
	 */
	public void addCard( Card c, boolean doCalc ) {
		boolean addedCard = false;
		
		// add it to 'cards' - a hand history
		cards.addElement( c );
		
		// add it to 'sortedCards' in the right place
		if ( c.getRank() != Card.ACE ) {
			for ( int i=0; i<sortedCards.size(); i++ ) {
				Card c1 = sortedCards.elementAt(i);
	
				// Inserts before the first card of equal or higher rank, or before the first ace,
				// since aces sit at the end. Adding a 4 to 2 5 A gives 2 4 5 A.
				if ( !addedCard && (c1.getRank() >= c.getRank() || c1.getRank() == Card.ACE) ) {
					sortedCards.insertElementAt( c, i );
					addedCard = true;
					break;
				}
			}
			
			if ( !addedCard ) sortedCards.addElement( c );
		} else {
			// Aces always go last, because their rank of 1 would otherwise sort them first.
			sortedCards.addElement( c );
		}
		
		if ( doCalc ) {
			_calcStats();
		}
	}

	public void addCards( Hand h ) {
		for ( int i=0; i<h.size(); i++ ) {
			Card c = h.getCard( i );
			
			// Adds copies, so the two hands share no Card objects.
			addCard( c.duplicate(), false );	
		}
		
		_calcStats();
	}
	
	private void _calcStats() {
		// if it's empty, there's no flush...
		if ( sortedCards.size() == 0 ) {
			isFlush = false;
			isStraight = false;
			firstStraightRank = -1;
			return;
		}
		
		// calculate isFlush
		int suitToMatch = -1;
		isFlush = true;
		
		// Compares each card's suit with the first card's suit, so a single card counts as a
		// flush.
		for ( int i=0; i<sortedCards.size(); i++ ) {
			Card c = sortedCards.elementAt(i);

			if ( isFlush ) {			
				if ( i == 0 ) {
					suitToMatch = c.getSuit();
				} else {					
					if ( c.getSuit() != suitToMatch ) {
						isFlush = false;
					}
				}
			}
		}
		
		// calculate isStraight
		Card firstCard = sortedCards.firstElement();
		int nextCardToCheck = -1;
		
		// After a king the next expected rank is the ace. So T J Q K A, with the ace last in
		// sortedCards, reads as a straight from 10.
		if ( firstCard.getRank() == Card.KING ) {
			nextCardToCheck = Card.ACE;
		} else {
			nextCardToCheck = firstCard.getRank() + 1;
		}
		
		firstStraightRank = -1;
		isStraight = true;
		// Walks the sorted cards expecting each rank to be one more than the one before; a pair or
		// a gap ends the check.
		for ( int i=1; i<sortedCards.size(); i++ ) {
			Card c = sortedCards.elementAt(i);

			// if we don't match, it's not a straight
			if ( c.getRank() != nextCardToCheck ) {
				isStraight = false;
				break;
			}
			
			// otherwise, find the next card to match
			if ( nextCardToCheck == Card.KING ) nextCardToCheck = Card.ACE;
			else nextCardToCheck++;
		}
		
		// set our straight's first rank if we've got one
		if ( isStraight ) firstStraightRank = firstCard.getRank();
		
		// if we don't have one yet, and we have an ace...
		if ( !isStraight ) {
			// see if we have an ace, low straight
			Card lastCard = sortedCards.lastElement();
			
			// In an ace-low straight the ace sits last in sorted order, so this check expects TWO
			// upward over the other cards. 2 3 4 5 A passes and sets the starting rank to 1.
			if ( lastCard.getRank() == Card.ACE ) {
				nextCardToCheck = Card.TWO;
				isStraight = true;

				for ( int i=0; i<(sortedCards.size()-1); i++ ) {
					Card c = sortedCards.elementAt(i);

					if ( c.getRank() != nextCardToCheck ) {
						isStraight = false;
						break;
					}

					// otherwise, find the next card to match
					if ( nextCardToCheck == Card.KING ) nextCardToCheck = Card.ACE;
					else nextCardToCheck++;
				}
				
				if ( isStraight ) firstStraightRank = 1;
			}
		}
	}
	
	/**
	 * Indexes into add order; an out-of-range index prints a message and returns null.
	 */
	public Card getUnsortedCard( int i ) {
		Card c = null;
		
		try {
			c = cards.elementAt( i );
		} catch ( Exception e ) {
			System.out.println( "Invalid card index " + i );
		}
		
		return c;
	}

	/**
	 * Indexes into sorted order: lowest rank first, aces last.
	 */
	public Card getCard( int i ) {
		Card c = null;
		
		try {
			c = sortedCards.elementAt( i );
		} catch ( Exception e ) {
			System.out.println( "Invalid card index " + i );
		}
		
		return c;
	}

	/**
	 * Both need a non-empty hand, since Vector's firstElement and lastElement throw on an empty
	 * one.
	 */
	public Card getLowestCard() {
		return sortedCards.firstElement();
	}

	public Card getHighestCard() {
		return sortedCards.lastElement();
	}
	
	/**
	 * An invalid index is ignored without notice.
	 */
	public void removeCard( int i ) { 
		try {
			Card c = sortedCards.elementAt(i);
			removeCard( c );
		} catch ( Exception e ) {}
	}
	
	public void removeUnsortedCard( int i ) {
		try {
			Card c = cards.elementAt(i);
			removeCard( c );
		} catch ( Exception e ) {}
	}
	
	/**
	 * Matches by rank and suit, removes only the first match from each list, then recomputes the
	 * stats.
	 */
	public void removeCard( Card c ) {
		for ( int i=0; i<cards.size(); i++ ) {
			Card c1 = cards.elementAt(i);
			
			if ( c1.equals( c ) ) {
				cards.removeElementAt( i );
				break;
			}
		}

		for ( int i=0; i<sortedCards.size(); i++ ) {
			Card c1 = sortedCards.elementAt(i);

			if ( c1.equals( c ) ) {
				sortedCards.removeElementAt( i );
				break;
			}
		}
		
		_calcStats();
	}

	public void replaceCard( int i, Card newCard ) {
		try {
			Card oldCard = sortedCards.elementAt(i);
			replaceCard( oldCard, newCard );
		} catch ( Exception e ) {}
	}

	public void replaceUnsortedCard( int i, Card newCard ) {
		try {
			Card oldCard = cards.elementAt(i);
			replaceCard( oldCard, newCard );
		} catch ( Exception e ) {}
	}
	
	/**
	 * The new card takes the old card's slot in add order, but is reinserted into sorted order by
	 * rank using the same placement rule as addCard.
	 */
	public void replaceCard( Card oldCard, Card newCard ) {
		// remove it from 'cards' and replace it with the new card
		for ( int i=0; i<cards.size(); i++ ) {
			Card c1 = cards.elementAt(i);
			
			if ( c1.equals( oldCard ) ) {
				cards.setElementAt( newCard, i );
				break;
			}
		}

		// remove it from 'sortedCards'
		for ( int i=0; i<sortedCards.size(); i++ ) {
			Card c1 = sortedCards.elementAt(i);

			if ( c1.equals( oldCard ) ) {
				sortedCards.removeElementAt( i );
				break;
			}
		}
		
		// add it to 'sortedCards' in the right place
		if ( newCard.getRank() != Card.ACE ) {
			boolean addedCard = false;
			
			for ( int i=0; i<sortedCards.size(); i++ ) {
				Card c1 = sortedCards.elementAt(i);

				if ( !addedCard && (c1.getRank() >= newCard.getRank() || c1.getRank() == Card.ACE) ) {
					sortedCards.insertElementAt( newCard, i );
					addedCard = true;
					break;
				}
			}
			
			if ( !addedCard ) sortedCards.addElement( newCard );
		} else {
			sortedCards.addElement( newCard );
		}
		
		_calcStats();
	}
	
	public int size() { return cards.size(); }
	
	public String toString() {
		String result = "";
		
		for ( int i=0; i<sortedCards.size(); i++ ) {
			result += sortedCards.elementAt(i).toString() + " ";
		}

		result += "[";
		
		for ( int i=0; i<cards.size(); i++ ) {
			result += cards.elementAt(i).toString() + " ";
		}
		
		result += "]";
		
		// Flags are shown only for two or more cards, because a single card already counts as both
		// a flush and a straight.
		if ( isFlush && cards.size() > 1 ) {
			result += " (flush)";
		}
		
		if ( isStraight && cards.size() > 1 ) {
			result += " (straight from " + firstStraightRank + ")";			
		}
		
		return result;
	}

	public boolean isFlush() { return isFlush; }
	public boolean isStraight() { return isStraight; }
	
	/**
	 * Checks rank only; pass Card.ACE (1), not ACE_HIGH, to find an ace.
	 */
	public boolean containsRank( int rank ) {
		for ( int i=0, total=cards.size(); i<total; i++ ) {
			Card c = cards.elementAt( i );
			
			if ( c.getRank() == rank ) {
				return true;
			}
		}
		
		return false;
	}

	public boolean contains( Card c ) {
		return contains( c.getRank(), c.getSuit() );
	}

	/**
	 * True when every card of h, matched by rank and suit, is also in this hand; an empty h gives
	 * true.
	 */
	public boolean contains( Hand h ) {
		for ( int i=0; i<h.size(); i++ ) {
			Card c = h.getCard( i );
			
			if ( !this.contains( c ) ) return false;
		}
		
		return true;
	}
	
	public boolean contains( int rank, int suit ) {
		for ( int i=0, total=cards.size(); i<total; i++ ) {
			Card c = cards.elementAt( i );
			
			if ( c.getRank() == rank && c.getSuit() == suit ) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the add-order position of the first card equal in rank and suit, or -1 if there is
	 * none.
	 */
	public int findCardUnsorted( Card findCard ) {
		for ( int i=0; i<cards.size(); i++ ) {
			Card c1 = cards.elementAt(i);
			
			if ( c1.equals( findCard ) ) return i;
		}
		
		return -1;
	}
	
	/**
	 * Rebuilds the hand from copies in add order, so the new hand's sorted list and stats come out
	 * the same as the original's.
	 */
	public Hand duplicate() {
		Hand newHand = new Hand();
		
		for ( int i=0; i<cards.size(); i++ ) {
			newHand.addCard( cards.elementAt(i).duplicate() );
		}
		
		return newHand;
	}
	
	public int getFirstStraightRank() { return firstStraightRank; } 

	/**
	 * Layout is a card-count byte, then a rank byte and a suit byte per card in add order, so five
	 * cards take 11 bytes.
	 */
	public byte [] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( baos );
		byte [] result = null;
		
		try {
			// write number of cards
			dos.writeByte( cards.size() );
			
			// write each card
			for ( int i=0; i<cards.size(); i++ ) {
				Card c = cards.elementAt(i);
				dos.writeByte( c.getRank() );
				dos.writeByte( c.getSuit() );
			}
			
			// return the array
			result = baos.toByteArray();
		} catch ( Exception e ) {}
		
		return result;
	}
	
	public void fromByteArray( byte [] b ) {
		if ( b != null ) {
			DataInputStream in = new DataInputStream( new ByteArrayInputStream( b ));

			try {
				// Cards are appended to whatever the hand already holds, so call reset first to
				// load into an empty hand.
				int numCards = in.readByte();

				// Java evaluates constructor arguments left to right, so each card's rank is read
				// before its suit, matching toByteArray.
				for ( int i=0; i<numCards; i++ ) {
					// read each card
					Card c = new Card( in.readByte(), in.readByte() );

					// add it to the hand
					addCard( c, false );
				}

				// recalc stats
				_calcStats();
			} catch ( Exception e ) {
				Log.e(getClass().getName(), e.toString());
			}
		}		
	}
	
}
