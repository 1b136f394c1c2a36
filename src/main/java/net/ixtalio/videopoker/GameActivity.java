/*
 * Hosts one video poker session in a full-screen GameView and wires it to stored preferences,
 * launch extras, dialogs and the options menu. onCreate copies settings into the view, then either
 * starts a fresh game or restores one from the state file. After that it loads the shared GameRes
 * assets, builds the alerts, and shows the view. GameView calls back through
 * displayPerfectPlayWarning and displayNoCashWarning. onPause writes the game to the state file
 * and sets the resume flag that the main menu reads to offer a resume entry.
 */
package net.ixtalio.videopoker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import net.ixtalio.api.IxtalioTools;

public class GameActivity extends Activity {

    /**
     * Intent extra keys and values shared with MainMenuListActivity, which passes these keys as
     * literal strings.
     */
    public static final String GAME_ACTION = "gameAction";
    public static final String MACHINE_TYPE = "machineType";
    /**
     * Preference key that onPause sets to true after each save. The main menu checks it to decide
     * whether to list a resume entry.
     */
    public static final String CAN_RESUME_GAME = "canresume";
    public static final String GAMESTATE_FILENAME = "gamestate";

    /**
     * GAME_RESUME is 0, the same value Bundle.getInt returns when a key is absent.
     */
    public static final int GAME_RESUME = 0;
    public static final int GAME_NEW = 1;

    public static final int MACHINE_JACKS_OR_BETTER = 0;
    public static final int MACHINE_DEUCES_WILD = 1;
    
    /**
     * Created in onCreate before any other member uses it; every menu, dialog and lifecycle method
     * below assumes it is non-null.
     */
    private GameView mGameView = null;
    public int mCurrentMenu = -1;
        
    public  AlertDialog mPerfectPlayWarningAlert;
    public FrameLayout mFrameLayout;
    public  Toast mNoCashToast;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are set before setContentView, which Android
		// requires for requestWindowFeature to take effect.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mGameView = new GameView(this);
		  
        // Each toggle falls back to its default when the preference has never been written. For
        // example, perfect-play warnings stay off until the user turns them on.
        SharedPreferences settings = getSharedPreferences("ace_roller_videopoker_prefs", MODE_PRIVATE);
		mGameView.setSound(settings.getBoolean("sound", true));
        mGameView.setVibration(settings.getBoolean("vibration", true));
        mGameView.setHints(settings.getBoolean("card_hints", true));
        mGameView.setPerfectPlayWarning(settings.getBoolean("perfect_play", false));
        mGameView.setDoubleOrNothing(settings.getBoolean("double_or_nothing", true));
        // Cash and coin value are stored as strings and parsed here. A non-numeric value throws
        // NumberFormatException, and at this point nothing catches it.
        mGameView.setStartingCash(Integer.parseInt(settings.getString("starting_cash", "1000")));

		// | ---------------- Determine Game Mode ---------------- | //
           
		Bundle extras = getIntent().getExtras();
		// With no extras the game starts new on Jacks or Better. If extras exist but lack a key,
		// getInt yields 0, which means resume or Jacks or Better.
		int gameAction = GAME_NEW;
		if ( extras != null )
		    gameAction = extras.getInt(GAME_ACTION);
		
		int machineType = MACHINE_JACKS_OR_BETTER;
        if ( extras != null )
            machineType = extras.getInt(MACHINE_TYPE);        
		
        // | ---------------- Start New Game ---------------- | //
        
		if ( gameAction == GAME_NEW ) {
		    
		    // Any failure while setting up the game is only printed, and the activity carries on
		    // with the view in whatever state it reached.
		    try {
		        
    		    Log.d(this.getClass().getName(), "New Game");
    		            				
    			mGameView.setDeucesWildMachine( machineType == MACHINE_DEUCES_WILD );			
    			// The machine type and coin value are set before newGame, so the new game starts
    			// with both already in place.
    			mGameView.setCoinValue(Integer.parseInt(settings.getString("coin_value", "1")));
    		    mGameView.newGame();	    
    			
		    } catch ( Exception e ) {
		        e.printStackTrace();
		    }
		    
        // | ---------------- Resume Game ---------------- | //
            
		} else if ( gameAction == GAME_RESUME ) {
		    
            try {
                
    		    Log.d(this.getClass().getName(), "Resuming Game");
    			// Reads the bytes that onPause last saved. The coin value is applied after the
    			// restore, so the current preference is the last value set on the view.
    			mGameView.fromByteArray(IxtalioTools.loadByteArrayFromFile(this, GAMESTATE_FILENAME));
                mGameView.setCoinValue(Integer.parseInt(settings.getString("coin_value", "1")));			
    
            } catch ( Exception e ) {
                
                e.printStackTrace();
            }
        } // GAME_NEW
			
