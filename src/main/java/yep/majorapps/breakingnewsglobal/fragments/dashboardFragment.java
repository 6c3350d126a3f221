/*
 * Shows the dashboard as a single-column list of news sections fetched in the background. The
 * first load starts once the page is both visible and has its view, from whichever of
 * setUserVisibleHint or onCreateView sees that state first, and dataLoaded keeps it from running
 * twice. Swipe-to-refresh and the retry button reload at any time. Each load replaces SectionsList
 * and installs a fresh layout manager and adapter, which receives the view given through init.
 */
package yep.majorapps.breakingnewsglobal.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.adapters.SectionAdapter;
import yep.majorapps.breakingnewsglobal.data.DAO;
import yep.majorapps.breakingnewsglobal.models.NewsSection;
import yep.majorapps.breakingnewsglobal.myStaggeredGridLayoutManager;

public class dashboardFragment extends Fragment {

    // Bind the widgets
    private RecyclerView mRecyclerView;
    private myStaggeredGridLayoutManager mLayoutManager;
    /**
     * dsLoading stays null until init is called; it is handed to each new SectionAdapter, so init
     * must run before a load finishes for the adapter to get it.
     */
    private View loading, dsLoading;
    private SectionAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ArrayList<NewsSection> SectionsList = new ArrayList<>();
    private View error_no_internet;
    private Button retrayNow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag limits this path to the first time the page becomes visible. Later visibility
        // changes do not reload. A page without its view yet loads in onCreateView.
        if (isVisibleToUser && !dataLoaded && loading != null) {
            new loadingTask().execute();
            dataLoaded = true;

        }
    }

    boolean dataLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.sectionsList);
        loading = view.findViewById(R.id.loading);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        error_no_internet = view.findViewById(R.id.error_no_internet);
        retrayNow = (Button) view.findViewById(R.id.retrayNow);


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshAll();
                    }
                }
        );

        retrayNow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        refreshAll();
                    }
                }
        );

        // Covers the page that became visible before its view existed, when setUserVisibleHint
        // skipped the load because loading was still null.
        if (getUserVisibleHint() && !dataLoaded) {
            new loadingTask().execute();
            dataLoaded = true;
        }
        return view;
    }


    /**
     * Refreshes ignore dataLoaded, so each swipe or retry starts a new task.
     */
    private void refreshAll() {
        new loadingTask().execute();
    }

    public void init(View view) {
        this.dsLoading = view;
    }

    // this inner/nested class
    private class loadingTask extends AsyncTask<String, Integer, String> {

        Boolean error = false;
        // the sections, put in SectionsList on the main thread, where the adapter reads it
        private ArrayList<NewsSection> sections = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading.setVisibility(View.VISIBLE);
            error_no_internet.setVisibility(View.GONE);
            // The task shows its own loading view, so the swipe spinner is turned off at once.
            mSwipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {

                // Filled off the main thread. onPostExecute then puts it in SectionsList and wraps
                // that list in a new adapter.
                sections.addAll(DAO.getSections(getContext()));

                // With two or more sections on a one-column screen, an extra section of type 1
                // goes right after the first fetched one; e.g. three sections become four, with
                // the new one at index 1.
                if (sections.size() > 1) {
                    if (getRowsCount() == 1) {
                        NewsSection topicsSection = new NewsSection();
                        topicsSection.setType(1);
                        sections.add(1, topicsSection);
                    }
                }

            } catch (Exception e) {
                // Any failure only sets the flag. Whatever sections already holds is still
                // shown, so the error view and a partial list can appear together.
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            SectionsList.clear();
            SectionsList.addAll(sections);
            if (error) {
                error_no_internet.setVisibility(View.VISIBLE);
            }

            try {

                // A new one-span layout manager and adapter are built on every load, so the list
                // always shows one column whatever getRowsCount returns.
                mLayoutManager = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new SectionAdapter(SectionsList, getContext(), dsLoading);
                mRecyclerView.setAdapter(mAdapter);
                mSwipeRefreshLayout.setRefreshing(false);
            } catch (Exception ignored) {
            }
            // Hidden outside the try, so the spinner goes away even when building the adapter
            // fails.
            loading.setVisibility(View.GONE);
        }

    }


    /**
     * Column count from screen width: width in dp divided by 320, rounded down, at least 1. A
     * 1080-pixel screen at density 3 is 360 dp and 360 / 320 = 1.125, so 1; 2560 pixels at density
     * 2 is 1280 dp, giving 4. Any failure, such as having no attached activity, also gives 1.
     */
    private int getRowsCount() {
        int nrl;

        try {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getResources().getDisplayMetrics().density;
            float dpHeight = outMetrics.heightPixels / density;
            float dpWidth = outMetrics.widthPixels / density;
            double k = dpWidth / 320.0F;
            nrl = (int) k;
            if (nrl < 1) {
                nrl = 1;
            }
        } catch (Exception e) {
            nrl = 1;
        }

        return nrl;

    }

}
