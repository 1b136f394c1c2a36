package net.ixtalio.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import net.ixtalio.videopoker.R;

public class SplashScreenView
		extends View
		{
		private int					mWidth;
		private int					mHeight;
		private int					mSplashScreenState	= SPLASH_FADE_IN;
		/**
		 * Used only behind the first image; the logo screen always has a black background.
		 */
		private int					mBgA				= 255;
		private int					mBgR				= 0;
		private int					mBgG				= 0;
		private int					mBgB				= 0;
		/**
		 * 255 means the black overlay fully covers the screen; the first fade starts from black.
		 */
		private int					mFadeAlpha			= 255;
		private Bitmap				mBitmap;
		private Bitmap				mIxtaLioBitmap;
		private Paint				mTextPaint;
		private SplashScreenActivity mParent;

		/**
		 * touchScreen advances with ++ and paintCanvas compares with <=, so these values must stay
		 * consecutive and in display order.
		 */
		private static final int	SPLASH_FADE_IN		= 0;
		private static final int	SPLASH				= 1;
		private static final int	SPLASH_FADE_OUT		= 2;
		private static final int	IXTALIO_FADE_IN		= 3;
		private static final int	IXTALIO				= 4;
		private static final int	IXTALIO_FADE_OUT		= 5;
		private static final int	FINISHED			= 6;

		public SplashScreenView( SplashScreenActivity parent )
			{
			super( parent );
			mParent = parent; // Parent activity for setting screen timeout
			setFocusableInTouchMode( true );
			setFocusable( true );
			Resources res = parent.getResources();
			mBitmap = BitmapFactory.decodeResource( res, R.drawable.splash );
			mIxtaLioBitmap = BitmapFactory.decodeResource( res, R.drawable.ixtalio_splash );
			mTextPaint = new Paint();
			mTextPaint.setARGB( 255, 255, 255, 255 );
			mTextPaint.setAntiAlias( true );
			mTextPaint.setTextSize( 14 );
			mTextPaint.setTextAlign( Paint.Align.CENTER );
			mSplashScreenState = SPLASH_FADE_IN;
			}

		public void setBackgroundColour( int a, int r, int g, int b )
			{
			mBgA = a;
			mBgR = r;
			mBgG = g;
			mBgB = b;
			}

		/**
		 * Returns true once the company logo screen has been reached
		 * 
		 * @return
		 */
		public boolean touchScreen()
			{
			// See if we can progress the splash screen
			if ( mSplashScreenState == SPLASH || mSplashScreenState == IXTALIO )
				{
				// Only reachable from SPLASH or IXTALIO, so this moves to the matching fade-out.
				// The alpha is reset so the fade-out starts fully clear.
				mSplashScreenState++;
				mFadeAlpha = 0;
				mParent.resetTimeoutThreadTimer();
				}
			// Are we currently on the company logo screen or beyond?
			return ( mSplashScreenState >= IXTALIO );
			}

		@Override
		public void onDraw( Canvas canvas )
			{
			if ( getWidth() != mWidth || getHeight() != mHeight )
				{
				mWidth = getWidth();
				mHeight = getHeight();
				}
			paintCanvas( canvas );
			processFrame();
			// Redraws continuously, so fade speed depends on frame rate rather than time.
			invalidate();
			}

		/**
		 * Fade in/out processing
		 */
		private void processFrame()
			{
			// Are we currently fading in
			if ( mSplashScreenState == SPLASH_FADE_IN )
				{
				// At 10 per frame a fade-in takes 26 frames and can end at -5; the overlay is
				// skipped for alpha <= 0.
				mFadeAlpha -= 10;
				if ( mFadeAlpha <= 0 )
					mSplashScreenState = SPLASH;
				}
			// Are we currently fading out
			else if ( mSplashScreenState == SPLASH_FADE_OUT )
				{
				mFadeAlpha += 10;
				if ( mFadeAlpha >= 255 )
					{
					// Clamped so the next fade-in starts from exactly 255. For example, 250 + 10
					// would otherwise reach 260.
					mFadeAlpha = 255;
					mSplashScreenState = IXTALIO_FADE_IN;
					}
				}
			// Are we currently fading in on the company logo screen
			else if ( mSplashScreenState == IXTALIO_FADE_IN )
				{
				mFadeAlpha -= 10;
				if ( mFadeAlpha <= 0 )
					mSplashScreenState = IXTALIO;
				}
			// Are we currently fading out on the company logo screen
			else if ( mSplashScreenState == IXTALIO_FADE_OUT )
				{
				mFadeAlpha += 10;
				if ( mFadeAlpha >= 255 )
					{
					mFadeAlpha = 255;
					mSplashScreenState = FINISHED;
					// Screen has timed out
					mParent.screenTimedOut();
					}
				}
			}

		/**
		 * Actually render the screen
		 * 
		 * @param canvas
		 */
		private void paintCanvas( Canvas canvas )
			{
			// Are we on the splash screen or fading to it or from it?
			if ( mSplashScreenState <= SPLASH_FADE_OUT )
				{
				canvas.drawARGB( mBgA, mBgR, mBgG, mBgB );
				// Centred on the view; >> 1 halves the free space.
				canvas.drawBitmap( mBitmap, ( mWidth - mBitmap.getWidth() ) >> 1,
									( mHeight - mBitmap.getHeight() ) >> 1, null );
				}
			// Are we on the company logo screen or fading to it or from it?
			else if ( mSplashScreenState <= IXTALIO_FADE_OUT )
				{
				canvas.drawARGB( 255, 0, 0, 0 );
				canvas.drawBitmap( mIxtaLioBitmap, ( mWidth - mIxtaLioBitmap.getWidth() ) >> 1,
									( mHeight - mIxtaLioBitmap.getHeight() ) >> 1, null );
				canvas.drawText( "Sample Studio Ltd. - www.samplestudio.example", mWidth >> 1, mHeight - 20, mTextPaint );
				}
			// Are we showing the current screen or fading in that screen?
			if ( mSplashScreenState != SPLASH && mSplashScreenState != IXTALIO && mFadeAlpha > 0 )
				canvas.drawARGB( mFadeAlpha, 0, 0, 0 );
			}

		@Override
		public boolean onKeyDown( int keyCode, KeyEvent msg )
			{
			// Every key except back is consumed here, even when the state cannot advance.
			boolean res = true;
			// The back key gets the default handling
			if ( keyCode != KeyEvent.KEYCODE_BACK )
				{
				// Move to next screen etc.
				touchScreen();
				}
			else
				res = super.onKeyDown( keyCode, msg );
			return res;
			}

		@Override
		public boolean onTouchEvent( MotionEvent event )
			{
			// Move to next screen etc.
			touchScreen();
			return true;
			}

		@Override
		public boolean onTrackballEvent( MotionEvent event )
			{
			boolean res = true;
			Log.d( getClass().getName(), "MotionEvent:" + event.toString() );
			// Only the release advances, so one trackball press moves at most one step.
			if ( event.getAction() == MotionEvent.ACTION_UP )
				{
				// Move to next screen etc.
				touchScreen();
				}
			else
				res = super.onTrackballEvent( event );
			return res;
			}
		};
