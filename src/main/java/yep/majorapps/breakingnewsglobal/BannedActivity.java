package yep.majorapps.breakingnewsglobal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import yep.majorapps.breakingnewsglobal.tools.Banned;

/**
 * Opened by tools.Banned while a ban is stored: this app is closed, and the stored name is the new
 * app to get.
 */
public class BannedActivity extends AppCompatActivity {

    private String newApp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banned);

        newApp = Banned.getNewApp(this);

        TextView newAppName = (TextView) findViewById(R.id.newAppName);
        newAppName.setText(newApp);
    }

    public void getNewApp(View v) {
        openStorePage(this, newApp);
    }

    /**
     * Opens the store page of the app named by its package, in the store app when there is one,
     * else on the web.
     */
    public static void openStorePage(Context context, String app) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
        }
    }
}
