/*
 * Bans two sources, lists the banned ones in a RecyclerView through SourceAdapter, then removes
 * them one by one with each row's remove button. After each tap it checks the stored ban string,
 * the adapter's count and the empty view the adapter was handed. The expected order puts the last
 * ban, id 2, at the top. The empty view stays GONE until no row is left.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import yep.majorapps.breakingnewsglobal.adapters.SourceAdapter;
import yep.majorapps.breakingnewsglobal.models.Source;

import static org.junit.Assert.assertEquals;

/** Job 17: the banned sources list, where removing a ban drops the row. */
public class SourceAdapterTest extends ServerCase {

    @Test
    public void removingEachBanDropsItsRowThenShowsTheEmptyView() {
        for (int id = 1; id <= 2; id++) {
            Source source = new Source();
            source.setId(id);
            source.setName(id == 1 ? "World Wire" : "Daily Ledger");
            source.banne(context);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        TextView empty = new TextView(activity);
        // Starts GONE so that only the adapter can make it VISIBLE, which the last assertion
        // needs.
        empty.setVisibility(View.GONE);
        layout.addView(empty);
        layout.addView(list);
        activity.setContentView(layout);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SourceAdapter(Source.getAllBannedSources(context), activity, list, empty));
        // Lets the list lay out; before that, findViewHolderForAdapterPosition gives null and the
        // next line would throw.
        settle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Daily Ledger", ((TextView) first.findViewById(R.id.news_source_name)).getText().toString());
        first.findViewById(R.id.news_source_remove).performClick();
        assertEquals("1", Source.bannedSourcesString(context));
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        View last = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("World Wire", ((TextView) last.findViewById(R.id.news_source_name)).getText().toString());
        last.findViewById(R.id.news_source_remove).performClick();
        // These are checked without settling, so the ban, the count and the empty view must all
        // change within the click itself.
        assertEquals("", Source.bannedSourcesString(context));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
