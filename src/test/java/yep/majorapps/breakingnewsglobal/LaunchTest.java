/*
 * Checks where SplashActivity sends the user on launch. A first run stores edition 1, follows
 * topics 1, 2 and 4 and opens the dashboard. A stored edition with no followed topics leads to
 * topic picking instead.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.Topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launch. */
public class LaunchTest extends ServerCase {

    /**
     * Builds the splash and runs the looper until the splash finishes, failing after waitFor's 200
     * steps. It then returns the intent the splash started.
     */
    private Intent launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> splash.get().isFinishing());
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void firstRunFollowsTheDefaultTopicsAndOpensTheDashboard() {
        Intent next = launch();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, Edition.currentEdition(context));
        assertEquals("1,2,4", Topic.followedTopicsString(context));
    }

    @Test
    public void anEditionWithoutFollowedTopicsOpensTopicPicking() {
        // Storing edition 2 before launch is what makes this count as a run that already has an
        // edition.
        Edition.updateEdition(context, 2);
        Intent next = launch();
        assertEquals(SelectTopicsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, Edition.currentEdition(context));
        assertTrue(DBS.getInstance(context).followedTopics().isEmpty());
    }
}
