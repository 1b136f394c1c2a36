/*
 * Opens the help topic list, clicks each topic in turn and follows the intent it starts into a
 * HelpViewActivity. It checks that the topic's title is carried through the PAGE_TITLE extra and
 * that the page shows that topic's text. The pages array must stay in the same order as the list.
 */
package net.ixtalio.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each help topic opens its page, titled with the topic. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void eachTopicOpensItsPage() {
        HelpMenuListActivity topics = Robolectric.buildActivity(HelpMenuListActivity.class).setup().get();
        int[] pages = { R.string.instructions1_1, R.string.instructions2_1, R.string.instructions3_1,
                R.string.instructions4_1, R.string.instructions5_1, R.string.instructions6_1,
                R.string.instructions7_1 };
        assertEquals(pages.length, topics.getListAdapter().getCount());
        for (int i = 0; i < pages.length; i++) {
            // Under Robolectric a click only records the started intent, so the page activity is
            // then built from that intent by hand.
            topics.getListView().performItemClick(null, i, i);
            Intent open = shadowOf(topics).getNextStartedActivity();
            String topic = topics.getListAdapter().getItem(i).toString();
            assertEquals(topic, open.getStringExtra(HelpViewActivity.PAGE_TITLE));

            HelpViewActivity page = Robolectric.buildActivity(HelpViewActivity.class, open).setup().get();
            assertEquals(topic, page.getTitle().toString());
            ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
            // The page text is the first child of the content view's first child, and the length
            // check rejects a near-empty page.
            TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(page.getString(pages[i]), text.getText().toString());
            assertTrue(text.length() > 100);
        }
    }
}
