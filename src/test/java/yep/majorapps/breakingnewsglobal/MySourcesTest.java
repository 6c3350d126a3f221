/*
 * Opens mySourcesActivity and checks the list it builds from the server. Each followed topic gets
 * a header row, followed by a row for each of that topic's sources. The unfollow and follow
 * buttons on a source row ban and unban the source in DBS and swap which button shows.
 */
package yep.majorapps.breakingnewsglobal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.data.DBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16: my sources, grouped by followed topic, each followed or unfollowed. */
public class MySourcesTest extends ServerCase {

    @Test
    public void listsTheSourcesUnderTheirTopicsAndBansOnUnfollow() {
        // The sources are grouped under followed topics, so the default topics are followed before
        // the screen loads.
        DAO.getDefaultTopics(context);
        mySourcesActivity activity = Robolectric.buildActivity(mySourcesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.myNewsSourcesRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        settle();
        String[] rows = {"World", "World Wire", "Daily Ledger", "Politics", "World Wire", "Daily Ledger", "Technology", "Science Post"};
        assertEquals(rows.length, list.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows 0 and 3 are topic headers that show their name in title. Rows 1 and 2 are
            // sources that show theirs in newsSourceName.
            TextView name = row.findViewById(i % 3 == 0 ? R.id.title : R.id.newsSourceName);
            assertEquals(rows[i], name.getText().toString());
        }
        View ledger = list.findViewHolderForAdapterPosition(2).itemView;
        // Row 2 holds the source with id 2, so the ban and unban are checked in DBS under that id.
        ledger.findViewById(R.id.unfollowBtn).performClick();
        assertTrue(DBS.getInstance(context).isSourceBanned(2));
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.followBtn).getVisibility());
        assertEquals(View.GONE, ledger.findViewById(R.id.unfollowBtn).getVisibility());
        ledger.findViewById(R.id.followBtn).performClick();
        assertFalse(DBS.getInstance(context).isSourceBanned(2));
        assertEquals(View.VISIBLE, ledger.findViewById(R.id.unfollowBtn).getVisibility());
    }
}
