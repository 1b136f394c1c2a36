/*
 * Runs a five-card video poker game on Android: it draws the table, takes key and touch input and
 * steps a state machine held in mGameState. A hand moves from SET_BET to DEAL, where processFrame
 * reveals cards over time, then to DEALT for choosing holds, then REDEAL and REDEALT. At that
 * point finishedGame picks HAND_WON, HAND_LOST or the double-up states DOUBLE_UP_PROMPT,
 * DOUBLE_UP_PICK_CARD, DOUBLE_UP_DEAL and DOUBLE_UP_WON. A key or touch press only records the
 * button in mButtonDown, and activateSelectedButton acts on it at release. onDraw renders the
 * layers and then advances animations on every frame. The whole game state can be packed into a
 * Bundle byte array and unpacked again; toByteArray and fromByteArray must keep the same field
 * order.
 */
package net.ixtalio.videopoker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import net.ixtalio.api.IxtalioTools;
import net.ixtalio.videopoker.game.Card;
import net.ixtalio.videopoker.game.Deck;
import net.ixtalio.videopoker.game.Hand;
import net.ixtalio.videopoker.game.HandEvaluator;

public class GameView extends View {

	private boolean mVibrateEnabled = false;
	private boolean mSoundEnabled = false;
	private boolean mLandscape = false;
	private boolean mPerfectPlayWarningEnabled = true;
	private boolean mDoubleOrNothingEnabled = false;
	private boolean mHintsEnabled = true;
	/**
	 * Chooses the paytable (DW_PAYOUTS or PAYOUTS), the evaluator (evalDW or eval), the hand-name
	 * table, the wild-deuce card art and a 6-pixel downward shift of cards and captions.
	 */
	private boolean mDeucesWildMachine = true;
	private int mCoinValue = 1;
	/**
	 * Button pressed but not yet released, or BUTTON_NONE; holdCard stores a card press as
	 * BUTTON_CARD_1 plus the card index, which isButtonEnabled always rejects.
	 */
	private int mButtonDown = BUTTON_NONE;
	private long mDefaultVibrateDuration = 50;
	private GameActivity mParent = null;
	private int mBet = 0;

	private int mStartingCash = 1000;
	/**
	 * Real balance; bets are charged and payouts credited here at once.
	 */
	private int mCash = mStartingCash;
	/**
	 * Displayed balance, which processFrame moves toward mCash a step per frame so changes roll on
	 * screen.
	 */
	private int mShownCash = mCash;
	private int mWinnings = 0;
	private int mShownWinnings = 0;
	/**
	 * Coin value locked in for the current hand; setCoinValue changes it only between hands, so a
	 * hand's bet and payout use the same multiplier.
	 */
	private int mCoinAmount = mCoinValue;

	/**
	 * Current step of the game; every render, input and timing branch in this class switches on
	 * it.
	 */
	public int mGameState = SET_BET;
	private int mHandType = 0;
	/**
	 * Evaluation of the newest hand, kept hidden until the reveal animation ends, when it is
	 * copied to mHandType (which drives the paytable highlight).
	 */
	private int mPendingHandType = 0;
	/**
	 * Indexed by unsorted card position 0-4, the same order getUnsortedCard and
	 * replaceUnsortedCard use.
	 */
	private boolean[] mHoldCards = new boolean[5];
	private boolean[] mHoldCardSuggestions = new boolean[5];
	private int mSelectedCard = 0;
	/**
	 * Position 1-4 of the card the player holds in double-up; 0 means none, because position 0 is
	 * always the dealer's card.
	 */
	private int mDoubleUpHeldCard = 0;
	/**
	 * True when d-pad focus is on the button row, false when it is on the cards.
	 */
	private boolean mButtonsHighlighted = false;
	private int mSelectedButton = BUTTON_YES;
	/**
	 * Number of cards shown face up so far in a reveal animation, counted from position 0.
	 */
	private int mCardsRevealed = 0;
	/**
	 * Time in milliseconds after which processFrame may reveal the next card.
	 */
	private long mCardsRevealedTime = 0;
	/**
	 * Pause in milliseconds between card reveals.
	 */
	private int mCardRevealDelay = 320;

	private long mGameStartDate = 0;
	private long mGameStartTime = 0;
	private int mGameHandsPlayed = 0;
	private int mGameHandsWon = 0;
	private int mGameBestHand = HandEvaluator.NOTHING;
	private int mGameTotalWinnings = 0;
	private int mGameTotalBet = 0;
	private int mGameHandsDoubled = 0;
	private int mGameHandsDoubledWon = 0;

	private int mDoubleUpRoundsCleared = 0;
	private int mDoubleUpSelectedIndex = 0;
	/**
	 * Amount at stake in double-up: twice the base win on the first offer, doubled on each YES
	 * after a win and halved on a tie.
	 */
	private int mDoubleUpWinnings = 0;

	private String mWinningsString = "";
	private String mDoubleUpPopupString = "";
	private String mDoubleUpPopupString2 = "";
	private String mDoubleUpPopupString3 = "";

	public String mStrategyString = "";
	public String mStrategyDescriptionString = "";

	private Vibrator mVibrate = null;
	private Deck mDeck = null;
	private Hand mHand = null;

	private int mHeight = 0;
	private int mWidth = 0;

	/**
	 * Values 0-2 double as indexes into BUTTONS_OFFSET, so the touch loop passes its index
	 * straight to isButtonEnabled.
	 */
	private static final int BUTTON_NONE = -1;
	private static final int BUTTON_BET_ONE = 0;
	private static final int BUTTON_DEAL = 1;
	private static final int BUTTON_BET_MAX = 2;
	private static final int BUTTON_CARD_1 = 3;
	private static final int BUTTON_CARD_2 = 4;
	private static final int BUTTON_CARD_3 = 5;
	private static final int BUTTON_CARD_4 = 6;
	private static final int BUTTON_CARD_5 = 7;
	private static final int BUTTON_YES = 8;
	private static final int BUTTON_NO = 9;

	public static final int SET_BET = 0;
	public static final int DEAL = 1;
	public static final int DEALT = 2;
	public static final int REDEAL = 3;
	public static final int REDEALT = 4;
	public static final int DOUBLE_UP_PROMPT = 5;
	public static final int DOUBLE_UP_PICK_CARD = 6;
	public static final int DOUBLE_UP_WON = 7;
	public static final int DOUBLE_UP_DEAL = 9;
	public static final int HAND_WON = 10;
	public static final int HAND_LOST = 11;

	/**
	 * Cards step CARD_WIDTH + CARD_SPACING = 61 pixels apart, overlapping by 2; card 4 sits at x =
	 * 8 + 4 * 61 = 252.
	 */
	private static final int CARD_WIDTH = 63;
	private static final int CARD_HEIGHT = 85;
	private static final int CARD_SPACING = -2;
	/**
	 * Bit flags combined with |; NORMAL is 0, so it just means no flag is set.
	 */
	private static final int CARD_STYLE_NORMAL = 0;
	private static final int CARD_STYLE_BACK = 1;
	private static final int CARD_STYLE_SELECTED = 2;
	private static final int CARD_STYLE_STARRED = 4;
	private static final int CARD_STYLE_HOLD = 8;

	private static final Point BUTTONS_POSITION = new Point(6, 385);
	/**
	 * Three 102-by-62 rectangles side by side from (6, 385), used both as clip areas and touch
	 * targets; index 1 (Deal) spans x 108 to 210.
	 */
	private static final Rect[] BUTTONS_OFFSET = new Rect[] { new Rect(
			BUTTONS_POSITION.x, BUTTONS_POSITION.y, BUTTONS_POSITION.x
					+ (102 * 1), BUTTONS_POSITION.y + 62), new Rect(
			BUTTONS_POSITION.x + (102 * 1), BUTTONS_POSITION.y,
			BUTTONS_POSITION.x + (102 * 2), BUTTONS_POSITION.y + 62),
			new Rect(BUTTONS_POSITION.x + (102 * 2), BUTTONS_POSITION.y,
					BUTTONS_POSITION.x + (102 * 3), BUTTONS_POSITION.y + 62) };

	private static final Point YESNO_BUTTONS_POSITION = new Point(43, 385);
	/**
	 * YES spans x 43 to 153 and NO spans x 173 to 279, both 62 pixels high from y 385.
	 */
	private static final Rect[] YESNO_BUTTONS_OFFSET = new Rect[] {
			new Rect(YESNO_BUTTONS_POSITION.x, YESNO_BUTTONS_POSITION.y,
					YESNO_BUTTONS_POSITION.x + 110,
					YESNO_BUTTONS_POSITION.y + 62), new Rect(
					YESNO_BUTTONS_POSITION.x + 130, YESNO_BUTTONS_POSITION.y,
					YESNO_BUTTONS_POSITION.x + 130 + 106,
					YESNO_BUTTONS_POSITION.y + 62) };

	private static final Point CARDS_POSITION = new Point(8, 260);

	private static final Point DOUBLE_PANEL = new Point(0, 59);

