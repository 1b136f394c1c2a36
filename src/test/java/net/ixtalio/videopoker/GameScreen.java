/*
 * Test harness that starts GameActivity with the same intent extras as the menu. It records every
 * string the view draws, and plays the game by tapping fixed screen points, sending keys and
 * drawing frames. Game state goes in and out through GameView's byte serialization: the offsets
 * name fields in that array, and with builds a copy holding a chosen hand and deck top. frame
 * draws once and then runs whatever the draw posted to the main looper. Preferences written with
 * prefs before a GameScreen is built apply to the new activity.
 */
package net.ixtalio.videopoker;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.ixtalio.api.IxtalioTools;
import net.ixtalio.videopoker.game.Card;
import net.ixtalio.videopoker.game.Hand;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A game screen as the menu starts it, driven by touch, keys and drawn frames. */
class GameScreen {

    /** Offsets in the saved state, in the order GameView.toByteArray writes it. */
    static final int STATE = 1, BET = 5, CASH = 9, COIN = 25, HAND_TYPE = 29, DECK = 41,
            HAND = 150, HOLDS = 161, DOUBLE_UP_HELD = 175, REVEALED = 184;

    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final GameView view;
    /** Texts drawn by the last frame. */
    final List<String> texts = new ArrayList<String>();
    /**
     * The 320 by 480 bitmap fixes the coordinates that the taps and pixel checks use.
     */
    final Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
    /**
     * Only this drawText overload is overridden, so text drawn through other overloads is not
     * recorded.
     */
    private final Canvas canvas = new Canvas(bitmap) {
        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    };

