package yep.majorapps.breakingnewsglobal.tools;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application class (named in the manifest). It holds the one Analytics tracker that
 * the screens send their views to.
 */
public class AnalyticsApplication extends Application {

    // The app's own Analytics property id (a placeholder).
    private static final String TRACKING_ID = "UA-00000000-1";

    private Tracker mTracker;

    /**
     * Makes the tracker on the first call and returns the same one after.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