	private static final int MAX_BET = 5;
	/**
	 * Row is bet minus one and column is the hand type; each row is the first row times the bet,
	 * e.g. bet 3 in column 4 pays 3 * 6 = 18, except the last column at max bet, which pays 4000
	 * instead of 1250.
	 */
	private static final int[][] PAYOUTS = {
			{ 1, 2, 3, 4, 6, 9, 25, 50, 250 }, { 2, 4, 6, 8, 12, 18, 50, 100, 500 },
			{ 3, 6, 9, 12, 18, 27, 75, 150, 750 },
			{ 4, 8, 12, 16, 24, 36, 100, 200, 1000 },
			{ 5, 10, 15, 20, 30, 45, 125, 250, 4000 } };
	/**
	 * Ten columns for the deuces wild hand types; as above, the last column at max bet pays 4000
	 * instead of 5 * 200 = 1000.
	 */
	private static final int[][] DW_PAYOUTS = {
			{ 1, 2, 2, 3, 5, 9, 15, 25, 200, 300 },
			{ 2, 4, 4, 6, 10, 18, 30, 50, 400, 600 },
			{ 3, 6, 6, 9, 15, 27, 45, 75, 600, 900 },
			{ 4, 8, 8, 12, 20, 36, 60, 100, 800, 1200 },
			{ 5, 10, 10, 15, 25, 45, 75, 125, 1000, 4000 } };

