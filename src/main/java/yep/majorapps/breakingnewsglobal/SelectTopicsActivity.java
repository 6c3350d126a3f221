/*
 * Lets the user pick topics before entering the dashboard. onCreate starts loadingTask, which
 * fetches the categories and topics off the UI thread; onPostExecute then either builds the
 * RecyclerView adapter or, if nothing came back, goes straight to the dashboard. The user
 * continues only after selecting at least one topic.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.TopicCatAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.TopicCat;
import yep.majorapps.breakingnewsglobal.pops.selectEdition;
import yep.majorapps.breakingnewsglobal.tools.Tools;

public class SelectTopicsActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private TopicCatAdapter mAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    private TextView totalSelectedItems;
    /**
     * Holds the activity so the inner task can pass it to DAO and the adapter.
     */
    private Context context;

    private View loading;

    /**
     * Filled on the background thread in doInBackground and read only after that finishes, in
     * onPostExecute on the UI thread.
     */
    private ArrayList<TopicCat> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_topics);
        Tools.setLangue(this);
        context = this;
        totalSelectedItems = (TextView) findViewById(R.id.totalSelectedItems);
        loading = findViewById(R.id.loading);
        totalSelectedItems.setTypeface(Tools.getFont(context));
        mRecyclerView = (RecyclerView) findViewById(R.id.topicsListRecyclerView);
        new loadingTask().execute();
    }


    public void changeLangue(View v) {
        selectEdition selected = new selectEdition();
        selected.show(getFragmentManager(), "");
    }

    public void StartGoToNewsList(View v) {
        // mAdapter is set only when loading returned data, so this handler assumes loadingTask has
        // finished with a non-empty list.
        int nbr = mAdapter.nbrOfSelectedTopics();
        if (nbr > 0) {
            goToNewsList();
        } else {
            Toast.makeText(this, getResources().getString(R.string.Please_select_at_least_1_topic), Toast.LENGTH_SHORT).show();
        }
    }

    private void goToNewsList() {
        Intent mIntent = new Intent(this, DashboardActivity.class);
        startActivity(mIntent);
        finish();
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A failure here is swallowed and leaves the list empty, which sends the user
                // straight to the dashboard.
                myDataset.addAll(DAO.getCatsAndTopics(context));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // With no topics to show, the selection step is skipped.
            if (myDataset.size() > 0) {
                mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // The adapter receives totalSelectedItems so it can update the count as topics are
                // toggled.
                mAdapter = new TopicCatAdapter(myDataset, context, totalSelectedItems);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                goToNewsList();
            }
            loading.setVisibility(View.GONE);
        }
    }
}
