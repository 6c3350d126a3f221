/*
 * Drives SettingsActivity on a 2000dp-tall screen so every setting row is laid out. It checks that
 * the row titles match Setting.getSettings and that rows 1 and 11 toggle the night modes with a
 * toast and an icon. It also checks that a rebound holder shows its new setting's state and that
 * rows 5 and 4 open the privacy dialog and my sources. Back opens the dashboard, and opening from
 * a notification cancels only that notification.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.pops.privacyPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the settings screen. */
@Config(qualifiers = "h2000dp")
public class SettingsTest extends ServerCase {

    private SettingsActivity activity;

    /**
     * Finds a setting's position in the shared list by equality with getSetting's result and
     * returns its laid-out row. A row off screen would have no holder and give null.
     */
    private View row(int id) {
        int position = Setting.getSettings(context).indexOf(Setting.getSetting(id));
        return ((RecyclerView) activity.findViewById(R.id.settingsListRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps a row, waits for the export thread, then checks four things. These are the stored
     * value, icon_b_check when on or icon_g_check when off, the toast and the default night mode.
     */
    private void tap(int id, boolean on, int toast, int mode) {
        row(id).performClick();
        // the click exports the settings on a thread of data.DAO, which refills Setting's shared
        // list: as a user's next look, the checks come after it
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(DAO.class.getName() + "$")));
        // The default passed is the opposite of on, so a missing row cannot pass this check.
        assertEquals(on, Setting.checkSetting(id, context, !on));
        assertEquals(on ? R.drawable.icon_b_check : R.drawable.icon_g_check,
                shadowOf(((ImageButton) row(id).findViewById(R.id.setting_btn)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(mode, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void listsTheSettingsAndTogglesNightModes() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.settingsListRecyclerView);
        List<Setting> settings = Setting.getSettings(context);
        // getChildCount equals the setting count only because the tall screen lays out every row.
        assertEquals(settings.size(), list.getChildCount());
        for (int i = 0; i < settings.size(); i++) {
            ArrayList<View> title = new ArrayList<>();
            list.findViewHolderForAdapterPosition(i).itemView.findViewsWithText(title, settings.get(i).getTitle(), View.FIND_VIEWS_WITH_TEXT);
            assertFalse(settings.get(i).getTitle(), title.isEmpty());
        }
        tap(1, true, R.string.Night_Mode_enabled, AppCompatDelegate.MODE_NIGHT_YES);
        tap(11, true, R.string.smart_Night_Mode_enabled, AppCompatDelegate.MODE_NIGHT_AUTO);
        // Turning smart mode off while setting 1 is on falls back to plain night mode. Turning 1
        // off then gives none.
        tap(11, false, R.string.smart_Night_Mode_disabled, AppCompatDelegate.MODE_NIGHT_YES);
        tap(1, false, R.string.Night_Mode_disabled, AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void aRowBoundAgainShowsItsOwnState() {
        new Setting(1, "").updateActive(false, context);
        new Setting(3, "").updateActive(true, context);
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        RecyclerView list = activity.findViewById(R.id.settingsListRecyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<Setting> settings = Setting.getSettings(context);
        int off = settings.indexOf(Setting.getSetting(1)), on = settings.indexOf(Setting.getSetting(3));
        // One holder is bound to the off setting and then to the on one. It must then show the on
        // icon rather than keep the earlier state.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(off));
        adapter.bindViewHolder(holder, off);
        adapter.bindViewHolder(holder, on);
        assertEquals(R.drawable.icon_b_check,
                shadowOf(((ImageButton) holder.itemView.findViewById(R.id.setting_btn)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dialogAndSourcesRowsOpenThemAndBackOpensTheDashboard() {
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settle();
        row(5).performClick();
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(activity.getFragmentManager().findFragmentByTag("") instanceof privacyPolicy);
        // The privacy dialog must be showing, not only added to the fragment manager.
        assertTrue(privacyPolicy.getInstance().getDialog().isShowing());
        row(4).performClick();
        assertEquals(mySourcesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onBackPressed();
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromANotificationCancelsIt() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications 5 and 6 are both posted, so cancelling only the one named by idnf can be
        // told apart from clearing them all.
        for (int id = 5; id <= 6; id++) {
            manager.notify(id, new Notification.Builder(context, "news").setSmallIcon(R.drawable.icon_b_bell).build());
        }
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("idnf", "5").putExtra("notification", "ok");
        Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(6));
    }
}
