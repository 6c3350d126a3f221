/*
 * Opens the World topic's news list, taps a row's alert button and picks an option in the report
 * dialog. Stopping a source bans it, and hiding removes only that row. After the source of the
 * last row is banned, scrolling still loads the next page.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.models.News;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 9: reporting a news row from its alert button. */
public class RowReportTest extends ServerCase {

    private TopicNewsActivity activity;
    private RecyclerView list;

    /**
     * Scrolls the row into view so it has a holder, opens the report dialog and taps the choice.
     * It checks that the row's news has left the adapter and returns that news.
     */
    private News report(int position, int choice) {
        list.scrollToPosition(position);
        settle();
        NewsAdapter adapter = (NewsAdapter) list.getAdapter();
        News news = adapter.mDataset.get(position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.alert).performClick();
        activity.getFragmentManager().executePendingTransactions();
        View pop = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("")).getView();
        pop.findViewById(choice).performClick();
        assertFalse(adapter.mDataset.contains(news));
        return news;
    }

    private void open() {
        activity = Robolectric.buildActivity(TopicNewsActivity.class, new Intent().putExtra("id", "1").putExtra("name", "World")).setup().get();
        list = activity.findViewById(R.id.newsListRecyclerView);
        // The first page of topic 1 holds 11 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void stoppingTheSourceBansItAndHidingDropsOnlyTheRow() {
        open();
        News stopped = report(2, R.id.stopSource);
        assertEquals(2, stopped.getSource().getId());
        assertTrue(stopped.getSource().isBanned(context));
        News hidden = report(0, R.id.hideNews);
        assertFalse(hidden.getSource().isBanned(context));
        // Each report removed one row, so 11 rows less the two reported leave 9.
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void theListGoesOnAfterTheSourceOfItsLastRowIsStopped() {
        open();
        assertEquals(1, report(0, R.id.stopSource).getSource().getId()); // as is news 10, the last row
        // One row was removed, so position 9 is now the last row, and scrolling there asks for the
        // next page.
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 12); // news 11 and 14, of the other source
        assertEquals(14, ((NewsAdapter) list.getAdapter()).mDataset.get(11).getId());
    }
}
