/*
 * Lists the help topics from a string array resource. A tapped row starts HelpViewActivity,
 * passing the row's position as the page number and the row's own text as the page title.
 */
package net.ixtalio.videopoker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Help topics list. Each topic opens its page in HelpViewActivity, titled with the topic.
 */
public class HelpMenuListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // help_menu_items is in page order, so the position is the page number.
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.help_menu_items, android.R.layout.simple_list_item_1);

        setListAdapter(arrayAdapter);

    } // onCreate

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);

        Intent i = new Intent(this, HelpViewActivity.class);
        // Positions count from 0, so tapping the third row asks for page 2.
        i.putExtra(HelpViewActivity.HELP_PAGE, position);
        // The title comes from the adapter row itself, so it matches the label that was tapped.
        i.putExtra(HelpViewActivity.PAGE_TITLE, l.getItemAtPosition(position).toString());
        startActivity(i);

    } // onListItemClick

} // HelpMenuListActivity
