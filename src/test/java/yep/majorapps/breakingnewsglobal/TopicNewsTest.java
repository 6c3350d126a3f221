/*
 * Opens TopicNewsActivity for a topic id against the news server and checks its news list. open
 * waits until the loading view hides and lets the list lay out. The first page gives 11 rows with
 * the ad row at position 1. Reaching the end, or showing the whole page on a tall screen, fetches
 * a second page up to 15 rows. A stopped server shows the no-internet view until retry reloads,
 * and a topic with no news shows the no-news view instead.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import newsserver.NewsServer;
import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;

import static org.junit.Assert.assertEquals;

/** Job 6: a topic's news. */
public class TopicNewsTest extends ServerCase {

    private TopicNewsActivity open(String id) {
        Intent intent = new Intent(context, TopicNewsActivity.class).putExtra("id", id).putExtra("name", "World");
        TopicNewsActivity activity = Robolectric.buildActivity(TopicNewsActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        settle();
        return activity;
    }

    @Test
    public void firstPageWithTheAdSlotThenTheRestAtTheEnd() throws Exception {
        TopicNewsActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.newsListRecyclerView);
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        assertEquals(11, adapter.getItemCount());
        // Position 1 must report view type 11, the ad slot inside the first page's 11 rows.
        assertEquals(11, adapter.getItemViewType(1));
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_news);
        assertEquals("Leaders meet for climate talks", title.getText().toString());

        scrollToEnd(list);
        waitFor(() -> adapter.getItemCount() == 15);
        assertEquals(14, adapter.mDataset.get(14).getId());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theAdRowBoundAgainHoldsOneAd() {
        TopicNewsActivity activity = open("1");
        RecyclerView list = activity.findViewById(R.id.newsListRecyclerView);
        // the whole page shows, so the next one comes at once and every row is bound again
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        settle();
        ViewGroup ad = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.adViewNewsNative);
        // One child after the rebind: binding the ad row again must not add a second ad view to
        // its container.
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void serverDownShowsNoInternetAndRetryReloads() {
        server.stop();
        TopicNewsActivity activity = open("1");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_no_internet).getVisibility());

        // DAO.root is where the app sends its requests, so it is pointed at the restarted server
        // before retry is tapped.
        server = NewsServer.start();
        DAO.root = server.root();
        activity.findViewById(R.id.retrayNow).performClick();
        RecyclerView list = activity.findViewById(R.id.newsListRecyclerView);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.error_no_internet).getVisibility());
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void aTopicWithoutNewsShowsTheNoNewsView() {
        // The server has no news for id 77, so the load succeeds but empty, which must not be
        // shown as a lost connection.
        TopicNewsActivity activity = open("77");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_no_news).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.error_no_internet).getVisibility());
    }
}
