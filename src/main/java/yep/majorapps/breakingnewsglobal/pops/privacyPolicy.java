/*
 * A dialog whose whole content is the pop_privacy_policy layout, with no listeners. getInstance
 * makes one instance on the first call and returns it after.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yep.majorapps.breakingnewsglobal.R;

/**
 * Shows the privacy policy.
 */
public class privacyPolicy extends DialogFragment {

    private static privacyPolicy instance;

    /**
     * synchronized so that two first calls still make only one instance.
     */
    public static synchronized privacyPolicy getInstance() {
        if (instance == null) {
            instance = new privacyPolicy();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pop_privacy_policy, container, false);
    }
}
