/*
 * Tests DAO calls that no screen makes, using the test server. Topics follow the stored edition.
 * The default edition is 1 both from the server and when the server is gone. newUser sends the
 * token, then the edition and the followed topics. The news call with these arguments returns an
 * empty list.
 */
package yep.majorapps.breakingnewsglobal;

import android.preference.PreferenceManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.Topic;
import yep.majorapps.breakingnewsglobal.tools.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Job 21: the server calls no screen makes, and the error paths of Tools' calls the screens rely on. */
public class DaoTest extends ServerCase {

    @Test
    public void topicsAreThoseOfTheStoredEdition() throws Exception {
        Edition.updateEdition(context, 2);
        List<Integer> ids = new ArrayList<>();
        for (Topic topic : DAO.getTopics(context)) {
            ids.add(topic.getId());
        }
        // With edition 2 stored, the server's topics are 11 to 14, in that order.
        assertEquals(Arrays.asList(11, 12, 13, 14), ids);
    }

    @Test
    public void theDefaultEditionComesFromTheServerElseIs1() {
        // The first call must reach the server exactly once.
        assertEquals(1, DAO.getDefaultEdition());
        assertEquals(1, server.received("v2/defaultEdition.php").size());
        // A server that is started and then stopped gives a root that refuses connections. loadUrl
        // must throw on it, and getDefaultEdition must still return 1.
        NewsServer stopped = NewsServer.start();
        DAO.root = stopped.root();
        stopped.stop();
        try {
            Tools.loadUrl(DAO.root + "v2/defaultEdition.php");
            fail("a stopped server must fail loadUrl");
        } catch (Exception expected) {
        }
        assertEquals(1, DAO.getDefaultEdition());
    }

    @Test
    public void aNewUserIsSentWithItsEditionAndTopics() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("edition", 2).commit();
        DAO.newUser("token-1", context);
        // Waits for both follow-up calls. The token goes out as fcm, and the edition as the text
        // "2".
        waitFor(() -> !server.received("v2/updateUserEdition.php").isEmpty()
                && !server.received("v1/updateFollowedTopics.php").isEmpty());
        assertEquals("token-1", server.received("v1/newUser.php").get(0).get("fcm"));
        assertEquals("2", server.received("v2/updateUserEdition.php").get(0).get("edition"));
    }

    @Test
    public void anEmptyTopicGivesNoNews() throws Exception {
        // No news items may come back for these arguments.
        assertTrue(DAO.getNewsList(context, 0, 8, 0).isEmpty());
    }
}
