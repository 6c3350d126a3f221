/*
 * Tests DashboardActivity against the test server. open() follows three topics of edition 1 and
 * starts the dashboard. page() finds the dashboardFragment's view, sections() waits for its
 * section list to fill, and row() scrolls a list until a position has a view holder. The tests
 * cover the section names and where their rows lead, the pager and whether its pages keep what
 * they loaded, a reload that keeps the sections shown, paging by scrolling, the error view and
 * retry, the menu, and a stored ban.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.fragments.dashboardFragment;
import yep.majorapps.breakingnewsglobal.models.Topic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the dashboard. */
public class DashboardTest extends ServerCase {

    /**
     * Each topic's ordre equals its id, so they are followed in the order World 1, Politics 2,
     * Technology 4.
     */
    private DashboardActivity open() {
        String[] names = {"World", "Politics", "Technology"};
        int[] ids = {1, 2, 4};
        for (int i = 0; i < ids.length; i++) {
            Topic topic = new Topic();
            topic.setId(ids[i]);
            topic.setTitle(names[i]);
            topic.setEdition(1);
            topic.setOrdre(ids[i]);
            topic.follow(context);
        }
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Returns null when no dashboardFragment is among the attached fragments.
     */
    private View page(DashboardActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof dashboardFragment) return fragment.getView();
        }
        return null;
    }

    private RecyclerView sections(DashboardActivity activity) {
        RecyclerView sections = page(activity).findViewById(R.id.sectionsList);
        waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getItemCount() > 0);
        settle();
        return sections;
    }

    /**
     * A RecyclerView only has holders for rows it has laid out, so the list is scrolled to the
     * position only when no holder exists yet.
     */
    private View row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void sectionsOpenTheirListsAndTopicPicking() {
        DashboardActivity activity = open();
        RecyclerView sections = sections(activity);
        List<String> names = new ArrayList<>();
        int count = sections.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            TextView name = row(sections, i).findViewById(R.id.sectionName);
            if (name != null) names.add(name.getText().toString());
        }
        // Breaking news and Most read come before the three followed topics in their order. Rows
        // without a sectionName view, such as the last one, are left out.
        assertEquals(Arrays.asList("Breaking news", "Most read", "World", "Politics", "Technology"), names);

        RecyclerView breaking = row(sections, 0).findViewById(R.id.sectionsNewsList);
        // The last item of the breaking section must open TopicNewsActivity with
        // NewsServer.BREAKING as its id and "Breaking news" as its name.
        row(breaking, breaking.getAdapter().getItemCount() - 1).findViewById(R.id.cview).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicNewsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("" + NewsServer.BREAKING, more.getStringExtra("id"));
        assertEquals("Breaking news", more.getStringExtra("name"));

        // The last section row holds the button that opens SelectTopicsActivity.
        row(sections, count - 1).findViewById(R.id.more_topics_btn).performClick();
        assertEquals(SelectTopicsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ViewPager pager = activity.findViewById(R.id.viewPager);
        // There are four pages, the dashboard plus one per followed topic, so page 3 is
        // Technology. Fragment 1 is World's page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Technology", pager.getAdapter().getPageTitle(3));
        RecyclerView world = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.newsListRecyclerView);
        waitFor(() -> world.getAdapter().getItemCount() == 11);
        settle();
        assertEquals("Leaders meet for climate talks", ((TextView) row(world, 0).findViewById(R.id.title_news)).getText().toString());

        // swiped to the last page and back, the pages still show what they loaded, once
        pager.setCurrentItem(3, false);
        settle();
        pager.setCurrentItem(0, false);
        settle();
        RecyclerView.Adapter<?> back = ((RecyclerView) page(activity).findViewById(R.id.sectionsList)).getAdapter();
        // A null adapter counts as 0, so the check fails with a count mismatch instead of an
        // exception.
        assertEquals(count, back == null ? 0 : back.getItemCount());
        RecyclerView worldBack = activity.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.newsListRecyclerView);
        assertEquals(11, worldBack.getAdapter().getItemCount());
    }

    @Test
    public void aReloadKeepsTheSectionsShownAndAPageComesOnTheMainThread() throws Exception {
        DashboardActivity activity = open();
        RecyclerView sections = sections(activity);
        int count = sections.getAdapter().getItemCount();
        // While the server object's monitor is held, a reload started by retrayNow must leave the
        // section count unchanged 300 ms in. After release, the sections fill back to the same
        // count.
        synchronized (server) {
            page(activity).findViewById(R.id.retrayNow).performClick();
            Thread.sleep(300);
            assertEquals(count, sections.getAdapter().getItemCount());
        }
        assertEquals(count, sections(activity).getAdapter().getItemCount());

        View worldPage = activity.getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView world = worldPage.findViewById(R.id.newsListRecyclerView);
        waitFor(() -> world.getAdapter().getItemCount() == 11);
        settle();
        // Scrolling to the end of World's list must take it from 11 to 15 items, which means 4
        // more were appended.
        scrollToEnd(world);
        waitFor(() -> world.getAdapter().getItemCount() == 15);
    }

    @Test
    public void serverDownShowsTheErrorViewAndRetryReloads() {
        // The server is down before the dashboard opens, so the error view must show. A new server
        // is then started and DAO.root is pointed at it before the retry click, and the sections
        // must fill with the error view hidden.
        server.stop();
        DashboardActivity activity = open();
        View error = page(activity).findViewById(R.id.error_no_internet);
        waitFor(() -> error.getVisibility() == View.VISIBLE);

        server = NewsServer.start();
        DAO.root = server.root();
        page(activity).findViewById(R.id.retrayNow).performClick();
        sections(activity);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void menuOpensSettingsAndAccount() {
        DashboardActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_account);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredBanOpensBannedActivity() {
        // A non-empty "banned" preference is stored before the dashboard opens, so opening it
        // alone must start BannedActivity.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("banned", "new.app").commit();
        DashboardActivity activity = open();
        assertEquals(BannedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
