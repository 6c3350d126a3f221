/*
 * Lists the notification settings from Setting.getNotificationsSettings, one row each, bound by
 * SettingsAdapter in a one-column vertical grid. getInstance hands out one shared dialog, made on
 * the first call.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.adapters.SettingsAdapter;
import yep.majorapps.breakingnewsglobal.models.Setting;

/**
 * The switches of the notification kinds (settings 100 to 102).
 */
public class notificationsSettings extends DialogFragment {

    private static notificationsSettings instance;

    public static synchronized notificationsSettings getInstance() {
        if (instance == null) {
            instance = new notificationsSettings();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_notifications_settings, container, false);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.notificationsSettingsRecyclerView);
        // One span in vertical orientation makes the grid a plain list.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // The settings list is fetched each time the view is created rather than kept in the
        // dialog.
        mRecyclerView.setAdapter(new SettingsAdapter(Setting.getNotificationsSettings(getActivity()), getActivity()));
        return view;
    }
}
