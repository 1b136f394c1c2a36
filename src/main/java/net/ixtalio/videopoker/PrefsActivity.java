/*
 * Builds the settings screen in code: onCreate points the preference manager at the
 * shared-preferences file named by PREFS_NAME, then walks the parallel arrays by index. Indices 0
 * to 4 become checkbox preferences, while 5 and 6 become list preferences whose summaries show the
 * stored value. Category headers are inserted before indices 0, 3 and 5. Other code can read the
 * saved settings from the same file using the public PREF_ keys.
 */
package net.ixtalio.videopoker;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

// ****************************************
// PrefsActivity
// ****************************************
// Preferences.
//

public class PrefsActivity extends PreferenceActivity{

	public static final String PREFS_NAME = "ace_roller_videopoker_prefs";
	
    private PreferenceScreen mPrefsScreen;
    /**
     * Entry i of mPrefs, mPrefsSummary, mPrefsKeys and mPrefsDefaults describes the same setting,
     * so they must be reordered together; the loop's fixed indices 0, 3, 5 and 6 depend on this
     * order.
     */
    private String [] mPrefs = {"Sound","Vibration","Double or Nothing","Card Strategy Hints","Perfect Play Warning","Starting Cash","Coin Value"};
    private String [] mPrefsSummary = {"Enable in-game sound effects","Enable vibration effects","Play 'Double or Nothing' after a win","Show recommended hold cards","Display warning when not holding recommended cards","Starting cash value is $","Coin value is $"};

    public static final String PREF_SOUND = "sound";
    public static final String PREF_VIBRATION = "vibration";
    public static final String PREF_DOUBLE = "double_or_nothing";
    public static final String PREF_HINTS = "card_hints";
    public static final String PREF_PERFECT_PLAY = "perfect_play";
    public static final String PREF_STARTING_CASH = "starting_cash";
    public static final String PREF_COIN_VALUE = "coin_value";
    
    private String [] mPrefsKeys = {PREF_SOUND,PREF_VIBRATION,PREF_DOUBLE,PREF_HINTS,PREF_PERFECT_PLAY,PREF_STARTING_CASH,PREF_COIN_VALUE};
    /**
     * Only entries 0 to 4 are read, as checkbox defaults; indices 5 and 6 get their defaults from
     * the value arrays instead.
     */
    private boolean [] mPrefsDefaults = {true, true, true, true, false, false, false};

    /**
     * Labels pair by index with the stored values, and the list saves the value, so picking
     * "$1,000" stores "1000".
     */
    private String [] mStartingCashSettings = {"$250","$500","$1,000","$5,000","$10,000"};
    private String [] mStartingCashValues = {"250","500","1000","5000","10000"};
    private String [] mCoinValueSettings = {"$1","$3","$5","$10","$25","$50","$100","$250"};
    private String [] mCoinValueValues = {"1","3","5","10","25","50","100","250"};

    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceManager prefsMan = getPreferenceManager();
		// Set before the screen is created and before getSharedPreferences is called, so every
		// preference reads and writes PREFS_NAME instead of the default file.
		prefsMan.setSharedPreferencesName(PREFS_NAME);
		mPrefsScreen = prefsMan.createPreferenceScreen(this);
        PreferenceCategory pc;
		
		for (int i = 0; i < mPrefs.length; i++){
			// Starting cash opens its own "Cash Settings" category; the coin value at index 6
			// follows under the same header.
			if (i == 5){
				pc = new PreferenceCategory(this);
				pc.setTitle("Cash Settings");
				mPrefsScreen.addPreference(pc);

				ListPreference lp = new ListPreference(this);
				lp.setEntries(mStartingCashSettings);
				lp.setEntryValues(mStartingCashValues);
			   	lp.setKey(mPrefsKeys[i]);
			   	lp.setTitle(mPrefs[i]);
		           lp.setDefaultValue(mStartingCashValues[2]);
			   	// Shows the stored value or the default "1000" when nothing is saved yet, giving
			   	// "Starting cash value is $1000".
			   	lp.setSummary(mPrefsSummary[i]+prefsMan.getSharedPreferences().getString(mPrefsKeys[i], mStartingCashValues[2]));
			   	lp.setDialogTitle(mPrefs[i]);
			   	lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
					@Override
					public boolean onPreferenceChange(Preference p, Object v) {
						// Called before the new value is saved, so the summary uses v rather than
						// the stored value; returning true lets the change persist.
						p.setSummary(mPrefsSummary[5]+v);
						return true;
					}
			   	});
			   	mPrefsScreen.addPreference(lp);
			} else if (i == 6){
				ListPreference lp = new ListPreference(this);
				lp.setEntries(mCoinValueSettings);
				lp.setEntryValues(mCoinValueValues);
			   	lp.setKey(mPrefsKeys[i]);
			   	lp.setTitle(mPrefs[i]);
			   	lp.setSummary(mPrefsSummary[i]);
			   	lp.setDialogTitle(mPrefs[i]);
		           lp.setDefaultValue(mCoinValueValues[0]);
			   	// Falls back to "1", giving "Coin value is $1" on first launch.
			   	lp.setSummary(mPrefsSummary[i]+prefsMan.getSharedPreferences().getString(mPrefsKeys[i], mCoinValueValues[0]));
			   	lp.setDialogTitle(mPrefs[i]);
			   	lp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
					@Override
					public boolean onPreferenceChange(Preference p, Object v) {
						p.setSummary(mPrefsSummary[6]+v);
						return true;
					}
			   		
			   	});
			   	mPrefsScreen.addPreference(lp);
			} else {
				// Headers before indices 0 and 3 split the checkboxes into game and hints groups.
				if (i == 0){
					pc = new PreferenceCategory(this);
					pc.setTitle("Game Settings");
					mPrefsScreen.addPreference(pc);
				} else if (i == 3){
					pc = new PreferenceCategory(this);
					pc.setTitle("Hints Settings");
					mPrefsScreen.addPreference(pc);				
				}
				CheckBoxPreference p = new CheckBoxPreference(this);
			   	p.setKey(mPrefsKeys[i]);
			   	p.setTitle(mPrefs[i]);
			   	p.setSummary(mPrefsSummary[i]);
		   		p.setDefaultValue(mPrefsDefaults[i]);
			   	mPrefsScreen.addPreference(p);
			}
		}
		this.setPreferenceScreen(mPrefsScreen);
	}

}
