/*
 * Exercises ReadNewsActivity against the server. It covers loading article 1 by id, the font-size
 * menu and the WebView content, and one vote per kind counted on the server. It also covers
 * banning and following the source, sharing, opening the source page, night mode, and an article
 * passed in by a notification. Each opened activity is waited on until its loading view is gone.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: reading an article. */
public class ReadNewsTest extends ServerCase {

    private ReadNewsActivity open(Intent intent) {
        // setClass points the given intent at the activity. The wait ends only when the loading
        // view hides, once the article has been shown.
        ReadNewsActivity a = Robolectric.buildActivity(ReadNewsActivity.class, intent.setClass(context, ReadNewsActivity.class)).setup().get();
        waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
        return a;
    }

    private ReadNewsActivity openNews1() {
        // The photo URL swaps data/ for img/news.png in the server root.
        return open(new Intent().putExtra("id", "1").putExtra("titre", "Leaders").putExtra("photo", server.root().replace("data/", "img/news.png")));
    }

    private static String text(ReadNewsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone in touch mode, which gives the first focusable view focus
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheArticleAndKeepsTheFontSize() {
        ReadNewsActivity a = openNews1();
        assertEquals("Leaders meet for climate talks", text(a, R.id.TextViewNewsTitle));
        assertEquals("World Wire", text(a, R.id.sourceName));
        assertEquals("3 minutes ago", text(a, R.id.timeAgo));
        settle();
        // The photo's grandparent is the scrolling container. A scrollY of 0 means the focus given
        // in touch mode did not scroll past the photo.
        assertEquals(0, ((View) a.findViewById(R.id.ImageViewNewsPhoto).getParent().getParent()).getScrollY()); // opens at its photo
        WebView web = a.findViewById(R.id.webViewContentDetailsTxt);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("forty countries"));
        shadowOf(a).clickMenuItem(R.id.action_zoomin);
        // One zoom-in stores 21 and two zoom-outs then give 19, so each step is one pixel from a
        // start of 20. The new size is also written into the WebView's HTML.
        assertEquals(21, PreferenceManager.getDefaultSharedPreferences(context).getInt("fontSize", 0));
        shadowOf(a).clickMenuItem(R.id.action_zoomout);
        shadowOf(a).clickMenuItem(R.id.action_zoomout);
        assertEquals(19, PreferenceManager.getDefaultSharedPreferences(context).getInt("fontSize", 0));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("font-size: 19px"));
    }

    @Test
    public void eachVoteCountsOnceOnTheServer() {
        // Each row holds a button, the counter it updates and the server's count before the vote:
        // 12 likes, 2 dislikes and 1 fake.
        int[][] votes = {{R.id.btnlike, R.id.clikes, 12}, {R.id.btndislike, R.id.cdislikes, 2}, {R.id.btnfake, R.id.cfakes, 1}};
        for (int kind = 0; kind < 3; kind++) {
            ReadNewsActivity a = openNews1();
            int[] vote = votes[kind];
            // k is an effectively final copy of kind, so the lambda below can use it.
            int k = kind;
            a.findViewById(vote[0]).performClick();
            // The counter rises on screen at once, and the server's count is then awaited. A
            // second tap only shows the already-voted toast and leaves the server one higher.
            assertEquals("" + (vote[2] + 1), text(a, vote[1]));
            waitFor(() -> count(k) == vote[2] + 1);
            a.findViewById(vote[0]).performClick();
            assertEquals(context.getString(R.string.You_have_already_voted), ShadowToast.getTextOfLatestToast());
            settle();
            assertEquals(vote[2] + 1, count(kind));
        }
    }

    /**
     * Reads article 1 fresh from the server through DAO and picks likes, dislikes or fakes by
     * index. Any failure becomes a test failure.
     */
    private int count(int kind) {
        try {
            News n = DAO.getNewsDetails("1", context);
            return new int[]{n.getLikes(), n.getDislikes(), n.getFakes()}[kind];
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followShareNightModeAndSource() {
        ReadNewsActivity a = openNews1();
        Source source = a.news.getSource();
        a.findViewById(R.id.unfollowBtn).performClick();
        assertTrue(source.isBanned(context));
        assertEquals(View.VISIBLE, a.findViewById(R.id.followBtn).getVisibility());
        // Each change reaches the server as one updateBannedSources call. The first carries
        // banned=1, and the second an empty banned value once nothing is banned.
        waitFor(() -> server.received("v1/updateBannedSources.php").size() == 1);
        assertEquals("1", server.received("v1/updateBannedSources.php").get(0).get("banned"));
        a.findViewById(R.id.followBtn).performClick();
        assertFalse(source.isBanned(context));
        waitFor(() -> server.received("v1/updateBannedSources.php").size() == 2);
        assertEquals("", server.received("v1/updateBannedSources.php").get(1).get("banned"));

        a.shareNews(null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("Leaders meet"));
        // checkActivities(true) makes startActivity fail when no app resolves the intent. The
        // direct share then reports the missing app with a toast.
        shadowOf(a.getApplication()).checkActivities(true);
        a.shareOnWhatsApp(null);
        assertEquals(context.getString(R.string.Whatsapp_have_not_been_installed), ShadowToast.getTextOfLatestToast());

        shadowOf(a).clickMenuItem(R.id.action_read_source);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebPageLoader.class.getName(), page.getComponent().getClassName());
        // The source page opens in WebPageLoader with the article's URL at its source.
        assertEquals("https://worldwire.example.com/news/1", page.getStringExtra("url"));

        // Night mode is stored as setting 1 and applied by finishing and restarting this activity.
        shadowOf(a).clickMenuItem(R.id.action_night_Mode);
        assertTrue(Setting.checkSetting(1, context, false));
        assertTrue(a.isFinishing());
        assertEquals(ReadNewsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The default night mode is static, so it is reset here and cannot leak into later tests.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void aNotificationShowsItsNewsAndBackOpensTheDashboard() {
        News news = new News();
        Source source = new Source();
        source.setName("Daily Ledger");
        news.setId(2);
        news.setTitle("Pushed title");
        news.setText("Pushed text");
        news.setTemps("" + System.currentTimeMillis() / 1000);
        news.setSource(source);
        // The article comes whole in the news extra, so no getNewsDetails call reaches the server.
        // Back from a notification opens the dashboard.
        ReadNewsActivity a = open(new Intent().putExtra("id", "2").putExtra("notification", "ok").putExtra("news", news));
        assertEquals("Pushed title", text(a, R.id.TextViewNewsTitle));
        assertEquals("Daily Ledger", text(a, R.id.sourceName));
        assertTrue(server.received("v7/getNewsDetails.php").isEmpty());
        a.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
