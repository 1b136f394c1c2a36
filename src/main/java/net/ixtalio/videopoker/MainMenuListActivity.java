/*
 * Runs the main menu list and routes each tap to a new game, resume, preferences, help or the
 * about dialog. Whether a resume entry appears depends on the canresume flag that GameActivity
 * writes on pause. That flag is re-read in both onCreate and onResume, so the list matches the
 * latest save. Starting a new game goes through two dialogs: a confirmation, shown only when a
 * saved game exists, then a machine type picker that launches GameActivity with the chosen type.
 * Destroying this activity purges the shared GameRes assets.
 */
package net.ixtalio.videopoker;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import net.ixtalio.api.IxtalioTools;

public class MainMenuListActivity extends ListActivity {

    private AlertDialog mAboutAlert = null;

    private AlertDialog mNewGameAlert = null;
    private AlertDialog mMachineTypeAlert = null;

    private boolean mResumeAvailable = false;

    /**
     * Holds the picker's current choice and survives between openings of the picker. Its index
     * lines up with mMachineTypes and with the GameActivity machine constants.
     */
    private int mMachineType = GameActivity.MACHINE_JACKS_OR_BETTER;
    private String[] mMachineTypes = { "Jacks or Better", "Deuces Wild" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(this.getClass().getName(), "Recreating Class");

        SharedPreferences settings = getSharedPreferences("ace_roller_videopoker_prefs", MODE_PRIVATE);
        mResumeAvailable = settings.getBoolean("canresume", false);

        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,
                mResumeAvailable ? R.array.menu_items : R.array.menu_items_noresume,
                android.R.layout.simple_list_item_1);

        setListAdapter(arrayAdapter);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        // Created empty here, then given its title, message, button and icon each time
        // displayAbout runs.
        mAboutAlert = alert.create();

        AlertDialog.Builder newGameBuilder = new AlertDialog.Builder(this);

        newGameBuilder.setTitle("Start New Game?");
        newGameBuilder.setMessage("Are you sure you want to start a new game?\n\nYour current game progress will be lost.");
        newGameBuilder.setIcon(R.drawable.alert_dialog_icon);

        // Confirming the warning leads on to the machine type picker rather than starting a game
        // directly.
        newGameBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mMachineTypeAlert.show();
            }
        });
        newGameBuilder.setNegativeButton("No", null);
        mNewGameAlert = newGameBuilder.create();

        AlertDialog.Builder machineTypeBuilder = new AlertDialog.Builder(this);
        machineTypeBuilder.setTitle("Machine Type");

        machineTypeBuilder.setSingleChoiceItems(mMachineTypes, mMachineType,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        mMachineType = item;
                    }
                });
        machineTypeBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startNewGame();
                    }
                });
        mMachineTypeAlert = machineTypeBuilder.create();

        setContentView(getListView());

        // Shows the about dialog again if onSaveInstanceState recorded that it was open, for
        // example across a rotation.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("about_alert"))
                displayAbout();
        }

    } // onCreate

    public void startNewGame() {

        Intent i = new Intent(this, GameActivity.class);
        i.putExtra("gameAction", GameActivity.GAME_NEW);
        i.putExtra("machineType", mMachineType);

        startActivity(i);

    } // startNewGame

    public void resumeGame() {

        Intent i = new Intent(this, GameActivity.class);
        i.putExtra("gameAction", GameActivity.GAME_RESUME);
        // The machine type is passed along, but on resume the game comes from the saved state
        // file.
        i.putExtra("machineType", mMachineType);
        startActivity(i);

    } // resumeGame

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        // [position]++ if resume is not available. This makes sure that the
        // correct items are selected depending on what is
        // available.
        if (!mResumeAvailable && position >= 1)
            position++;

        if (position == 0) { // new game
            // Warns about losing progress only when a saved game exists; otherwise the picker
            // opens directly.
            if (mResumeAvailable)
                mNewGameAlert.show();
            else
                mMachineTypeAlert.show();

        } else if (position == 1) {
            resumeGame();

        } else if (position == 2) {

            Intent i = new Intent(this, PrefsActivity.class);
            startActivity(i);

        } else if (position == 4) {

            displayAbout();

        } else if (position == 3) {

            Intent i = new Intent(this, HelpMenuListActivity.class);
            startActivity(i);

        } // if ()

    } // onListItemClick

    public void displayAbout() {
        
        mAboutAlert.setTitle(R.string.about_title);
        String ver = getString(R.string.app_name) + "\n";
        // The about text starts with the app name and version number, then adds the about string
        // resource.
        ver += "Version " + IxtalioTools.getVersionNumber(this) + "\n\n";
        mAboutAlert.setMessage(ver + getResources().getText(R.string.about_text));

        mAboutAlert.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        mAboutAlert.setIcon(R.drawable.ixtalio_icon_white);
        mAboutAlert.show();

    } // displayAbout

    @Override
    protected void onResume()

    {

        super.onResume();

        Log.d(this.getClass().getName(), "onResume()");

        SharedPreferences settings = getSharedPreferences("ace_roller_videopoker_prefs", MODE_PRIVATE);
        // Re-read here so that a game saved in GameActivity's onPause makes the resume entry
        // appear when the user returns.
        mResumeAvailable = settings.getBoolean("canresume", false);

        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,
                mResumeAvailable ? R.array.menu_items : R.array.menu_items_noresume,
                android.R.layout.simple_list_item_1);

        setListAdapter(arrayAdapter);

    } // onResume

    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        try {
            // Dismissing the dialog before saving stops it from being left attached to the old
            // window. The flag makes onCreate show it again.
            if (mAboutAlert.isShowing()) {
                mAboutAlert.dismiss();
                outState.putBoolean("about_alert", true);
            }
        } catch (Exception e) {

        }

    } // onSaveInstanceState

    protected void onDestroy() {

        super.onDestroy();
        // Clears GameRes, so the next GameActivity onCreate has to reload every asset.
        GameRes.purgeResources();

    } // onDestroy

} // MainMenuListActivity
