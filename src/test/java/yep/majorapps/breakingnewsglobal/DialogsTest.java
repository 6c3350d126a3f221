/*
 * Shows each dialog on a fresh SettingsActivity through show() and checks what it displays or
 * does. notificationsSettings lists three kinds, and clicking the first stores settings 100 and
 * 101. contactUs sends the email and message to v1/contact.php and goes away. privacyPolicy shows
 * its text exactly once. smartAppReview's button opens the store page of the app's own package.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.pops.contactUs;
import yep.majorapps.breakingnewsglobal.pops.notificationsSettings;
import yep.majorapps.breakingnewsglobal.pops.privacyPolicy;
import yep.majorapps.breakingnewsglobal.pops.smartAppReview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-15: the notification kinds, contact us, privacy policy and support us dialogs. */
public class DialogsTest extends ServerCase {

    /**
     * Set by show(); the tests read its fragment manager and the activities it started.
     */
    private SettingsActivity activity;

    /**
     * Each call builds a new SettingsActivity and shows the dialog under the empty tag. It runs
     * the pending transactions and settles so the dialog's view exists when it is returned.
     */
    private View show(DialogFragment dialog) {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        dialog.show(activity.getFragmentManager(), "");
        activity.getFragmentManager().executePendingTransactions();
        settle();
        return dialog.getView();
    }

    @Test
    public void notificationKindsListTheirSwitchesAndStoreOneOff() {
        RecyclerView list = show(notificationsSettings.getInstance()).findViewById(R.id.notificationsSettingsRecyclerView);
        // The first three rows must carry these titles, in this order.
        int[] titles = {R.string.Regular_posts, R.string.Breaking_news, R.string.Other_notifications};
        for (int i = 0; i < titles.length; i++) {
            ArrayList<View> title = new ArrayList<>();
            list.findViewHolderForAdapterPosition(i).itemView.findViewsWithText(title, context.getString(titles[i]), View.FIND_VIEWS_WITH_TEXT);
            assertFalse(title.isEmpty());
        }
        // Clicking the regular posts row must store setting 100 off and setting 101 on, and toast
        // Regular_posts_ko.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(Setting.checkSetting(100, context, true));
        assertTrue(Setting.checkSetting(101, context, false));
        assertEquals(context.getString(R.string.Regular_posts_ko), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsSendsTheMessageToTheServer() {
        View view = show(contactUs.getInstance());
        ((EditText) view.findViewById(R.id.email)).setText("ann@example.com");
        ((EditText) view.findViewById(R.id.message)).setText("Hello & thanks");
        view.findViewById(R.id.sendButton).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(context.getString(R.string.Thanks_for_your_message), ShadowToast.getTextOfLatestToast());
        // After sending, contactUs.getInstance() must report that it is no longer added.
        assertFalse(contactUs.getInstance().isAdded());
        waitFor(() -> !server.received("v1/contact.php").isEmpty());
        Map<String, String> sent = server.received("v1/contact.php").get(0);
        assertEquals("ann@example.com", sent.get("email"));
        assertEquals("Hello & thanks", sent.get("msg"));
    }

    @Test
    public void privacyPolicyShowsItsText() {
        ArrayList<View> text = new ArrayList<>();
        // Exactly one view carries the policy text, and it must be on screen.
        show(privacyPolicy.getInstance()).findViewsWithText(text, context.getString(R.string.Privacy_policy_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        assertTrue(text.get(0).isShown());
    }

    @Test
    public void supportUsOpensTheStorePage() {
        show(smartAppReview.getInstance()).findViewById(R.id.reviewButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's own package name.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
    }
}