		// | ---------------- Setup Alerts ---------------- | //
		
		GameRes.loadResources(this);
		
        // This dialog is built once and reused. Yes redeals the held cards anyway, and No only
        // closes the dialog.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Perfect Play");
        alert.setMessage("The cards you have chosen to hold are not the best play for this hand.\n\nAre you sure you want to continue and play these cards?");
        alert.setIcon(R.drawable.ic_dialog_star);

        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {
             mGameView.redealHand();
        }});
        alert.setNegativeButton("No", null);

        mPerfectPlayWarningAlert = alert.create();
        
        // The toast is created once and shown again each time displayNoCashWarning is called.
        mNoCashToast = Toast.makeText(this, "Sorry, you don't have enough cash to place this bet!", Toast.LENGTH_LONG);    

        // | ---------------- Render Game View ---------------- | //
                
        mFrameLayout = new FrameLayout(this);

        // With the layout unable to take focus, key and touch focus go to the GameView inside it.
        mFrameLayout.setFocusable(false);
        mFrameLayout.setFocusableInTouchMode(false);
        
        mFrameLayout.addView(mGameView);
        
        setContentView(mFrameLayout);
		
	} // onCreate

    public void displayPerfectPlayWarning()
    {  
        mPerfectPlayWarningAlert.show();
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{

        super.onPrepareOptionsMenu(menu);
            
            // the hint is only offered in the DEALT state
            if ( mGameView.getGameState() == GameView.DEALT ) {
                
        		menu.removeGroup(Menu.NONE);
        		menu.add(Menu.NONE, 0, 0, "Game Stats").setIcon(R.drawable.icon_info);
                menu.add(Menu.NONE, 1, 1, "Hint").setIcon(R.drawable.icon_star);
                
            } else {
                
        		menu.removeGroup(Menu.NONE);
        		menu.add(Menu.NONE, 0, 0, "Game Stats").setIcon(R.drawable.icon_info);
            }
		
		return true;

	} // onPrepareOptionsMenu
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        
            case 0:
                
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Game Statistics");
                alert.setMessage( mGameView.getGameStats() + "\n" );
                alert.setPositiveButton("OK", null);
                alert.create().show();
                
                return true;
            
            case 1:

                // The mini card bitmap is built before the strategy layout reads
                // GameRes.mMiniCardBitmap. If the bitmap is null, the image view is hidden
                // instead.
                mGameView.createMiniCardBitmap();
                
                View strategyView = getLayoutInflater().inflate(R.layout.strategy, null);
                
                ImageView strategyImageView = (ImageView) strategyView.findViewById(R.id.strategy_example_bitmap); 
                TextView strategyDescriptionTextView = (TextView) strategyView.findViewById(R.id.strategy_text); 

                strategyDescriptionTextView.setText( mGameView.mStrategyDescriptionString );
                
                if ( GameRes.mMiniCardBitmap == null ) {

                    strategyImageView.setVisibility(View.GONE);
                    
                } else {                   

                    strategyImageView.setVisibility(View.VISIBLE);
                    strategyImageView.setImageBitmap(GameRes.mMiniCardBitmap);
                }
                
                final AlertDialog.Builder strategyAlert = new AlertDialog.Builder(this);
                
                strategyAlert.setIcon(R.drawable.ic_dialog_star);
                strategyAlert.setTitle(mGameView.mStrategyString);                        
                strategyAlert.setView(strategyView);
                strategyAlert.setPositiveButton("OK", null);
                
                strategyAlert.create().show();
                
                return true;
            
        }

        // Unknown item ids return false so that Android handles them.
        return false;

    } // onOptionsItemSelected


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);     
		Log.d(this.getClass().getName(), "onRestoreInstance()");
		if (savedInstanceState != null) {		
			// The view restores its own fields from the bundle that onSaveInstanceState filled.
			mGameView.restoreState(savedInstanceState);
		}  
	} // onRestoreInstanceState
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		Log.d(this.getClass().getName(), "onSaveInstance()");
		mGameView.saveState(outState);
	} // onSaveInstanceState

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d(this.getClass().getName(), "onPause()");
		// The resume flag is set only after the save succeeds. If writing the file throws, the
		// flag is left as it was.
		try {
		    IxtalioTools.saveByteArrayToFile(this, GAMESTATE_FILENAME, mGameView.toByteArray());            
            SharedPreferences settings = getSharedPreferences("ace_roller_videopoker_prefs", MODE_PRIVATE);
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean(CAN_RESUME_GAME, true);
            edit.commit();		    
		} catch ( Exception e ) {
		    e.printStackTrace();
		}
	} // onPause

    public void displayNoCashWarning()
    {         
        mNoCashToast.show();
    }

} // GameActivity
