/*
 * Drives the account screen with Robolectric against the test server held by the base class: each
 * sign-in result is handed back to LoginActivity as if the sign-in screen had answered, and the
 * tests then read the profile views and the queries the server received. One test goes from a
 * cancelled sign-in to a good one and then signs out. One checks that an account without a photo
 * still reaches v2/updateUserSettings.php. The last stores an edition, two settings, a followed
 * topic and a banned source, then exports them, wipes them, imports them and checks that each
 * value came back.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Source;
import yep.majorapps.breakingnewsglobal.models.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the account screen, and the export then import of the settings it rests on. */
public class AccountTest extends ServerCase {

    /**
     * The screen under test. Each test sets it, directly or through signInAnn, before signIn or
     * shown touch it.
     */
    private LoginActivity activity;

    /**
     * Clicks the login button, takes the intent the activity started for a result and hands that
     * intent back with the given code and extras. settle() is called before any view is read.
     */
    private void signIn(int resultCode, Intent result) {
        activity.findViewById(R.id.loginButton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, result);
        settle();
    }

    /**
     * Opens a new login activity and signs in with a full account. The photo url is the server
     * root with its data/ segment swapped for img/source.png, so ".../data/" becomes
     * ".../img/source.png". Returns only once the server has received an updateUserSettings query
     * carrying this email.
     */
    private void signInAnn() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(Activity.RESULT_OK, new Intent().putExtra("idToken", "token-ann").putExtra("displayName", "Ann Reader")
                .putExtra("email", "ann@example.com").putExtra("photoUrl", server.root().replace("data/", "img/source.png")));
        waitFor(() -> server.received("v2/updateUserSettings.php").stream().anyMatch(q -> "ann@example.com".equals(q.get("email"))));
    }

    /**
     * Returns a View visibility constant such as View.GONE or View.VISIBLE.
     */
    private int shown(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * A cancelled result must give the failure toast and leave the profile zone hidden. After a
     * good sign-in the name and email show and the login button hides. The logout click swaps the
     * two back.
     */
    @Test
    public void signInShowsTheProfileAndSyncsThenSignOut() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        signIn(Activity.RESULT_CANCELED, new Intent());
        assertEquals(context.getString(R.string.Authentication_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, shown(R.id.userProfileZone));
        signInAnn();
        assertEquals("Ann Reader", ((TextView) activity.findViewById(R.id.userName)).getText().toString());
        assertEquals("ann@example.com", ((TextView) activity.findViewById(R.id.userEmail)).getText().toString());
        assertEquals(View.VISIBLE, shown(R.id.userProfileZone));
        assertEquals(View.GONE, shown(R.id.loginButton));
        activity.findViewById(R.id.logoutButton).performClick();
        settle();
        assertEquals(View.GONE, shown(R.id.userProfileZone));
        assertEquals(View.VISIBLE, shown(R.id.loginButton));
    }

    @Test
    public void anAccountWithoutAPhotoIsSyncedToo() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // This intent has no photoUrl extra, unlike signInAnn's.
        signIn(Activity.RESULT_OK, new Intent().putExtra("idToken", "token-bo").putExtra("displayName", "Bo")
                .putExtra("email", "bo@example.com"));
        waitFor(() -> server.received("v2/updateUserSettings.php").stream().anyMatch(q -> "bo@example.com".equals(q.get("email"))));
    }

    @Test
    public void exportThenImportBringsBackTheSettings() {
        signInAnn();
        // Edition 2 is written straight into the default preferences and is read back later
        // through Edition.currentEdition.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("edition", 2).commit();
        // Setting 10 is turned on and setting 100 off, so the import has to restore both an on and
        // an off state.
        new Setting(10, "").updateActive(true, context);
        new Setting(100, "").updateActive(false, context);
        Topic topic = new Topic();
        topic.setId(11);
        topic.setTitle("Europe");
        topic.setEdition(2);
        topic.follow(context);
        Source source = new Source();
        source.setId(2);
        source.setName("Daily");
        source.banne(context);
        activity.findViewById(R.id.exportButton).performClick();
        assertEquals(context.getString(R.string.Your_settings_has_been_exported_succefuly), ShadowToast.getTextOfLatestToast());
        // The wipe only starts once the server has received settings containing the banned
        // source's name.
        waitFor(() -> server.received("v2/updateUserSettings.php").stream().anyMatch(q -> q.get("settings").contains("Daily")));
        // Clearing the preferences and these three tables means every value checked below can only
        // have come back through the import.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        SQLiteDatabase db = DBS.getInstance(context).getWritableDatabase();
        for (String table : new String[]{"Settings", "Topics", "BANNEDSOURCES"}) {
            db.delete(table, null, null);
        }
        activity.findViewById(R.id.importButton).performClick();
        assertEquals(context.getString(R.string.Your_settings_has_been_imported_succefuly), ShadowToast.getTextOfLatestToast());
        // The banned source is what the test waits for; the other checks run after it.
        waitFor(() -> source.isBanned(context));
        assertEquals(2, Edition.currentEdition(context));
        assertTrue(Setting.checkSetting(10, context, false));
        assertFalse(Setting.checkSetting(100, context, true));
        assertEquals("11", Topic.followedTopicsString(context));
        assertEquals("Daily", Source.getAllBannedSources(context).get(0).getName());
    }
}
