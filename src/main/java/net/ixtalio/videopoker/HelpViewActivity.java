/*
 * Shows one instruction page chosen by a page index and title passed in the launching Intent's
 * extras.
 */
package net.ixtalio.videopoker;

import android.app.Activity;
import android.os.Bundle;

public class HelpViewActivity extends Activity {

    public static final String HELP_PAGE = "help_page";
    public static final String PAGE_TITLE = "page_title";
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no extras the title stays the default and page 0 is shown.
        int help_page = 0;
        Bundle extras = getIntent().getExtras();
        if ( extras != null )
        {
            help_page = extras.getInt(HELP_PAGE);
            this.setTitle(extras.getString(PAGE_TITLE));
        }
        
        // Indexes 0 to 6 map to the seven instruction layouts. Any other value sets no content
        // view, so the screen stays empty.
        switch ( help_page )
        {
            case 0:
                setContentView(R.layout.instructions);
                break;            
            case 1:
                setContentView(R.layout.instructions_2);
                break;            
            case 2:
                setContentView(R.layout.instructions_3);
                break;            
            case 3:
                setContentView(R.layout.instructions_4);
                break;            
            case 4:
                setContentView(R.layout.instructions_5);
                break;
            case 5:
                setContentView(R.layout.instructions_6);
                break;
            case 6:
                setContentView(R.layout.instructions_7);
                break;
        }
    }
        
} // HelpViewActivity
