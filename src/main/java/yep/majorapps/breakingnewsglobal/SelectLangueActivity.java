/*
 * Language-selection screen. It applies the stored language, opens the selectEdition dialog on
 * request, and continues to the dashboard, finishing itself so back does not return here.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import yep.majorapps.breakingnewsglobal.pops.selectEdition;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class SelectLangueActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_langue);
        Tools.setLangue(this);
    }

    public void okGoToTopics(View v) {
        goNext();
    }

    public void selectEdition(View v) {
        selectEdition selected = new selectEdition();
        // Shows the edition dialog as a fragment with an empty tag.
        selected.show(getFragmentManager(), "");
    }

    public void goNext() {
        Intent mIntent = new Intent(this, DashboardActivity.class);
        startActivity(mIntent);
        finish();
    }
}
