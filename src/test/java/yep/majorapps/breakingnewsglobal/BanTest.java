/*
 * Checks the ban flow from a dashboard. Storing a package name through Banned.updateBanned makes
 * the dashboard start BannedActivity, which shows that name. The screen's button opens the store
 * page for the name. Storing an empty string lifts the ban and starts no screen.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import yep.majorapps.breakingnewsglobal.tools.Banned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the ban. */
public class BanTest extends ServerCase {

    @Test
    public void aStoredBanOpensBannedActivityWhichLeadsToTheNewAppAndAnEmptyOneClearsIt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The dashboard is passed in, so the start of BannedActivity is read from the dashboard's
        // shadow.
        Banned.updateBanned("some.new.app", dashboard);
        assertTrue(Banned.isBanned(context));
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(BannedActivity.class.getName(), started.getComponent().getClassName());
        BannedActivity banned = Robolectric.buildActivity(BannedActivity.class, started).setup().get();
        TextView name = banned.findViewById(R.id.newAppName);
        assertEquals("some.new.app", name.getText().toString());
        ViewGroup screen = (ViewGroup) name.getParent();
        // Every Button beside the name view is clicked; none is looked up by id.
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof Button) {
                screen.getChildAt(i).performClick();
            }
        }
        Intent store = shadowOf(banned).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=some.new.app", store.getDataString());
        // After the empty value, no further activity may be started from the dashboard.
        Banned.updateBanned("", dashboard);
        assertFalse(Banned.isBanned(context));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }
}
