/*
 * Drives SelectTopicsActivity against the news server. open waits until the categories list has an
 * adapter or the activity is finishing, then settles. told looks through the requests the server
 * recorded to v1/updateFollowedTopics.php for one whose followed value matches. Tapping a topic
 * card toggles its follow state in DBS, updates the count text and reports the followed ids to the
 * server, and continuing needs at least one followed topic. An edition with no categories goes
 * straight to the dashboard.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.pops.selectEdition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: picking topics. */
public class TopicsTest extends ServerCase {

    private SelectTopicsActivity open() {
        SelectTopicsActivity activity = Robolectric.buildActivity(SelectTopicsActivity.class).setup().get();
        RecyclerView cats = activity.findViewById(R.id.topicsListRecyclerView);
        // Finishing is also waited for, since an edition without categories leaves without setting
        // an adapter.
        waitFor(() -> cats.getAdapter() != null || activity.isFinishing());
        settle();
        return activity;
    }

    private boolean told(String followed) {
        return server.received("v1/updateFollowedTopics.php").stream().anyMatch(q -> followed.equals(q.get("followed")));
    }

    @Test
    public void tappingATopicFollowsItAndContinueNeedsOne() {
        SelectTopicsActivity activity = open();
        RecyclerView cats = activity.findViewById(R.id.topicsListRecyclerView);
        assertEquals(3, cats.getAdapter().getItemCount());
        View headlines = cats.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Headlines", ((TextView) headlines.findViewById(R.id.sectionName)).getText().toString());
        RecyclerView topics = headlines.findViewById(R.id.sectionsNewsList);
        View world = topics.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("World", ((TextView) world.findViewById(R.id.topicTitle)).getText().toString());
        TextView count = activity.findViewById(R.id.totalSelectedItems);

        // Called directly with no view; with nothing followed it must toast and start nothing.
        activity.StartGoToNewsList(null);
        assertEquals(context.getString(R.string.Please_select_at_least_1_topic), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        world.findViewById(R.id.cview).performClick();
        assertTrue(DBS.getInstance(context).isTopicFollowed(1));
        assertEquals(context.getString(R.string.one_Topic_followed), count.getText().toString());
        // The report to the server is sent off the click, so the test waits for it, expecting "1"
        // for topic 1 and later "" with nothing followed.
        waitFor(() -> told("1"));
        world.findViewById(R.id.cview).performClick();
        assertFalse(DBS.getInstance(context).isTopicFollowed(1));
        assertEquals(context.getString(R.string.No_topics_followed_yet), count.getText().toString());
        waitFor(() -> told(""));

        world.findViewById(R.id.cview).performClick();
        activity.StartGoToNewsList(null);
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsBoundAgainShowTheirOwnTopicAndKeepTheCount() {
        SelectTopicsActivity activity = open();
        RecyclerView cats = activity.findViewById(R.id.topicsListRecyclerView);
        RecyclerView topics = cats.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sectionsNewsList);
        RecyclerView.Adapter adapter = topics.getAdapter();
        // The holder is made and bound outside the list, so one holder can be bound to two
        // positions in turn.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(topics, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.cview).performClick();
        adapter.bindViewHolder(holder, 1);
        // Rebound to the second topic after the first was followed, the holder must hide the check
        // mark, so binding sets it from each topic's own state.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.checked).getVisibility());

        // Rebinding every category must leave the count at one followed topic rather than counting
        // again.
        cats.getAdapter().notifyDataSetChanged();
        settle();
        TextView count = activity.findViewById(R.id.totalSelectedItems);
        assertEquals(context.getString(R.string.one_Topic_followed), count.getText().toString());
    }

    @Test
    public void anEditionWithoutCategoriesSkipsToTheDashboard() {
        // commit writes at once, so the activity reads edition 99, for which the server has no
        // categories.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("edition", 99).commit();
        SelectTopicsActivity activity = open();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theEditionButtonOpensThePicker() {
        SelectTopicsActivity activity = open();
        activity.changeLangue(null);
        // show() only schedules the dialog's fragment transaction; running it now lets
        // findFragmentByTag find the picker.
        activity.getFragmentManager().executePendingTransactions();
        selectEdition dialog = (selectEdition) activity.getFragmentManager().findFragmentByTag("");
        assertTrue(dialog.getDialog().isShowing());
    }
}
