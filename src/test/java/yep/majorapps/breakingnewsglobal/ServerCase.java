package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.data.DBS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: each runs with the news-server stand-in on 127.0.0.1 and DAO.root pointed at
 * it, with the app's singletons (database, dialogs, signed-in user) fresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

    protected NewsServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        forget(DBS.class, "mInstance");
        for (String pop : new String[]{"contactUs", "notificationsSettings", "privacyPolicy", "selectEdition", "smartAppReview"}) {
            forget(Class.forName("yep.majorapps.breakingnewsglobal.pops." + pop), "instance");
        }
        FirebaseAuth.getInstance().signOut();
        server = NewsServer.start();
        DAO.root = server.root();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        settle(); // the app's background calls end before the server does
        server.stop();
    }

    /** Runs the main looper (and Picasso's delayed posts) for about a second of real time. */
    protected void settle() {
        for (int i = 0; i < 20; i++) {
            step();
        }
    }

    /** Runs the main looper while background work goes on, until the condition holds (10 s at most). */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            step();
        }
        fail("condition not reached");
    }

    /**
     * Scrolls the list to its end while the server holds its answer, then lets the next page come:
     * until the main looper runs, the list's adapter still counts what it showed.
     */
    protected void scrollToEnd(RecyclerView list) throws InterruptedException {
        int shown = list.getAdapter().getItemCount();
        synchronized (server) {
            list.scrollToPosition(shown - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Thread.sleep(500);
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    private static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void forget(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
