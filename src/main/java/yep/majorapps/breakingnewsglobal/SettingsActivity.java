/*
 * Settings screen that lists the stored settings in a RecyclerView. When it is opened from a
 * notification's settings action, it cancels that notification using the idnf extra. Facebook and
 * Google Analytics logging run in their own try blocks so their failures never stop the screen.
 * The adapter is also kept in a static field, so refreshList can redraw the list from outside the
 * activity.
 */
package yep.majorapps.breakingnewsglobal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.SettingsAdapter;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.tools.AnalyticsApplication;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class SettingsActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    public SettingsAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private ArrayList<Setting> myDataset;
    private int idnf = 0;

    /**
     * Points to the adapter of the most recently created SettingsActivity and is null until one
     * has been created.
     */
    private static SettingsAdapter msAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Tools.setLangue(this);
        Setting.nightModeManager(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.Settings));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);

        try {
            Intent mIntent = getIntent();
            // The idnf extra is a string set by the notification service. When it is absent,
            // parseInt throws and the cancel is skipped.
            idnf = Integer.parseInt(mIntent.getStringExtra("idnf"));
            if (mIntent.getStringExtra("notification").equals("ok")) {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Tapping an action button does not dismiss a notification the way setAutoCancel
                // does for a content tap, so it is cancelled here by id.
                notificationManager.cancel(idnf);
            }
        } catch (Exception e) {

        }

        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            // Event logging failures are ignored so the screen still opens.
            logger.logEvent("Settings");
        } catch (Exception e) {
        }


        myDataset = Setting.getSettings(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.settingsListRecyclerView);
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SettingsAdapter(myDataset, this);
        mRecyclerView.setAdapter(mAdapter);
        msAdapter = mAdapter;

        try {
            // The cast throws if the application is not an AnalyticsApplication; the catch keeps
            // the screen running.
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(getResources().getString(R.string.Settings));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            goBack();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Unlike LoginActivity's back handling, this finishes the activity after opening the
     * dashboard.
     */
    private void goBack() {
        Intent mIntent = new Intent(this, DashboardActivity.class);
        startActivity(mIntent);
        finish();
    }


    private void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }


    /**
     * Requires a SettingsActivity to have been created, because msAdapter is null until onCreate
     * sets it. It refreshes whichever adapter was stored last.
     */
    public static void refreshList() {
        msAdapter.notifyDataSetChanged();
    }

}