    GameScreen(int gameAction, int machineType) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        i.putExtra(GameActivity.GAME_ACTION, gameAction);
        i.putExtra(GameActivity.MACHINE_TYPE, machineType);
        // Every sound source gets a 100 ms duration and no preparation delay, giving the shadow
        // MediaPlayer the media info it needs for each source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        controller = Robolectric.buildActivity(GameActivity.class, i).setup();
        activity = controller.get();
        // The game view is the first child of the activity's frame layout.
        view = (GameView) activity.mFrameLayout.getChildAt(0);
        // A first draw fills texts and the bitmap with the opening screen.
        frame();
    }

    /**
     * Arguments alternate key and value; Booleans go in as booleans and any other value is cast to
     * String, so any other type throws ClassCastException.
     */
    static void prefs(Object... keysAndValues) {
        android.content.SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences(PrefsActivity.PREFS_NAME, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Boolean)
                e.putBoolean((String) keysAndValues[i], (Boolean) v);
            else
                e.putString((String) keysAndValues[i], (String) v);
        }
        // commit writes synchronously, so an activity built next reads these values.
        e.commit();
    }

    /** Starts a game resumed from the given state, as Resume Game does. */
    static GameScreen resume(byte[] state) throws Exception {
        IxtalioTools.saveByteArrayToFile(RuntimeEnvironment.getApplication(), GameActivity.GAMESTATE_FILENAME, state);
        return new GameScreen(GameActivity.GAME_RESUME, 0);
    }

    void frame() {
        texts.clear();
        view.draw(canvas);
        // Idling runs work the draw posted, such as dialogs or handler messages, before the test
        // looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames until the game reaches the state, as the screen does every frame. */
    int waitFor(int... states) throws InterruptedException {
        // Polls for up to 5 seconds of real time, sleeping 20 ms between frames so time-based
        // progress can happen; on a match it draws one more frame so the bitmap and texts show the
        // reached state. On timeout the error names the state it got stuck in.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (int state : states)
                if (view.getGameState() == state) {
                    frame();
                    return state;
                }
            Thread.sleep(20);
            frame();
        }
        throw new AssertionError("state " + view.getGameState());
    }

    void tap(int x, int y) {
        // Down and up share one time and place, so the view receives a tap, not a press and drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /**
     * The buttons share the row y = 410; yes and no appear at 90 and 220 on the same row.
     */
    void betOne() { tap(50, 410); }
    void deal() { tap(150, 410); }
    void betMax() { tap(260, 410); }
    void yes() { tap(90, 410); }
    void no() { tap(220, 410); }
    /**
     * Card i's centre is at x = 8 + 61·i + 30, so card 2 is tapped at (160, 300).
     */
    void card(int i) { tap(8 + 61 * i + 30, 300); }

    void key(int code) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        frame();
    }

    /** Sets the hand and the deck's next cards in the live game, as a restored instance state does. */
    void set(int gameState, String hand, String next) {
        // The edited copy replaces the live game's state directly, with no new deal.
        view.fromByteArray(with(state(), gameState, hand, next));
        frame();
    }

    /** The colour drawn at a point of the last frame. */
    int pixel(int x, int y) { return bitmap.getPixel(x, y); }

    byte[] state() { return view.toByteArray(); }
    /**
     * ByteBuffer reads big-endian, so get(CASH) reads bytes 9 to 12 as one int.
     */
    int get(int offset) { return ByteBuffer.wrap(state()).getInt(offset); }
    /**
     * HOLDS stores two flag bytes per card, held then suggested; card 2's flags are at 165 and
     * 166.
     */
    boolean held(int i) { return state()[HOLDS + 2 * i] != 0; }
    boolean suggested(int i) { return state()[HOLDS + 2 * i + 1] != 0; }

    /** The hand on the table. */
    Hand hand() {
        byte[] s = state();
        Hand h = new Hand();
        // The hand section is a count byte followed by rank and suit byte pairs.
        for (int i = 0; i < s[HAND]; i++)
            h.addCard(new Card(s[HAND + 1 + 2 * i], s[HAND + 2 + 2 * i]));
        return h;
    }

    /** The cards the deck deals next. */
    Card nextCard(int n) {
        byte[] s = state();
        // s[DECK] is the deck's position, so the nth next card is the pair at that position plus
        // n; with position 0, n = 1 reads bytes 44 and 45.
        int i = s[DECK] + n;
        return new Card(s[DECK + 1 + 2 * i], s[DECK + 2 + 2 * i]);
    }

    /** A copy of a saved state with the given state, hand and next cards of the deck. */
    static byte[] with(byte[] state, int gameState, String hand, String next) {
        // The int just before HAND gives the byte length of the hand section, 11 for a count byte
        // plus five pairs.
        int oldHandLength = ByteBuffer.wrap(state).getInt(HAND - 4);
        ByteBuffer b = ByteBuffer.allocate(state.length - oldHandLength + 11);
        // The hand section is rebuilt at 11 bytes, with length 11, count 5 and ten zero bytes
        // filled in below; because HOLDS is HAND + 11, the later fixed offsets stay valid.
        b.put(state, 0, HAND - 4).putInt(11).put((byte) 5).put(new byte[10]);
        // Everything after the old hand section is copied unchanged behind the new one.
        b.put(state, HAND + oldHandLength, state.length - HAND - oldHandLength);
        byte[] s = b.array();
        ByteBuffer.wrap(s).putInt(STATE, gameState);
        // Moving the deck position to 0 makes the named cards the next ones dealt; the rest of the
        // deck is left as it was.
        s[DECK] = 0;
        // An empty string would split into one empty token, so it is mapped to no cards.
        String[] n = next.isEmpty() ? new String[0] : next.split(" ");
        for (int i = 0; i < n.length; i++)
            put(s, DECK + 1 + 2 * i, new Card(n[i]));
        // The hand string must name at least five space-separated cards, or the loop below runs
        // past the array.
        String[] h = hand.split(" ");
        for (int i = 0; i < 5; i++)
            put(s, HAND + 1 + 2 * i, new Card(h[i]));
        return s;
    }

    private static void put(byte[] s, int at, Card c) {
        // Each card is stored as a rank byte followed by a suit byte.
        s[at] = (byte) c.getRank();
        s[at + 1] = (byte) c.getSuit();
    }
}
