/*
 * Shows the dialog with its loading view, then loadingTask fetches the editions with
 * DAO.getEditions off the main thread. Back on the main thread it binds them with EditionAdapter
 * in a one-column list and hides the loading view. A failed fetch shows a toast but still binds
 * the list, which is then empty. getInstance returns one shared dialog, made on the first call.
 */
package yep.majorapps.breakingnewsglobal.pops;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.adapters.EditionAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.Edition;

/**
 * Edition picker: the server's editions in a list. EditionAdapter stores the choice, closes this
 * dialog and opens the dashboard.
 */
public class selectEdition extends DialogFragment {

    private static selectEdition instance;

    private RecyclerView mRecyclerView;
    private View loading;

    public static synchronized selectEdition getInstance() {
        if (instance == null) {
            instance = new selectEdition();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pop_select_edition, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.editionsRecyclerView);
        loading = view.findViewById(R.id.loading);
        // A new task runs for each created view, so reopening the dialog fetches the editions
        // again.
        new loadingTask().execute();
        return view;
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Filled only in doInBackground and read in onPostExecute, which AsyncTask runs after it
         * on the main thread.
         */
        private ArrayList<Edition> editions = new ArrayList<>();
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                editions.addAll(DAO.getEditions());
            } catch (Exception e) {
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog may have been closed while the editions were loading.
            if (getActivity() == null) return;
            // Even on error the code goes on: it binds the empty list and hides the loading view.
            if (error) {
                Toast.makeText(getActivity(), getString(R.string.Something_where_wrong), Toast.LENGTH_SHORT).show();
            }
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            // selectEdition.this names the outer dialog, which the adapter closes after a pick; a
            // plain this here would be the task.
            mRecyclerView.setAdapter(new EditionAdapter(editions, selectEdition.this));
            loading.setVisibility(View.GONE);
        }
    }
}
