/*
 * Shows a full-screen SplashScreenView and starts a background thread that, every 100 ms, compares
 * the clock with the deadline in mTimeoutTime and, once it has passed, posts the view's
 * touchScreen to the UI thread, so screens advance without input. resetTimeoutThreadTimer pushes
 * that deadline 3000 ms ahead each time the view advances, and screenTimedOut hands the end of the
 * last fade to the subclass's screenCleared. The two fields the thread reads are volatile because
 * the thread and the UI thread share them.
 */
package net.ixtalio.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Full-screen activity showing a SplashScreenView. A timeout thread advances the view as a touch
 * would when no touch comes in time, so each screen leaves by itself; screenCleared is called
 * once the last fade has finished.
 */
public abstract class SplashScreenActivity
		extends Activity
		{
		/**
		 * Time a screen is shown before the timeout thread moves it on.
		 */
		private static final long		SCREEN_TIMEOUT	= 3000;
		private SplashScreenView		mSplashScreenView;
		private volatile long			mTimeoutTime;
		private volatile boolean		mActive;

		@Override
		public void onCreate( Bundle savedInstanceState )
			{
			super.onCreate( savedInstanceState );
			requestWindowFeature( Window.FEATURE_NO_TITLE );
			getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
									WindowManager.LayoutParams.FLAG_FULLSCREEN );
			mSplashScreenView = new SplashScreenView( this );
			setContentView( mSplashScreenView );
			mSplashScreenView.requestFocus();
			// The deadline is set before the thread starts, because an unset deadline of 0 would
			// make the first check fire at once.
			resetTimeoutThreadTimer();
			// This must be true before start(), or the loop condition fails and the thread exits
			// on its first check.
			mActive = true;
			new Thread()
				{
				@Override
				public void run()
					{
					while ( mActive )
						{
						// Until the view advances and resets the timer, it is tried again each
						// pass, as touchScreen does nothing while a fade is running.
						if ( System.currentTimeMillis() >= mTimeoutTime )
							runOnUiThread( new Runnable()
								{
								public void run()
									{
									mSplashScreenView.touchScreen();
									}
								} );
						try
							{
							Thread.sleep( 100 );
							}
						catch ( InterruptedException e )
							{
							return;
							}
						}
					}
				}.start();
			}

		/**
		 * Restarts the countdown to the next automatic advance.
		 */
		public void resetTimeoutThreadTimer()
			{
			mTimeoutTime = System.currentTimeMillis() + SCREEN_TIMEOUT;
			}

		/**
		 * Called by the view after its last fade.
		 */
		public void screenTimedOut()
			{
			screenCleared();
			}

		public abstract void screenCleared();

		@Override
		protected void onDestroy()
			{
			// The thread sees this within one 100 ms sleep and leaves its loop; until then it
			// keeps a reference to the activity.
			mActive = false;
			super.onDestroy();
			}
		};
