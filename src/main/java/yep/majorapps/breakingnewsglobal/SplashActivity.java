/*
 * Starts the app by applying the system language and the night/day mode, initializing the Facebook
 * SDK and sending an "open app" screen view to Google Analytics. It then runs a background task
 * that picks a default edition when none is stored. When that task ends, it counts the edition's
 * topics in the local database and opens the topic selection screen or the dashboard. In both
 * cases it finishes itself, so Back does not return to the splash.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.models.Edition;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.tools.AnalyticsApplication;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences preferences; // save configurations of application
    /**
     * -1 means no edition is chosen yet; loadingTask checks for this value to decide whether to
     * fetch a default edition.
     */
    int edition = -1;
    private Context thisContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.setLangue(SplashActivity.this);  // Change app language to system language

        thisContext = this;

        //  get current edition
        edition = Edition.currentEdition(this);

        // load mode (night / day)
        Setting.nightModeManager(this);

        // Prepare Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // include google GA Analytics
        try {
            // send statistics
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(getResources().getString(R.string.Open_app));
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }
        // load some data
        new loadingTask().execute();
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // A default is looked up only when no edition is stored, and Edition.updateEdition
                // saves it. If DAO throws, the exception is swallowed and edition keeps its old
                // value, possibly -1.
                if (edition == -1) {

                    // get default topics
                    edition = DAO.getDefaultTopics(SplashActivity.this);

                    Edition.updateEdition(thisContext, edition);
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread after doInBackground, with whatever edition ended up
            // set. Example: a fresh install with a default edition but no topics stored gives
            // nbrTopics 0, so the user is sent to SelectTopicsActivity.
            int nbrTopics = DBS.getInstance(thisContext).nbrTopicsInEdition(edition);
            if (nbrTopics == 0) { // go to select topics page
                Intent intent = new Intent(thisContext, SelectTopicsActivity.class);
                startActivity(intent);
                // finish() removes the splash from the back stack in both branches.
                finish();

            } else {  // go to main page
                Intent intent = new Intent(thisContext, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

}