	/**
	 * Indexed by Calendar.MONTH, which counts months from 0.
	 */
	public static String[] MONTHS = new String[] { "Jan", "Feb", "Mar", "Apr", "May",
			"Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Focusable in both modes so the view receives d-pad key events; ends by calling newGame, so
	 * the view starts in SET_BET with full starting cash.
	 */
	public GameView(GameActivity p) {
		super(p);
		mParent = p;
		setFocusableInTouchMode(true);
		setFocusable(true);

		try {
			// An exception here is swallowed and mVibrate stays null.
			mVibrate = (Vibrator) mParent.getSystemService(Context.VIBRATOR_SERVICE);
		} catch (Exception ignore) { }

		// instance game data
		mDeck = new Deck();
		mHand = new Hand();

		// setup game
		newGame();
	}

	/**
	 * Starts a new session: statistics restart, cash returns to mStartingCash and the shown values
	 * jump straight to it, and the bet goes back to 1 with Bet One focused.
	 */
	public void newGame() {
		mGameStartDate = System.currentTimeMillis();
		mGameStartTime = mGameStartDate;
		mGameHandsPlayed = 0;
		mGameHandsWon = 0;
		mGameBestHand = HandEvaluator.NOTHING;
		mGameTotalWinnings = 0;
		mGameTotalBet = 0;
		mGameHandsDoubled = 0;
		mGameHandsDoubledWon = 0;
		mGameState = SET_BET;
		mSelectedButton = BUTTON_BET_ONE;
		mButtonsHighlighted = true;
		mStrategyString = "";
		for (int i = 0; i < 5; i++) {
			mHoldCards[i] = false;
			mHoldCardSuggestions[i] = false;
		}
		mHandType = HandEvaluator.NOTHING;
		mDoubleUpRoundsCleared = 0;
		mDoubleUpWinnings = 0;
		mWinnings = 0;
		mShownWinnings = 0;
		mCash = mStartingCash;
		mShownCash = mCash;
		mCoinAmount = mCoinValue;
		mBet = 1;
	}

	/**
	 * Clears only per-hand state before the next deal, keeping cash, bet and statistics; snapping
	 * mShownCash to mCash stops any counter still rolling.
	 */
	public void reset() {
		mStrategyString = "";
		for (int i = 0; i < 5; i++) {
			mHoldCards[i] = false;
			mHoldCardSuggestions[i] = false;
		}
		mHandType = HandEvaluator.NOTHING;
		mPendingHandType = mHandType;
		mDoubleUpRoundsCleared = 0;
		mDoubleUpWinnings = 0;
		mWinnings = 0;
		mShownWinnings = 0;
		// Also picks up a coin value changed during the last hand.
		mShownCash = mCash;
		mCoinAmount = mCoinValue;
	}

	/**
	 * When width exceeds height, onDraw draws only a message asking for portrait.
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mLandscape = (w > h);
	}

	/**
	 * Draw order matters: background, paytable, double-up panel, buttons, text, then cards on top.
	 */
	protected void onDraw(Canvas canvas) {
		mWidth = getWidth();
		mHeight = getHeight();

		// In this branch and in landscape no invalidate is issued, so the view is drawn again only
		// when something else invalidates it.
		if (!GameRes.resourcesLoaded) {
			canvas.drawARGB(0xff, 0x00, 0x00, 0x00);
		} else {
			if (mLandscape) {
				// black screen asking for portrait mode
				Paint f = new Paint();
				f.setARGB(0xff, 0xff, 0xff, 0xff);
				f.setAntiAlias(true);
				f.setTextAlign(Paint.Align.CENTER);
				f.setTextSize(18);
				f.setTypeface(GameRes.mKomikaCaps);
				canvas.drawARGB(0xff, 0x00, 0x00, 0x00);
				canvas.drawText(mParent.getString(R.string.landscape_1), mWidth >> 1, (mHeight >> 1)
						- IxtalioTools.fontHeight(f), f);
				canvas.drawText(mParent.getString(R.string.landscape_2), mWidth >> 1, (mHeight >> 1)
						+ IxtalioTools.fontHeight(f), f);
			} else {
				// The frame loop runs only here: processFrame advances the counters and reveal
				// timing, then invalidate asks for the next frame.
				canvas.drawBitmap(GameRes.mBackgroundBitmap, 0, 0, null);
				renderPaytable(canvas);
				renderDoubleUpPanel(canvas);
				renderButtons(canvas);
				renderUI(canvas);
				renderCards(canvas);
				processFrame();
				// keep redrawing every frame
				invalidate();
			}
		}
	}

	/**
	 * Draws the paytable centred horizontally at y 68, lights the column for the current bet and,
	 * once the hand is scored, lights the row for mHandType with its cell in a second highlight
	 * colour.
	 */
	public void renderPaytable(Canvas c) {
		int sw = c.getWidth();
		// Centres the table: screen width minus bitmap width, halved.
		int tableX = (sw - GameRes.mPaytableBitmap.getWidth()) / 2;
		int tableY = 68;
		int rowHeight = 16;
		int colWidth = 32;
		int xm = tableX + 107;
		// Column for the current bet: columns are 32 wide from tableX + 107, so bet 3 gives tableX
		// + 171.
		int clickablex = xm + (colWidth * (mBet - 1));

		if (!mDeucesWildMachine) {

			c.drawBitmap(GameRes.mPaytableBitmap, tableX, tableY, null);
			c.save();
			c.clipRect(clickablex, tableY, clickablex + colWidth, tableY
					+ GameRes.mPaytableBitmap.getHeight());
			c.drawBitmap(GameRes.mPaytableHilightBitmap1, tableX, tableY, null);
			c.restore();

			// Highlights come from drawing a highlight copy of the table through a clip rectangle,
			// so only that row or cell changes.
			if (mHandType > HandEvaluator.NOTHING) {
				// draw the paytable highlight
				int i = tableY + 18;
				// Rows start at tableY + 18 = 86 and are 16 high, with the highest hand type on
				// top: type 2 gives 86 + 16 * 6 = 182.
				int ym = i + (rowHeight * (8 - mHandType));
				c.save();
				c.clipRect(0, ym, sw, ym + rowHeight);
				c.drawBitmap(GameRes.mPaytableHilightBitmap1, tableX, tableY, null);
				c.restore();
				c.save();
				c.clipRect(clickablex, ym, clickablex + colWidth, ym + rowHeight);
				c.drawBitmap(GameRes.mPaytableHilightBitmap2, tableX, tableY, null);
				c.restore();
			}
		} else {

			c.drawBitmap(GameRes.mPaytableDWBitmap, tableX, tableY, null);
			c.save();
			c.clipRect(clickablex, tableY, clickablex + colWidth, tableY
					+ GameRes.mPaytableDWBitmap.getHeight());
			c.drawBitmap(GameRes.mPaytableDWHilightBitmap1, tableX, tableY, null);
			c.restore();

			if (mHandType > HandEvaluator.NOTHING) {
				// draw the paytable highlight
				int i = tableY + 18;
				// The deuces wild table has one row more, so rows count down from 9 instead of 8.
				int ym = i + (rowHeight * (9 - mHandType));
				c.save();
				c.clipRect(0, ym, sw, ym + rowHeight);
				c.drawBitmap(GameRes.mPaytableDWHilightBitmap1, tableX, tableY, null);
				c.restore();
				c.save();
				c.clipRect(clickablex, ym, clickablex + colWidth, ym + rowHeight);
				c.drawBitmap(GameRes.mPaytableDWHilightBitmap2, tableX, tableY, null);
				c.restore();
			}
		}
	}

	/**
	 * Shown only in the four double-up states; each of the three lines is centred by measuring its
	 * width and stacked one font height apart, 100 pixels below the panel top.
	 */
	public void renderDoubleUpPanel(Canvas c) {
		int sw = c.getWidth();
		if (mGameState == DOUBLE_UP_PROMPT || mGameState == DOUBLE_UP_PICK_CARD
				|| mGameState == DOUBLE_UP_WON || mGameState == DOUBLE_UP_DEAL) {
			c.drawBitmap(GameRes.mDoublePanelBitmap, DOUBLE_PANEL.x, DOUBLE_PANEL.y, null);
			Paint f = new Paint();
			f.setTypeface(GameRes.mKomikaCaps);
			f.setAntiAlias(true);
			f.setARGB(0xff, 0, 0, 0);
			f.setTextSize(22);
			int textY = DOUBLE_PANEL.y + 100;

			// The black pass is one pixel right and down, and the white pass drawn after it gives
			// the text a drop shadow.
			c.drawText(mDoubleUpPopupString, (sw - f.measureText(mDoubleUpPopupString)) / 2 + 1,
					textY + 1, f);
			textY += IxtalioTools.fontHeight(f);
			c.drawText(mDoubleUpPopupString2, (sw - f.measureText(mDoubleUpPopupString2)) / 2 + 1,
					textY + 1, f);
			textY += IxtalioTools.fontHeight(f);
			c.drawText(mDoubleUpPopupString3, (sw - f.measureText(mDoubleUpPopupString3)) / 2 + 1,
					textY + 1, f);

			f.setARGB(0xff, 0xff, 0xff, 0xff);
			textY = DOUBLE_PANEL.y + 100;
			c.drawText(mDoubleUpPopupString, (sw - f.measureText(mDoubleUpPopupString)) / 2, textY, f);
			textY += IxtalioTools.fontHeight(f);
			c.drawText(mDoubleUpPopupString2, (sw - f.measureText(mDoubleUpPopupString2)) / 2, textY, f);
			textY += IxtalioTools.fontHeight(f);
			c.drawText(mDoubleUpPopupString3, (sw - f.measureText(mDoubleUpPopupString3)) / 2, textY, f);
		}
	}

	/**
	 * Yes/no art in the two double-up prompt states, otherwise the three main buttons; the focus
	 * box is drawn only outside touch mode.
	 */
	public void renderButtons(Canvas c) {
		if (mGameState == DOUBLE_UP_PROMPT || mGameState == DOUBLE_UP_WON) {
			c.save();
			// Both halves come from one bitmap drawn twice through different clip rectangles, so
			// each button can show up or down art on its own.
			c.clipRect(YESNO_BUTTONS_OFFSET[0]);
			if (mButtonDown == BUTTON_YES) {
				c.drawBitmap(GameRes.mButtonsYesNoDownBitmap, YESNO_BUTTONS_POSITION.x,
						YESNO_BUTTONS_POSITION.y, null);
			} else {
				c.drawBitmap(GameRes.mButtonsYesNoUpBitmap, YESNO_BUTTONS_POSITION.x,
						YESNO_BUTTONS_POSITION.y, null);
			}
			c.restore();

			c.save();
			c.clipRect(YESNO_BUTTONS_OFFSET[1]);
			if (mButtonDown == BUTTON_NO) {
				c.drawBitmap(GameRes.mButtonsYesNoDownBitmap, YESNO_BUTTONS_POSITION.x,
						YESNO_BUTTONS_POSITION.y, null);
			} else {
				c.drawBitmap(GameRes.mButtonsYesNoUpBitmap, YESNO_BUTTONS_POSITION.x,
						YESNO_BUTTONS_POSITION.y, null);
			}
			c.restore();
			if (mButtonsHighlighted && !isInTouchMode()) {
				if (mSelectedButton == BUTTON_YES) {
					c.drawBitmap(GameRes.mButtonsSelectBoxBitmap, YESNO_BUTTONS_POSITION.x - 6,
							YESNO_BUTTONS_POSITION.y - 6, null);
				} else if (mSelectedButton == BUTTON_NO) {
					c.drawBitmap(GameRes.mButtonsSelectBoxBitmap,
							YESNO_BUTTONS_POSITION.x + 135 - 6, YESNO_BUTTONS_POSITION.y - 6, null);
				}
			}
		} else {
			// The three buttons are drawn the same way, each clipped from a shared strip.
			for (int i = 0; i < 3; i++) {
				c.save();
				c.clipRect(BUTTONS_OFFSET[i]);
				// Matches isButtonEnabled: all three are active between hands, Deal alone when
				// DEALT, and Deal in card picking only once a card is held; other cases get the
				// dimmed art.
				if (mGameState == SET_BET || mGameState == HAND_WON || mGameState == HAND_LOST
						|| (mGameState == DOUBLE_UP_PICK_CARD && i == 1 && mDoubleUpHeldCard > 0)
						|| (mGameState == DEALT && i == 1)) {
					if (mButtonDown == i) {
						c.drawBitmap(GameRes.mButtonsOnDownBitmap, BUTTONS_POSITION.x,
								BUTTONS_POSITION.y, null);
					} else {
						c.drawBitmap(GameRes.mButtonsOnUpBitmap, BUTTONS_POSITION.x,
								BUTTONS_POSITION.y, null);
					}
				} else {
					c.drawBitmap(GameRes.mButtonsOffUpBitmap, BUTTONS_POSITION.x, BUTTONS_POSITION.y,
							null);
				}
				c.restore();
			}
			if (mButtonsHighlighted & !isInTouchMode()) {
				if (mSelectedButton == BUTTON_BET_ONE) {
					c.drawBitmap(GameRes.mButtonsSelectBoxBitmap, BUTTONS_POSITION.x - 6,
							BUTTONS_POSITION.y - 6, null);
				} else if (mSelectedButton == BUTTON_DEAL) {
					c.drawBitmap(GameRes.mButtonsSelectBoxBitmap, BUTTONS_POSITION.x + 104 - 6,
							BUTTONS_POSITION.y - 6, null);
				} else if (mSelectedButton == BUTTON_BET_MAX) {
					c.drawBitmap(GameRes.mButtonsSelectBoxBitmap, BUTTONS_POSITION.x + 208 - 6,
							BUTTONS_POSITION.y - 6, null);
				}
			}
		}
	}

	/**
	 * Chooses face, back and overlay flags for each of the five positions from the game state.
	 */
	public void renderCards(Canvas c) {
		for (int i = 0; i < 5; i++) {
			int x = CARDS_POSITION.x + (i * (CARD_WIDTH + CARD_SPACING));
			int y = CARDS_POSITION.y;
			// Keeps the cards clear of the taller deuces wild paytable.
			if (mDeucesWildMachine) {
				y += 6;
			}
			if (mGameState == SET_BET) {
				renderCard(c, null, x, y, CARD_STYLE_BACK);
			} else if (mGameState == DEAL || mGameState == REDEAL || mGameState == DOUBLE_UP_DEAL) {
				Card c1 = mHand.getUnsortedCard(i);
				int style = CARD_STYLE_BACK;
				// && binds tighter than ||, so a card is face up if already revealed, or during
				// REDEAL if held (held cards never turn over).
				if (i < mCardsRevealed || mGameState == REDEAL && mHoldCards[i]) {
					style = CARD_STYLE_NORMAL;
				}
				if (mGameState == DOUBLE_UP_DEAL && i == mDoubleUpHeldCard) {
					style |= CARD_STYLE_HOLD;
				}
				renderCard(c, c1, x, y, style);
			} else if (mGameState == DEALT) {
				Card c1 = mHand.getUnsortedCard(i);
				int style = CARD_STYLE_NORMAL;
				// The selection frame shows only when focus is on the cards and the d-pad is in
				// use.
				if (i == mSelectedCard && !mButtonsHighlighted && !isInTouchMode()) {
					style |= CARD_STYLE_SELECTED;
				}
				if (mHoldCardSuggestions[i] && mHintsEnabled) {
					style |= CARD_STYLE_STARRED;
				}
				if (mHoldCards[i]) {
					style |= CARD_STYLE_HOLD;
				}
				renderCard(c, c1, x, y, style);
			} else if (mGameState == REDEALT || mGameState == DOUBLE_UP_PROMPT
					|| mGameState == DOUBLE_UP_WON || mGameState == HAND_WON
					|| mGameState == HAND_LOST) {
				Card c1 = mHand.getUnsortedCard(i);
				int style = CARD_STYLE_NORMAL;
				if (mDoubleUpRoundsCleared > 0 && i == mDoubleUpHeldCard) {
					style |= CARD_STYLE_HOLD;
				}
				renderCard(c, c1, x, y, style);
			} else if (mGameState == DOUBLE_UP_PICK_CARD) {
				// In card picking, position 0 is the dealer's card shown face up; positions 1-4
				// stay face down until the double-up reveal.
				if (i == 0) {
					renderCard(c, mHand.getUnsortedCard(0), x, y, CARD_STYLE_NORMAL);
				} else {
					int style = CARD_STYLE_BACK;
					if (mDoubleUpHeldCard > 0 && i == mDoubleUpHeldCard) {
						style |= CARD_STYLE_HOLD;
					}
					if (i == mSelectedCard && !mButtonsHighlighted && !isInTouchMode()) {
						style |= CARD_STYLE_SELECTED;
					}
					renderCard(c, null, x, y, style);
				}
			}
		}
	}

	/**
	 * Allocates the mini-card bitmap once, sized for the hand at that time: 5 cards give 5 * 27 +
	 * 4 * 2 = 143 by 45. Each call clears it to transparent and redraws the current hand with the
	 * suggested holds.
	 */
	public void createMiniCardBitmap() {
		if (GameRes.mMiniCardBitmap == null) {
			// The bitmap is kept in GameRes and reused, so its size stays fixed after the first
			// call.
			GameRes.mMiniCardBitmap = Bitmap.createBitmap((mHand.size() * 27) + ((mHand.size() - 1) * 2), 45,
					Bitmap.Config.ARGB_8888);
		}
		GameRes.mMiniCardBitmap.eraseColor(0);
		renderMiniCards(new Canvas(GameRes.mMiniCardBitmap), mHand, mHoldCardSuggestions);
	}

	/**
	 * Draws each card as a 26-by-36 white box with a black outline, 29 pixels apart, with suit and
	 * rank cut from small strips and a hold mark when holdCards is set.
	 */
	public void renderMiniCards(Canvas c, Hand h, boolean[] holdCards) {
		Paint fillP = new Paint();
		fillP.setARGB(0xff, 0xff, 0xff, 0xff);
		fillP.setStyle(Paint.Style.FILL);
		Paint strokeP = new Paint();
		strokeP.setARGB(0xff, 0x00, 0x00, 0x00);
		strokeP.setStyle(Paint.Style.STROKE);

		// draw mini-cards
		int x = 0;
		int y = 0;
		for (int i = 0; i < h.size(); i++) {
			Card tmpcard = h.getUnsortedCard(i);
			c.drawRect(x, y, x + 26, y + 36, fillP);
			c.drawRect(x, y, x + 26, y + 36, strokeP);
			c.save();
			c.clipRect(x + 6, y + 16, x + 6 + 14, y + 16 + 14);
			// Shows one 14-pixel cell of the suit strip by shifting the strip left by suit times
			// 14 under the clip.
			c.drawBitmap(GameRes.mSmallCardSuitBitmap, x + 6 - (tmpcard.getSuit() * 14), y + 16,
					null);
			c.restore();
			c.save();
			c.clipRect(x + 4, y + 4, x + 4 + 9, y + 4 + 9);
			// Ranks start at 1, so rank r shifts the digit strip left by (r - 1) * 9; rank 5
			// shifts 36 pixels.
			c.drawBitmap(GameRes.mSmallCardDigitBitmap, x + 4 - ((tmpcard.getRank() - 1) * 9), y + 4,
					null);
			c.restore();
			if (holdCards[i]) {
				c.drawBitmap(GameRes.mSmallCardHoldBitmap, x + 2, y + 32, null);
			}
			// 27-pixel step plus a 2-pixel gap, matching the bitmap width formula in
			// createMiniCardBitmap.
			x += 27 + 2;
		}
	}

	/**
	 * A face-down style ignores card, which may then be null. A face-up style with a null card
	 * returns early and draws nothing, not even the hold label.
	 */
	public void renderCard(Canvas c, Card card, int x, int y, int style) {
		boolean drawBack = ((style & CARD_STYLE_BACK) == CARD_STYLE_BACK);
		boolean drawSelected = ((style & CARD_STYLE_SELECTED) == CARD_STYLE_SELECTED);
		boolean drawStar = ((style & CARD_STYLE_STARRED) == CARD_STYLE_STARRED);
		boolean drawHold = ((style & CARD_STYLE_HOLD) == CARD_STYLE_HOLD);

		if (drawBack) {
			c.drawBitmap(drawSelected ? GameRes.mCardBackSelectedBitmap : GameRes.mCardBackBitmap, 
					x, y, null);
		} else {

			// Everything past this point needs a real card.
			if (card == null)
				return;

			int cardRank = 0;

			// On the deuces wild machine every two gets a wild base, with one design for clubs and
			// spades and another for the other suits.
			if (mDeucesWildMachine && card.getRank() == Card.TWO) {
				if (card.getSuit() == Card.CLUBS || card.getSuit() == Card.SPADES) {
					c.drawBitmap(drawSelected ? GameRes.mCardBaseWild2SelectedBitmap
							: GameRes.mCardBaseWild2Bitmap, x, y, null);
				} else {
					c.drawBitmap(drawSelected ? GameRes.mCardBaseWildSelectedBitmap
							: GameRes.mCardBaseWildBitmap, x, y, null);
				}
				cardRank = card.getRank();
			} else {
				c.drawBitmap(drawSelected ? GameRes.mCardBaseSelectedBitmap : GameRes.mCardBaseBitmap,
						x, y, null);
				cardRank = card.getRank();
			}

			// draw card suit and rank
			int cardSuit = card.getSuit();
			c.drawBitmap(GameRes.mCardSuitBitmap[cardSuit], x + 11, y + 34, null);
			c.save();
			c.clipRect(x + 8, y + 8, x + 8 + 18, y + 8 + 22);
			// suits 0 and 3 use the second row of the digit strip
			if (cardSuit == Card.CLUBS || cardSuit == Card.SPADES) {
				// The digit strip has 18-pixel cells per rank and 22-pixel rows; drawing 22 pixels
				// higher brings the other row into the clip.
				c.drawBitmap(GameRes.mCardDigitBitmap, x + 8 - ((cardRank - 1) * 18), y + 8 - 22,
						null);
			} else {
				c.drawBitmap(GameRes.mCardDigitBitmap, x + 8 - ((cardRank - 1) * 18), y + 8, null);
			}
			c.restore();

			// draw head for jack, queen and king
			if (cardRank == Card.JACK || cardRank == Card.QUEEN || cardRank == Card.KING) {
				// Picture cards take a 24-pixel cell from the heads strip: jack at offset 0, queen
				// at 24, king at 48.
				c.save();
				c.clipRect(x + 30, y + 7, x + 30 + 24, y + 7 + 24);
				if (cardRank == Card.JACK) {
					c.drawBitmap(GameRes.mCardHeadsBitmap, x + 30, y + 7, null);
				} else if (cardRank == Card.QUEEN) {
					c.drawBitmap(GameRes.mCardHeadsBitmap, x + 30 - 24, y + 7, null);
				} else if (cardRank == Card.KING) {
					c.drawBitmap(GameRes.mCardHeadsBitmap, x + 30 - 48, y + 7, null);
				}
				c.restore();
			}

			// draw star icon if needed
			if (drawStar) {
				// The star sits near the top-right corner and reaches 5 pixels above the card.
				c.drawBitmap(GameRes.mCardStarBitmap, x + 42, y - 5, null);
			}

		}

		// draw hold label if needed
		if (drawHold) {
			// Drawn for face-up and face-down cards alike, so a held card stays marked during the
			// double-up reveal.
			c.drawBitmap(GameRes.mCardHoldBitmap, x + 8, y + 45, null);
		}
	}

	/**
	 * Draws the three counters from their shown values, not the real ones, then the caption under
	 * the cards for the current state; on the deuces wild machine captions move down 6 pixels like
	 * the cards.
	 */
	public void renderUI(Canvas c) {
		// Cash
		GameRes.mDigitRendererOn.render(c, mShownCash, 28, 24);
		// Winnings
		GameRes.mDigitRendererOn.render(c, mShownWinnings, 143, 24);
		// Coin amount
		GameRes.mDigitRendererOn.render(c, mCoinAmount, 262, 24);

		Paint f = new Paint();
		f.setTypeface(GameRes.mKomikaCaps);
		f.setAntiAlias(true);
		f.setARGB(0xff, 0xff, 0xff, 0xff);
		f.setTextSize(18);
		f.setTextAlign(Paint.Align.CENTER);
		if (mGameState == DOUBLE_UP_PICK_CARD || mGameState == DEALT) {
			if (mGameState == DOUBLE_UP_PICK_CARD) {
				// In card picking, "Dealer" and "Card" are stacked under the dealer's card at x
				// 41, and the pick prompt disappears once a card is held.
				if (mDeucesWildMachine) {
					if (mDoubleUpHeldCard == 0) {
						c.drawText("Pick a Card to Hold", 193,
								CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()) + 6, f);
					}
					f.setTextSize(14);
					c.drawText("Dealer", 41, CARDS_POSITION.y + CARD_HEIGHT
							+ Math.abs(f.ascent()) + 6, f);
					c.drawText("Card", 41, CARDS_POSITION.y + CARD_HEIGHT
							+ Math.abs(f.ascent()) + IxtalioTools.fontHeight(f) - 3 + 6, f);
				} else {
					if (mDoubleUpHeldCard == 0) {
						c.drawText("Pick a Card to Hold", 193,
								CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()), f);
					}
					f.setTextSize(14);
					c.drawText("Dealer", 41, CARDS_POSITION.y + CARD_HEIGHT
							+ Math.abs(f.ascent()), f);
					c.drawText("Card", 41, CARDS_POSITION.y + CARD_HEIGHT
							+ Math.abs(f.ascent()) + IxtalioTools.fontHeight(f) - 3, f);
				}
			} else {
				if (mDeucesWildMachine) {
					c.drawText("Pick Cards to Hold", c.getWidth() / 2,
							CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()) + 6, f);
				} else {
					c.drawText("Pick Cards to Hold", c.getWidth() / 2,
							CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()), f);
				}
			}
		} else if (mGameState == HAND_LOST) {
			// The loss message appears only after a double-up round; a plain losing hand shows no
			// caption.
			if (mDoubleUpRoundsCleared > 0) {
				c.drawText("Better Luck Next Time!", c.getWidth() / 2,
						CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()) + 6, f);
			}
		} else if (mGameState == HAND_WON) {
			if (mDoubleUpRoundsCleared > 0) {
				if (mDeucesWildMachine) {
					c.drawText(mWinningsString, c.getWidth() / 2,
							CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()) + 6, f);
				} else {
					c.drawText(mWinningsString, c.getWidth() / 2,
							CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()) + 6, f);
				}
			} else {
				if (mDeucesWildMachine) {
					c.drawText(mWinningsString, c.getWidth() / 2, CARDS_POSITION.y + CARD_HEIGHT
							+ Math.abs(f.ascent()) + 6, f);
				} else {
					c.drawText(mWinningsString, c.getWidth() / 2,
							CARDS_POSITION.y + CARD_HEIGHT + Math.abs(f.ascent()), f);
				}
			}
		}
	}

	/**
	 * Moves each shown counter toward its real value once per frame: 100 when more than 200 apart,
	 * 10 when more than 20, otherwise 1, so it never overshoots. From 0 to 250 it goes 100, 200,
	 * 210, 220, 230, then single steps to 250.
	 */
	private void processFrame() {
		if (mShownCash < mCash) {
			if (mCash - mShownCash > 200) {
				mShownCash += 100;
			} else if (mCash - mShownCash > 20) {
				mShownCash += 10;
			} else {
				mShownCash += 1;
			}
		} else if (mShownCash > mCash) {
			if (mShownCash - mCash > 200) {
				mShownCash -= 100;
			} else if (mShownCash - mCash > 20) {
				mShownCash -= 10;
			} else {
				mShownCash -= 1;
			}
		}

		if (mShownWinnings < mWinnings) {
			if (mWinnings - mShownWinnings > 200) {
				mShownWinnings += 100;
			} else if (mWinnings - mShownWinnings > 20) {
				mShownWinnings += 10;
			} else {
				mShownWinnings += 1;
			}
		} else if (mShownWinnings > mWinnings) {
			if (mShownWinnings - mWinnings > 200) {
				mShownWinnings -= 100;
			} else if (mShownWinnings - mWinnings > 20) {
				mShownWinnings -= 10;
			} else {
				mShownWinnings -= 1;
			}
		}

		// The first deal and the double-up deal reveal one card per mCardRevealDelay.
		if (mGameState == DEAL || mGameState == DOUBLE_UP_DEAL) {
			if (mCardsRevealed < 5) {
				if (System.currentTimeMillis() > mCardsRevealedTime) {
					mCardsRevealed++;
					// On the fifth card the hidden score becomes visible and focus moves to the
					// cards for choosing holds, with Deal as the button that focus returns to.
					if (mCardsRevealed == 5 && mGameState == DEAL) {
						mHandType = mPendingHandType;
						mGameState = DEALT;
						mSelectedButton = BUTTON_DEAL;
						mButtonsHighlighted = false;
						mSelectedCard = 0;
					} else if (mCardsRevealed == 5 && mGameState == DOUBLE_UP_DEAL) {
						doubleUpHandDealt();
					} else {
						mCardsRevealedTime = System.currentTimeMillis() + mCardRevealDelay;
					}
				}
			}
		} else if (mGameState == REDEAL) {
			// Each tick reveals the next card and also passes over held positions that follow it.
			// With positions 1 and 3 held, the ticks show 0, then 1 and 2, then 3 and 4, after
			// which the hand is finished.
			if (mCardsRevealed < 5) {
				if (System.currentTimeMillis() > mCardsRevealedTime) {
					mCardsRevealed++;
					// The break keeps the index in range; when the count reaches 5 the last index
					// read is 4.
					while (mHoldCards[mCardsRevealed - 1] == true) {
						mCardsRevealed++;
						if (mCardsRevealed >= 5)
							break;
					}
					if (mCardsRevealed >= 5) {
						mGameState = REDEALT;
						finishedGame();
					} else {
						mCardsRevealedTime = System.currentTimeMillis() + mCardRevealDelay;
					}
				}
			}
		}
	}

	/**
	 * Between hands, left and right cycle the three buttons with wrap and centre presses one. In
	 * the double-up prompts left and right toggle yes and no. While choosing holds the d-pad moves
	 * between cards, and down moves to the buttons. Keys not handled go to View.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyProcessed = false;
		// Centre only records the press; the action runs on key release in onKeyUp.
		if (mGameState == SET_BET || mGameState == HAND_LOST || mGameState == HAND_WON) {
			mButtonsHighlighted = true;
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// button navigation
				if (mSelectedButton == BUTTON_BET_ONE) {
					mSelectedButton = BUTTON_BET_MAX;
				} else if (mSelectedButton == BUTTON_DEAL) {
					mSelectedButton = BUTTON_BET_ONE;
				} else if (mSelectedButton == BUTTON_BET_MAX) {
					mSelectedButton = BUTTON_DEAL;
				}
				keyProcessed = true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// button navigation
				if (mSelectedButton == BUTTON_BET_ONE) {
					mSelectedButton = BUTTON_DEAL;
				} else if (mSelectedButton == BUTTON_DEAL) {
					mSelectedButton = BUTTON_BET_MAX;
				} else if (mSelectedButton == BUTTON_BET_MAX) {
					mSelectedButton = BUTTON_BET_ONE;
				}
				keyProcessed = true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				if (isButtonEnabled(mSelectedButton)) {
					mButtonDown = mSelectedButton;
					doSound(R.raw.button_click);
					if (mVibrateEnabled) {
						mVibrate.vibrate(mDefaultVibrateDuration);
					}
				}
				keyProcessed = true;
			}
		} else if (mGameState == DOUBLE_UP_PROMPT || mGameState == DOUBLE_UP_WON) {
			// yes/no prompt navigation
			mButtonsHighlighted = true;
			// With two buttons, left and right both toggle.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				mSelectedButton = mSelectedButton == BUTTON_YES ? BUTTON_NO : BUTTON_YES;
				keyProcessed = true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				mButtonDown = mSelectedButton;
				doSound(R.raw.button_click);
				if (mVibrateEnabled) {
					mVibrate.vibrate(mDefaultVibrateDuration);
				}
				keyProcessed = true;
			}
		} else if (mGameState == DEALT || mGameState == DOUBLE_UP_PICK_CARD) {
			// From the button row only up, back to the cards, and centre are handled; left and
			// right do nothing here.
			if (mButtonsHighlighted) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					mButtonsHighlighted = false;
					keyProcessed = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					if (isButtonEnabled(mSelectedButton)) {
						mButtonDown = mSelectedButton;
						doSound(R.raw.button_click);
						if (mVibrateEnabled) {
							mVibrate.vibrate(mDefaultVibrateDuration);
						}
					}
					keyProcessed = true;
				}
			} else {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (mGameState == DOUBLE_UP_PICK_CARD) {
						// In card picking, selection wraps among positions 1-4, skipping the
						// dealer's card: left from 1 goes to 4.
						mSelectedCard = mSelectedCard == 1 ? 4 : mSelectedCard - 1;
					} else {
						mSelectedCard = mSelectedCard == 0 ? 4 : mSelectedCard - 1;
					}
					keyProcessed = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (mGameState == DOUBLE_UP_PICK_CARD) {
						mSelectedCard = mSelectedCard == 4 ? 1 : mSelectedCard + 1;
					} else {
						mSelectedCard = mSelectedCard == 4 ? 0 : mSelectedCard + 1;
					}
					keyProcessed = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					// In card picking, down moves to the buttons only once a card is held, since
					// Deal is disabled until then.
					if (mGameState == DOUBLE_UP_PICK_CARD) {
						if (mDoubleUpHeldCard >= 1) {
							mButtonsHighlighted = true;
						}
					} else {
						mButtonsHighlighted = true;
					}
					keyProcessed = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					holdCard(mSelectedCard);
					keyProcessed = true;
				}
			}
		}

		if (!keyProcessed) {
			return super.onKeyDown(keyCode, event);
		} else {
			return true;
		}
	}

	/**
	 * Releasing any key while focus is on the buttons and a press is recorded runs that button's
	 * action and clears the press.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (mButtonsHighlighted && mButtonDown != BUTTON_NONE) {
			activateSelectedButton();
			mButtonDown = BUTTON_NONE;
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Positions outside 0-4 are ignored. The press code is recorded in every state, but holding
	 * changes only in DEALT, and in card picking for positions 1-4.
	 */
	public void holdCard(int cardNum) {
		if (cardNum >= 0 && cardNum <= 4) {
			// Lets a touch release run activateSelectedButton harmlessly, since card codes are
			// never enabled buttons.
			mButtonDown = cardNum + BUTTON_CARD_1;
			if (mGameState == DEALT) {
				if (mHoldCards[cardNum]) {
					doSound(R.raw.unhold_card);
					mHoldCards[cardNum] = false;
				} else {
					doSound(R.raw.hold_card);
					mHoldCards[cardNum] = true;
				}
				if (mVibrateEnabled) {
					mVibrate.vibrate(mDefaultVibrateDuration);
				}
			} else if (mGameState == DOUBLE_UP_PICK_CARD && cardNum > 0) {
				// Only one double-up card can be held: choosing the same card again releases it
				// and keeps focus on the cards, and choosing another moves the hold.
				if (mDoubleUpHeldCard == cardNum) {
					doSound(R.raw.unhold_card);
					mDoubleUpHeldCard = 0;
					mButtonsHighlighted = false;
				} else {
					doSound(R.raw.hold_card);
					mDoubleUpHeldCard = cardNum;
				}
				if (mVibrateEnabled) {
					mVibrate.vibrate(mDefaultVibrateDuration);
				}
			}
		}
	}

	/**
	 * Returns false for BUTTON_NONE, the card codes and any other value.
	 */
	public boolean isButtonEnabled(int but) {
		if (but == BUTTON_BET_ONE || but == BUTTON_BET_MAX) {
			return (mGameState == SET_BET) || mGameState == HAND_WON || mGameState == HAND_LOST;
		} else if (but == BUTTON_DEAL) {
			// && binds tighter than ||, so the held-card condition applies only to
			// DOUBLE_UP_PICK_CARD.
			return mGameState == SET_BET || mGameState == DEALT || mGameState == HAND_WON
					|| mGameState == HAND_LOST || mGameState == DOUBLE_UP_PICK_CARD
					&& mDoubleUpHeldCard > 0;
		} else if (but == BUTTON_YES || but == BUTTON_NO) {
			return mGameState == DOUBLE_UP_PROMPT || mGameState == DOUBLE_UP_WON;
		} else {
			return false;
		}
	}

	/**
	 * Runs the action for mButtonDown if it is enabled in the current state; called on touch
	 * release and key release.
	 */
	public void activateSelectedButton() {
		if (isButtonEnabled(mButtonDown)) {
			switch (mButtonDown) {
				case BUTTON_BET_MAX:
					mBet = MAX_BET;
					deal(false);
					break;
				case BUTTON_BET_ONE:
					// Bet One cycles 1 to 5 and wraps: 5 becomes 1.
					mBet = mBet == MAX_BET ? 1 : mBet + 1;
					doSound(R.raw.coin);
					break;
				case BUTTON_DEAL:
					deal(false);
					break;
				case BUTTON_YES:
					// Counts a doubled hand only on the first offer; later rounds come from
					// DOUBLE_UP_WON and are part of the same attempt.
					if (mGameState == DOUBLE_UP_PROMPT) {
						mGameHandsDoubled++;
					}

					// Every double-up round gets a freshly shuffled five-card hand.
					redealDoubleUpHand();
					// After a win or tie the stake doubles for the next round, e.g. 8 becomes 16;
					// on the first offer finishedGame has already set it to twice the base win.
					if (mGameState == DOUBLE_UP_WON) {
						mDoubleUpWinnings *= 2;
						mDoubleUpHeldCard = 0;
					}
					mGameState = DOUBLE_UP_PICK_CARD;
					// Position 0 is the dealer's card, so selection starts at 1 and focus goes to
					// the cards.
					mDoubleUpPopupString = "Playing for $" + mDoubleUpWinnings;
					mDoubleUpPopupString2 = "Pick a higher card!";
					mDoubleUpPopupString3 = "";
					mDoubleUpSelectedIndex = 0;
					mSelectedCard = 1;
					mSelectedButton = BUTTON_DEAL;
					mButtonsHighlighted = false;
					break;
				case BUTTON_NO:
					mGameState = HAND_WON;
					mButtonsHighlighted = true;
					mSelectedButton = BUTTON_DEAL;
					// Without any double-up round the base payout is credited now; otherwise the
					// current stake is. E.g. base win 4 doubled to 8, won, then NO credits 8;
					// after a tie instead it would be 4.
					if (mDoubleUpRoundsCleared == 0) {
						mCash += getPayout(mBet, mHandType) * mCoinAmount;
						mWinnings = getPayout(mBet, mHandType) * mCoinAmount;
					} else {
						mGameHandsDoubledWon++;
						mCash += mDoubleUpWinnings;
						mWinnings = mDoubleUpWinnings;
					}

					if (mDeucesWildMachine) {
						mWinningsString = "Well Done! " + HandEvaluator.DW_HAND_NAMES[mHandType]
								+ " wins $" + mWinnings;
					} else {
						mWinningsString = "Well Done! " + HandEvaluator.HAND_NAMES[mHandType]
								+ " wins $" + mWinnings;
					}
					mGameTotalWinnings += mWinnings;
					break;
			}
		}
	}

	/**
	 * Touches are passed to View while DEAL or REDEAL animate. On press the point is tested
	 * against the buttons for the current state and then against the five cards. On release the
	 * recorded press is acted on without testing the release point.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		if (mGameState == DEAL || mGameState == REDEAL) {
			consumed = super.onTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Clears any press recorded earlier, so only this touch can be acted on at release.
			mButtonDown = BUTTON_NONE;
			if (mGameState == DOUBLE_UP_PROMPT || mGameState == DOUBLE_UP_WON) {
				if (YESNO_BUTTONS_OFFSET[0].contains((int) event.getX(), (int) event.getY())) {
					mButtonDown = BUTTON_YES;
					doSound(R.raw.button_click);
					if (mVibrateEnabled) {
						mVibrate.vibrate(mDefaultVibrateDuration);
					}
				} else if (YESNO_BUTTONS_OFFSET[1].contains((int) event.getX(), (int) event.getY())) {
					mButtonDown = BUTTON_NO;
					doSound(R.raw.button_click);
					if (mVibrateEnabled) {
						mVibrate.vibrate(mDefaultVibrateDuration);
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					if (BUTTONS_OFFSET[i].contains((int) event.getX(), (int) event.getY())) {
						// A touch on a disabled button is still taken, and the loop stops, so only
						// one button can match.
						if (isButtonEnabled(i)) {
							mButtonDown = i;
							doSound(R.raw.button_click);
							if (mVibrateEnabled) {
								mVibrate.vibrate(mDefaultVibrateDuration);
							}
						}
						break;
					}
				}
			}
			// Card targets use the card back bitmap size stepped by width minus 2, and are tested
			// after the buttons, so a touch can hold a card even outside DEALT and card picking;
			// holdCard ignores it there.
			for (int i = 0; i < 5; i++) {
				int cardW = GameRes.mCardBackBitmap.getWidth();
				int cardH = GameRes.mCardBackBitmap.getHeight();
				int cardX = CARDS_POSITION.x + (i * (cardW - 2));
				int cardY = CARDS_POSITION.y;
				Rect testRect = new Rect(cardX, cardY, cardX + cardW, cardY + cardH);
				if (testRect.contains((int) event.getX(), (int) event.getY())) {
					holdCard(i);
					break;
				}
			}
			consumed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A card press leaves a card code here, which isButtonEnabled rejects, so nothing more
			// happens.
			activateSelectedButton();
			mButtonDown = BUTTON_NONE;
			consumed = true;
		} else {
			consumed = super.onTouchEvent(event);
		}
		return consumed;
	}

	/**
	 * Writes the state in a fixed order that fromByteArray reads back; the deck and hand blobs are
	 * length-prefixed. Returns null if writing throws.
	 */
	public byte[] toByteArray() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeBoolean(mDeucesWildMachine);
			dos.writeInt(mGameState);
			dos.writeInt(mBet);
			dos.writeInt(mCash);
			dos.writeInt(mShownCash);
			dos.writeInt(mWinnings);
			dos.writeInt(mShownWinnings);
			dos.writeInt(mCoinAmount);
			dos.writeInt(mHandType);
			dos.writeInt(mPendingHandType);
			// Deck and hand serialise themselves; only their lengths and bytes are framed here.
			byte[] deckData = mDeck.toByteArray();
			dos.writeInt(deckData.length);
			dos.write(deckData);
			byte[] handData = mHand.toByteArray();
			dos.writeInt(handData.length);
			dos.write(handData);
			for (int i = 0; i < 5; i++) {
				dos.writeBoolean(mHoldCards[i]);
				dos.writeBoolean(mHoldCardSuggestions[i]);
			}
			dos.writeInt(mSelectedCard);
			dos.writeInt(mDoubleUpHeldCard);
			dos.writeInt(mSelectedButton);
			dos.writeBoolean(mButtonsHighlighted);
			dos.writeInt(mCardsRevealed);
			dos.writeLong(mCardsRevealedTime);
			dos.writeLong(mGameStartDate);
			dos.writeLong(mGameStartTime);
			dos.writeInt(mGameHandsPlayed);
			dos.writeInt(mGameHandsWon);
			dos.writeInt(mGameBestHand);
			dos.writeInt(mGameTotalWinnings);
			dos.writeInt(mGameTotalBet);
			dos.writeInt(mGameHandsDoubled);
			dos.writeInt(mGameHandsDoubledWon);
			dos.writeInt(mDoubleUpRoundsCleared);
			dos.writeInt(mDoubleUpSelectedIndex);
			dos.writeInt(mDoubleUpWinnings);
			dos.writeUTF(mWinningsString);
			dos.writeUTF(mDoubleUpPopupString);
			dos.writeUTF(mDoubleUpPopupString2);
			dos.writeUTF(mDoubleUpPopupString3);
			dos.writeUTF(mStrategyString);
			dos.writeUTF(mStrategyDescriptionString);
			// Any field added above must be read at the same point in fromByteArray, or every
			// later field is misread.
			return baos.toByteArray();
		} catch (Exception e) {
			Log.e(getClass().getName(), e.toString());
			return null;
		}
	}

	/**
	 * Reads fields in the order toByteArray wrote them, then scores the restored hand again.
	 */
	public void fromByteArray(byte[] data) {
		// Null data leaves the current state untouched.
		if (data != null) {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			try {
				mDeucesWildMachine = in.readBoolean();
				mGameState = in.readInt();
				mBet = in.readInt();
				mCash = in.readInt();
				mShownCash = in.readInt();
				mWinnings = in.readInt();
				mShownWinnings = in.readInt();
				mCoinAmount = in.readInt();
				mHandType = in.readInt();
				mPendingHandType = in.readInt();

				int deckDataLength = in.readInt();
				byte[] deckData = new byte[deckDataLength];
				// The length read just before sizes the buffer, so the bytes that follow line up
				// with the next field.
				in.read(deckData);
				mDeck.fromByteArray(deckData);

				int handDataLength = in.readInt();
				byte[] handData = new byte[handDataLength];
				in.read(handData);
				// Hand.fromByteArray appends, so the hand already held is cleared first.
				mHand.reset();
				mHand.fromByteArray(handData);

				for (int i = 0; i < 5; i++) {
					mHoldCards[i] = in.readBoolean();
					mHoldCardSuggestions[i] = in.readBoolean();
				}

				mSelectedCard = in.readInt();
				mDoubleUpHeldCard = in.readInt();
				mSelectedButton = in.readInt();
				mButtonsHighlighted = in.readBoolean();
				mCardsRevealed = in.readInt();
				mCardsRevealedTime = in.readLong();
				mGameStartDate = in.readLong();
				mGameStartTime = in.readLong();
				mGameHandsPlayed = in.readInt();
				mGameHandsWon = in.readInt();
				mGameBestHand = in.readInt();
				mGameTotalWinnings = in.readInt();
				mGameTotalBet = in.readInt();
				mGameHandsDoubled = in.readInt();
				mGameHandsDoubledWon = in.readInt();
				mDoubleUpRoundsCleared = in.readInt();
				mDoubleUpSelectedIndex = in.readInt();
				mDoubleUpWinnings = in.readInt();
				mWinningsString = in.readUTF();
				mDoubleUpPopupString = in.readUTF();
				mDoubleUpPopupString2 = in.readUTF();
				mDoubleUpPopupString3 = in.readUTF();
				mStrategyString = in.readUTF();
				mStrategyDescriptionString = in.readUTF();
				// The pending score is recomputed from the restored hand rather than taken from
				// the stream.
				if (mDeucesWildMachine) {
					mPendingHandType = HandEvaluator.evalDW(mHand);
				} else {
					mPendingHandType = HandEvaluator.eval(mHand);
				}
			} catch (Exception e) {
				// If reading fails partway, fields already read keep their new values and the rest
				// keep their old ones.
				Log.e(getClass().getName(), e.toString());
			}
		}
	}

	/**
	 * Stores the serialised state under "state_data", the key restoreState reads; a null outState
	 * is returned unchanged.
	 */
	public Bundle saveState(Bundle outState) {
		if (outState != null) {
			outState.putByteArray("state_data", toByteArray());
			Log.d(getClass().getName(), "saveState() successful");
		}
		return outState;
	}

	/**
	 * A null bundle is ignored; a missing key passes null to fromByteArray, which then does
	 * nothing.
	 */
	public void restoreState(Bundle inState) {
		if (inState != null) {
			fromByteArray(inState.getByteArray("state_data"));
			Log.d(getClass().getName(), "restoreState() successful");
		}
	}

	/**
	 * Shuffles, deals a fresh hand, scores it for the current machine and stores its hold
	 * suggestions. The score goes to mPendingHandType and is shown only when the deal animation
	 * ends.
	 */
	public void dealHand() {
		mDeck.shuffle();
		// Each deal builds a new Hand object rather than emptying the old one.
		mHand = new Hand();
		for (int i = 0; i < 5; i++) {
			mHand.addCard(mDeck.deal());
		}
		System.out.println("\n" + mHand.toString());
		if (mDeucesWildMachine) {
			mPendingHandType = HandEvaluator.evalDW(mHand);
		} else {
			mPendingHandType = HandEvaluator.eval(mHand);
		}

		// Read right after evaluating this hand, before any other evaluation runs.
		mStrategyString = HandEvaluator.getLastStrategy();
		mStrategyDescriptionString = HandEvaluator.getLastStrategyDescription();

		// This loop only sets flags; the suggestions are cleared beforehand by newGame or reset,
		// which deal() calls before dealing after a finished hand.
		if (HandEvaluator.hasHoldCards()) {
			int[] cards = HandEvaluator.getHoldCardsArray(mHand);
			for (int i = 0; i < cards.length; i++) {
				mHoldCardSuggestions[cards[i]] = true;
			}
		}

	}

	/**
	 * Three cases: starting the double-up reveal, starting a new hand with its bet charged, or
	 * drawing replacements after holds, which can be stopped by the perfect-play warning.
	 */
	public void deal(boolean warningCleared) {
		// The dealer's card is already face up, so the reveal starts at 1.
		if (mGameState == DOUBLE_UP_PICK_CARD) {
			mCardsRevealed = 1;
			mCardsRevealedTime = System.currentTimeMillis() + mCardRevealDelay;
			mGameState = DOUBLE_UP_DEAL;
			doSound(R.raw.card_deal_4);
		} else {
			// Coming from a finished hand, per-hand state is cleared first.
			if (mGameState == SET_BET || mGameState == HAND_WON || mGameState == HAND_LOST) {
				if (mGameState == HAND_WON || mGameState == HAND_LOST) {
					reset();
				}
				// The cost is bet times coin value: bet 5 with coin 2 costs 10. With too little
				// cash the warning is posted to the UI thread and the state stays unchanged.
				if (mCash < mBet * mCoinAmount) {
					post(new Runnable() {
						public void run() {
							mParent.displayNoCashWarning();
						}
					});
				} else {
					// The bet is charged before the deal, so a loss needs no further cash change.
					mCash -= mBet * mCoinAmount;
					mGameTotalBet += mBet * mCoinAmount;
					mGameHandsPlayed++;

					dealHand();

					mCardsRevealed = 0;
					mCardsRevealedTime = System.currentTimeMillis() + mCardRevealDelay;

					doSound(R.raw.card_deal_5_start);
					mGameState = DEAL;
				}
			} else if (mGameState == DEALT) {
				// With the warning on, the draw goes ahead only when the holds match the suggested
				// play.
				if (mPerfectPlayWarningEnabled) {

					// Deuces wild hands can have two suggested hold sets.
					if (mDeucesWildMachine && HandEvaluator.hasAlternateHoldCards()) {

						// are the held cards the same?
						boolean gotMainHoldCards = true;
						boolean gotAlternateHoldCards = true;

						boolean[] alternateHoldCardSuggestions = new boolean[5];
						int[] tmp = HandEvaluator.getAlternateHoldCardsArray(mHand);
						for (int i = 0; i < tmp.length; i++) {
							alternateHoldCardSuggestions[tmp[i]] = true;
						}

						for (int i = 0; i < 5; i++) {
							if (mHoldCards[i] != alternateHoldCardSuggestions[i]) {
								gotAlternateHoldCards = false;
								break;
							}
						}

						for (int i = 0; i < 5; i++) {
							if (mHoldCards[i] != mHoldCardSuggestions[i]) {
								gotMainHoldCards = false;
								break;
							}
						}

						// Warns when the holds match neither set, and also when they match both.
						if ((!gotMainHoldCards && !gotAlternateHoldCards)
								|| (gotMainHoldCards && gotAlternateHoldCards)) {
							post(new Runnable() {
								public void run() {
									mParent.displayPerfectPlayWarning();
								}
							});
							// Returning leaves the state DEALT, so the player can change holds and
							// press Deal again.
							return;
						}
					} else {
						// Any one position differing from the suggestions triggers the warning.
						for (int i = 0; i < 5; i++) {
							if (mHoldCards[i] != mHoldCardSuggestions[i]) {
								// display banner
								post(new Runnable() {
									public void run() {
										mParent.displayPerfectPlayWarning();
									}
								});
								return;
							}
						}
					}
				}

				// Reached when the warning is off or the holds passed the check.
				redealHand();
			}
		}
	}

	/**
	 * Replaces non-held cards from the same deck without reshuffling, scores the new hand and sets
	 * up the reveal, or finishes at once when all five are held.
	 */
	public void redealHand() {
		int cardsHeld = 0;
		for (int i = 0; i < 5; i++) {
			if (!mHoldCards[i]) {
				// Counting held cards here picks the deal sound below and detects the all-held
				// case.
				mHand.replaceUnsortedCard(i, mDeck.deal());
			} else {
				cardsHeld++;
			}
		}
		System.out.println("\nRedeal: " + mHand.toString());
		if (mDeucesWildMachine) {
			mPendingHandType = HandEvaluator.evalDW(mHand);
		} else {
			mPendingHandType = HandEvaluator.eval(mHand);
		}

		mCardsRevealed = 0;
		mCardsRevealedTime = System.currentTimeMillis() + mCardRevealDelay;
		// Starts the reveal count at the first replaced position, so held leading cards are not
		// waited on; the break stops at 5 before reading past the array.
		while (mHoldCards[mCardsRevealed] == true) {
			mCardsRevealed++;
			if (mCardsRevealed == 5)
				break;
		}
		// With every card held there is nothing to animate, so the hand is scored immediately.
		if (cardsHeld >= 5) {
			mGameState = REDEALT;
			finishedGame();
		} else {
			// Sound by number of new cards: 0 held plays the five-card sound and 4 held the
			// one-card sound.
			if (cardsHeld == 0) {
				doSound(R.raw.card_deal_5);
			} else if (cardsHeld == 1) {
				doSound(R.raw.card_deal_4);
			} else if (cardsHeld == 2) {
				doSound(R.raw.card_deal_3);
			} else if (cardsHeld == 3) {
				doSound(R.raw.card_deal_2);
			} else if (cardsHeld == 4) {
				doSound(R.raw.card_deal_1);
			}
			mGameState = REDEAL;
		}
	}

	/**
	 * Reshuffles and deals a fresh five-card hand for a double-up round; card 0 is the dealer's
	 * card and the player picks among 1-4.
	 */
	public void redealDoubleUpHand() {
		System.out.println("Redealing double up");
		// Shuffling before each round restores the full deck.
		mDeck.shuffle();
		mHand.reset();
		for (int i = 0; i < 5; i++) {
			mHand.addCard(mDeck.deal());
		}
		System.out.println("Double Up=" + mHand.toString());

	}

	/**
	 * Looks up the coin count for a hand at a given bet; bet 5 with deuces wild column 9 gives
	 * 4000. An index out of range, such as a bet of 0, is caught and gives 0.
	 */
	public int getPayout(int bet, int winningHand) {
		try {
			if (winningHand == HandEvaluator.NOTHING)
				return 0;
			// The caller multiplies the result by the coin value.
			if (mDeucesWildMachine)
				return DW_PAYOUTS[bet - 1][winningHand];
			else
				return PAYOUTS[bet - 1][winningHand];
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Publishes the pending score, then either records a loss, offers double-up, or credits the
	 * win at once.
	 */
	public void finishedGame() {
		mHandType = mPendingHandType;
		// A negative hand type counts as a loss.
		if (mHandType < 0) {
			// your hand has lost!
			doSound(R.raw.lose);
			mGameState = HAND_LOST;
			mButtonsHighlighted = true;
			mSelectedButton = BUTTON_DEAL;
		} else {
			// handle double or nothing if enabled and let the game
			// prompt the player
			if (mHandType >= 3) {
				doSound(R.raw.win_big);
			} else {
				doSound(R.raw.win_small);
			}

			// Counted as won here even if the win is later lost in double-up.
			mGameHandsWon++;
			if (mGameBestHand < mHandType)
				mGameBestHand = mHandType;

			// With double-up on, nothing is credited yet; the base win is paid only if the player
			// answers NO.
			if (mDoubleOrNothingEnabled) {
				mDoubleUpHeldCard = 0;
				mGameState = DOUBLE_UP_PROMPT;
				// The first stake is twice the base win: bet 1 with hand type 2 pays 3 coins, so
				// with coin 1 the prompt shows "Wins $3" and "Double up to $6?".
				mDoubleUpWinnings = getPayout(mBet, mHandType) * mCoinAmount * 2;

				if (mDeucesWildMachine) {
					mDoubleUpPopupString = HandEvaluator.DW_HAND_NAMES[mHandType];
				} else {
					mDoubleUpPopupString = HandEvaluator.HAND_NAMES[mHandType];
				}
				mDoubleUpPopupString2 = "Wins $" + getPayout(mBet, mHandType) * mCoinAmount;
				mDoubleUpPopupString3 = "Double up to $" + mDoubleUpWinnings + "?";

				mSelectedButton = BUTTON_YES;
				mButtonsHighlighted = true;
			} else {
				// otherwise the player is a winner, so update values etc.
				if (mDeucesWildMachine) {
					mWinningsString = "Well Done! " + HandEvaluator.DW_HAND_NAMES[mHandType]
							+ " wins $" + (getPayout(mBet, mHandType) * mCoinAmount);
				} else {
					mWinningsString = "Well Done! " + HandEvaluator.HAND_NAMES[mHandType]
							+ " wins $" + (getPayout(mBet, mHandType) * mCoinAmount);
				}
				// Without double-up the win is credited immediately and the shown counters roll up
				// to it.
				mCash += getPayout(mBet, mHandType) * mCoinAmount;

				mWinnings = getPayout(mBet, mHandType) * mCoinAmount;
				mGameTotalWinnings += mWinnings;
				mGameState = HAND_WON;

				mSelectedButton = BUTTON_DEAL;
				mButtonsHighlighted = true;
			}
		}
	}

	/**
	 * Settles a double-up round by comparing the dealer's card (position 0) with the held card;
	 * the round counter rises whatever the result.
	 */
	public void doubleUpHandDealt() {
		int r1 = mHand.getUnsortedCard(0).getRank();
		int r2 = mHand.getUnsortedCard(mDoubleUpHeldCard).getRank();
		mDoubleUpRoundsCleared++;

		// aces count high
		if (r1 == Card.ACE) {
			// Aces are raised to ACE_HIGH so they beat kings.
			r1 = Card.ACE_HIGH;
		}
		if (r2 == Card.ACE) {
			r2 = Card.ACE_HIGH;
		}

		// A win keeps the stake already set, since it was doubled before the round; the prompt
		// offers twice it.
		if (r2 > r1) {
			doSound(R.raw.win_double);
			// player wins, display double up prompt
			mGameState = DOUBLE_UP_WON;
			mDoubleUpPopupString = "You've won $" + mDoubleUpWinnings;
			mDoubleUpPopupString2 = "Double to $" + (mDoubleUpWinnings * 2) + "?";
			mDoubleUpPopupString3 = "";
			mSelectedButton = BUTTON_YES;
			mButtonsHighlighted = true;

		} else if (r2 == r1) {
			// tie, halve the winnings and offer to double again
			mGameState = DOUBLE_UP_WON;
			// Integer division drops any odd unit: a stake of 15 becomes 7.
			mDoubleUpWinnings /= 2;
			mDoubleUpPopupString = "Tie wins $" + mDoubleUpWinnings;
			mDoubleUpPopupString2 = "Double to $" + (mDoubleUpWinnings * 2) + "?";
			mDoubleUpPopupString3 = "";
			mSelectedButton = BUTTON_YES;
			mButtonsHighlighted = true;

		} else {
			doSound(R.raw.lose_double);
			// player loses, no double up and 0 wins
			mGameState = HAND_LOST;
			mDoubleUpPopupString = "Better luck next time";
			mDoubleUpPopupString2 = "";
			mDoubleUpPopupString3 = "";
			// A loss pays nothing, since the base win was never credited, and clearing the hand
			// type removes the paytable highlight.
			mDoubleUpWinnings = 0;
			mHandType = HandEvaluator.NOTHING;

			mSelectedButton = BUTTON_DEAL;
			mButtonsHighlighted = true;
		}
	}

	/**
	 * Splits a millisecond span into whole hours, minutes and seconds, dropping any remainder:
	 * 3,725,000 ms gives "1h 2m 5s".
	 */
	public String formatTimeString(long t) {
		long hours = 0;
		long mins = 0;
		long secs = 0;
		hours = t / (60 * 60 * 1000);
		t = t - (hours * 60 * 60 * 1000);
		mins = t / (60 * 1000);
		t = t - (mins * 60 * 1000);
		secs = t / 1000;
		return hours + "h " + mins + "m " + secs + "s";
	}

	/**
	 * Builds day, short month, year and 12-hour time with am or pm; Calendar.HOUR counts 0-11, so
	 * twelve o'clock shows as 0.
	 */
	public String formatDateString(long t) {
		Date d = new Date(t);
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		String am_pm = "";
		if (c.get(Calendar.AM_PM) == 0) {
			am_pm = "am";
		} else if (c.get(Calendar.AM_PM) == 1) {
			am_pm = "pm";
		}

		// Minutes are padded to two digits, hours are not.
		return c.get(Calendar.DATE) + " " + MONTHS[c.get(Calendar.MONTH)] + " "
				+ c.get(Calendar.YEAR) + " " + c.get(Calendar.HOUR) + ":"
				+ pad(c.get(Calendar.MINUTE)) + am_pm;
	}

	/**
	 * Adds a leading zero below 10: 7 becomes "07".
	 */
	public String pad(int i) {
		if (i < 10) {
			return "0" + Integer.toString(i);
		} else {
			return Integer.toString(i);
		}
	}

	public void setSound(boolean s) {
		mSoundEnabled = s;
	}

	public void setVibration(boolean v) {
		mVibrateEnabled = v;
	}

	public void setPerfectPlayWarning(boolean v) {
		mPerfectPlayWarningEnabled = v;
	}

	public void setDoubleOrNothing(boolean v) {
		mDoubleOrNothingEnabled = v;
	}

	public void setHints(boolean v) {
		mHintsEnabled = v;
	}

	/**
	 * Mid-hand the new value is only stored; reset or newGame applies it to mCoinAmount before the
	 * next deal, so the current hand pays at the old value.
	 */
	public void setCoinValue(int coinV) {
		mCoinValue = coinV;
		// These are the states with no hand in play.
		if (mGameState == SET_BET || mGameState == HAND_WON || mGameState == HAND_LOST) {
			mCoinAmount = mCoinValue;
		}
	}

	/**
	 * Used only by newGame; the current balance is not changed.
	 */
	public void setStartingCash(int cashV) {
		mStartingCash = cashV;
	}

	/**
	 * Switches payouts, evaluator, art and hand names from the next use; the current hand is not
	 * scored again.
	 */
	public void setDeucesWildMachine(boolean v) {
		mDeucesWildMachine = v;
	}

	public boolean isInLandscapeMode() {
		return mLandscape;
	}

	public int getGameState() {
		return mGameState;
	}

	public String getGameStats() {
		// The success rate is an integer percentage, with zero doubled hands giving 0: 3 won of 7
		// gives 42%.
		if (mDeucesWildMachine) {
			return "Started: " + formatDateString(mGameStartDate) + "\n" + "Play Time: "
					+ formatTimeString(System.currentTimeMillis() - mGameStartTime) + "\n\n"
					+ "Hands Played: " + mGameHandsPlayed + "\n" + "Winnings Hands: " + mGameHandsWon
					+ "\n" + "Best Hand: "
					+ (mGameBestHand == HandEvaluator.NOTHING ? "n/a" : HandEvaluator.DW_HAND_NAMES[mGameBestHand])
					+ "\n\n" + "Total Bet: " + mGameTotalBet + "\n" + "Total Winnings: "
					+ mGameTotalWinnings + "\n\n" + "Double or Nothing Success Rate: "
					+ (mGameHandsDoubled == 0 ? 0 : ((mGameHandsDoubledWon * 100) / mGameHandsDoubled))
					+ "%";
		} else {
			return "Started: " + formatDateString(mGameStartDate) + "\n" + "Play Time: "
					+ formatTimeString(System.currentTimeMillis() - mGameStartTime) + "\n\n"
					+ "Hands Played: " + mGameHandsPlayed + "\n" + "Winnings Hands: " + mGameHandsWon
					+ "\n" + "Best Hand: "
					+ (mGameBestHand == HandEvaluator.NOTHING ? "n/a" : HandEvaluator.HAND_NAMES[mGameBestHand]) + "\n\n"
					+ "Total Bet: " + mGameTotalBet + "\n" + "Total Winnings: " + mGameTotalWinnings
					+ "\n\n" + "Double or Nothing Success Rate: "
					+ (mGameHandsDoubled == 0 ? 0 : ((mGameHandsDoubledWon * 100) / mGameHandsDoubled))
					+ "%";
		}
	}

	/**
	 * Does nothing when sound is off or no sound processor is set.
	 */
	public void doSound(int soundRes) {
		if (mSoundEnabled && GameRes.mSoundProcessor != null) {
			GameRes.mSoundProcessor.playSound(soundRes);
		}
	}
}
