/*
 * Lists the user's sources. loadingTask shows the loading view and fetches DAO.getMySources in the
 * background into sources. On the main thread it then sets a single-column staggered grid with a
 * mySourcesAdapter over that list and hides the loading view.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.mySourcesAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Source;

public class mySourcesActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    private mySourcesAdapter mAdapter;

    private View loading;

    private Context thisContext;

    /**
     * Filled once, by the task started in onCreate; this screen has no reload.
     */
    private ArrayList<Source> sources = new ArrayList<Source>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_sources);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.My_Sources));
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);


        thisContext = this;


        mRecyclerView = (RecyclerView) findViewById(R.id.myNewsSourcesRecyclerView);

        loading = findViewById(R.id.loading);


        new loadingTask().execute();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar arrow, acts as Back, and the method returns
        // false.
        super.onBackPressed(); // return menu
        return false;
    }


    private class loadingTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... strings) {

            try {
                // If DAO throws, the list stays empty. The adapter is still built over it and the
                // loading view hidden, with no error view shown.
                sources.addAll(DAO.getMySources(thisContext));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {


            // The grid always has exactly one column here, whatever the screen width.
            mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);

            mAdapter = new mySourcesAdapter(sources, thisContext);
            mRecyclerView.setAdapter(mAdapter);


            // set the loading to invisible
            loading.setVisibility(View.GONE);


        }
    }




}
