/*
 * Feeds data messages to MyFirebaseMessagingService and reads back what NotificationManager holds
 * under the message's newsid, used as the notification id. The tests cover the title and text and
 * where a tap leads: the article, or the dashboard for id 0. They also cover the settings action,
 * and how stored settings suppress a post, set or drop the breaking sound, or add a big picture.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.models.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: push notifications. */
public class PushTest extends ServerCase {

    /**
     * The sound URI a breaking-news post, type 101 here, must carry. A regular type-100 post must
     * not.
     */
    private static final String BREAKING_SOUND = "android.resource://ma.safe.foot/2131230720";

    /**
     * Builds the full set of data keys the service reads and delivers them to a freshly created
     * service. It returns the notification posted under the id, or null when nothing was posted.
     */
    private Notification push(String id, int type) {
        // Images are served from the img directory beside the server's data root.
        String img = server.root().replace("/data/", "/img/");
        Map<String, String> data = new HashMap<>();
        String[] pairs = {"title", "Title " + id, "description", "About " + id, "newsid", id, "type", "" + type,
                "photo", img + "news.png", "sourcephoto", img + "source.png", "temps", "1700000000", "text", "Text",
                "url", "http://127.0.0.1/", "clikes", "1", "cdislikes", "2", "cfakes", "3", "sourceid", "2", "sourcename", "Source"};
        // pairs holds keys and values alternately, so each step of two puts one entry.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
    }

    @Test
    public void aRegularMessageOpensItsArticleOrTheDashboardForId0() {
        Notification notification = push("5", 100);
        assertEquals("Title 5", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("About 5", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(BREAKING_SOUND, String.valueOf(notification.sound));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ReadNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("id"));
        assertEquals(5, ((News) open.getSerializableExtra("news")).getId());
        // The first action opens settings and carries the notification id as idnf, so
        // SettingsActivity can cancel this notification.
        Intent settings = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("5", settings.getStringExtra("idnf"));
        Intent dashboard = shadowOf(push("0", 102).contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
    }

    @Test
    public void nothingIsPostedWhenTheKindIsOffOrDoNotDisturbIsOn() {
        // Setting 101 off suppresses type-101 messages. Setting 6 on suppresses even a regular
        // type-100 one.
        new Setting(101, "").updateActive(false, context);
        assertNull(push("7", 101));
        new Setting(6, "").updateActive(true, context);
        assertNull(push("8", 100));
    }

    @Test
    public void breakingNewsSoundsUnlessSoundIsOffAndBigPictureShowsThePhoto() {
        assertEquals(BREAKING_SOUND, String.valueOf(push("3", 101).sound));
        // Setting 15 on adds the photo as a big picture. Setting 14 off removes the sound even
        // from a breaking post.
        new Setting(15, "").updateActive(true, context);
        assertNotNull(push("4", 100).extras.get(Notification.EXTRA_PICTURE));
        new Setting(14, "").updateActive(false, context);
        assertNull(push("6", 101).sound);
    }
}
