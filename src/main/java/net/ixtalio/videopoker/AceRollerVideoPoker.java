/*
 * Acts as the app's launch screen: once the splash screen reports it has cleared, this opens the
 * main menu and closes itself.
 */
package net.ixtalio.videopoker;

import android.content.Intent;
import android.os.Bundle;

import net.ixtalio.api.SplashScreenActivity;

public class AceRollerVideoPoker extends SplashScreenActivity
{

    private boolean cleared = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
    } // onCreate
    
    @Override
    public void screenCleared() 
    {
        // The flag makes sure a repeated clearing callback opens the main menu only once.
        if ( !cleared ) {
            Intent i = new Intent(this, MainMenuListActivity.class);
            startActivity(i);
            finish();
            cleared = true;
        }
    }
    
} // AceRollerVideoPoker
