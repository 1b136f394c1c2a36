/*
 * Holds a 52-card deck and deals it in order through a cursor. Reshuffling draws the cards at
 * random into a fresh array. The cursor and the card order can be saved to bytes and later
 * restored onto the existing Card objects.
 */
package net.ixtalio.videopoker.game;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

public class Deck {
	
	private Random random = null;
	private Card [] deck = new Card[ Card.NUM_CARDS ];
	/**
	 * Position of the next card to deal, from 0 to 52.
	 */
	private int deckIndex = 0;
	
	public Deck() {
		// initialize the deck
		deckIndex = 0;
		int i=0;
		for ( int s=0; s<Card.NUM_SUITS; s++ ) {
			for ( int r=0; r<Card.NUM_RANKS; r++ ) {
				// Fills the deck suit by suit with ranks 1 to 13, so index 0 is the ace of clubs
				// and index 51 is the king of spades.
				deck[i++] = new Card( r+1, s );
			}
		}
	}
	
	public void shuffle() {
		Card [] pickedCards = new Card[ Card.NUM_CARDS ];
		
		// pick all the cards...
		for ( int p=0; p<Card.NUM_CARDS; p++ ) {
			int t = _random( Card.NUM_CARDS );
			
			// Slots already picked are null, so it draws again until it lands on a card that is
			// still there.
			while ( deck[t] == null ) {
				t = _random( Card.NUM_CARDS );
			}
			
			pickedCards[p] = new Card( deck[t].getRank(), deck[t].getSuit() );
			deck[t] = null;
		}
		
		deckIndex = 0;
		deck = pickedCards;
	}

	public Card deal() {
		// Reshuffles once all 52 cards have been dealt, so the index stays inside the array.
		if ( deckIndex == Card.NUM_CARDS ) shuffle();
		return deck[ deckIndex++ ];
	}
	
	public Card nextCard() {
		return deck[ deckIndex ];
	}
	
	// generate random numbers from 0 to n-1
	public int _random(int n) {
		int retVal = 0;
		
		if ( n == 0 ) {
			System.out.println( "Sanity check " + n );
		} else {
			if ( random == null ) {
				random = new Random();
			}
			// The remainder lies between -(n-1) and n-1; taking the absolute value keeps the
			// result in 0 to n-1.
			retVal = Math.abs( random.nextInt() % n );
		}
		
		return retVal;
	}
	
	public byte [] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream( baos );
		byte [] result = null;
		
		try {
			// Layout is one byte for deckIndex, then a rank byte and a suit byte per card, 105
			// bytes in all.
			dos.writeByte( deckIndex );
			
			// write the deck
			for ( int i=0; i<Card.NUM_CARDS; i++ ) {				 
				dos.writeByte( deck[i].getRank() );
				dos.writeByte( deck[i].getSuit() );
			}
			
			result = baos.toByteArray();
		} catch ( Exception e ) {}
		
		return result;
	}
	
	public void fromByteArray( byte [] b ) {
		if ( b != null ) {
			DataInputStream in = new DataInputStream( new ByteArrayInputStream( b ));
			
			try {
				deckIndex = in.readByte();

				for ( int i=0; i<Card.NUM_CARDS; i++ ) {
					int rank = in.readByte();
					int suit = in.readByte();

					// Overwrites the rank and suit of the current Card objects in place, in the
					// saved order.
					deck[i].set( rank, suit );
				}
				
			} catch ( Exception e ) {
				Log.e(getClass().getName(), e.toString());
			}
		}		
	}
}
