/*
 * Shows the news of one topic, given by the string extras "id" (parsed into type) and "name" (the
 * toolbar title), in a staggered grid whose column count follows screen width. loadingTask fills
 * myDataset from News.getNewsList using the last loaded id and the running start offset. It then
 * rebuilds the layout manager and NewsAdapter, shows the list or an error view, and attaches an
 * endless-scroll listener that runs loadingMoreTask to append further pages. Pull-to-refresh and
 * the retry button both go through refreshAll, which resets the list and counters before
 * reloading.
 */
package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.tools.AnalyticsApplication;
import yep.majorapps.breakingnewsglobal.tools.EndlessRecyclerViewScrollListener;

public class TopicNewsActivity extends AppCompatActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private myStaggeredGridLayoutManager mLayoutManager;
    private NewsAdapter mAdapter;


    private View loading;
    private View error_no_internet;
    private View error_no_news;
    private View dsloading;
    private Context thisContext;

    private Button retrayNow;

    /**
     * Topic id sent to News.getNewsList. It stays 0 if the "id" extra is missing or not a number,
     * because the parse exception is caught.
     */
    private int type = 0;

    /**
     * Read once in onCreate from DashboardActivity.getMode and passed to every NewsAdapter this
     * screen builds.
     */
    private int mode = 1;

    /**
     * total counts loaded items; start is the offset passed to News.getNewsList. Both go up once
     * per news and once more for the ad slot.
     */
    private int total = 0;

    private int start = 0;

    private ArrayList<News> myDataset = new ArrayList<News>();

    /**
     * Flipped by addAds each time total reaches a positive multiple of 10.
     */
    private boolean adsloop = false;

    /**
     * Set after the first completed load, so the ad placeholder is inserted at most once per
     * activity instance. refreshAll does not reset it, so a refreshed list gets no placeholder.
     */
    private boolean putads = false;

    String sectionName = "";

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_news);

        dsloading = findViewById(R.id.dsloading);

        thisContext = this;

        Intent intent = getIntent();
        try {
            // If parseInt throws, the next line is skipped too, and sectionName stays "".
            type = Integer.parseInt(intent.getStringExtra("id"));
            sectionName = intent.getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(sectionName);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_no);
        setSupportActionBar(toolbar);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        retrayNow = (Button) findViewById(R.id.retrayNow);

        mRecyclerView = (RecyclerView) findViewById(R.id.newsListRecyclerView);

        error_no_internet = findViewById(R.id.error_no_internet);
        error_no_news = findViewById(R.id.error_no_news);
        loading = findViewById(R.id.loading);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        mode = DashboardActivity.getMode(this);

        new loadingTask().execute();


        // reload if click in retray now
        retrayNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                refreshAll();
            }
        });

        // reload by user , move action
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshAll();
            }
        });

        try {
            // send statistics
            AnalyticsApplication application = (AnalyticsApplication) getApplication();
            Tracker mTracker = application.getDefaultTracker();
            // The screen name carries the topic id, e.g. "List News : 5".
            mTracker.setScreenName("List News : " + type);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // dsloading is the same view handed to each NewsAdapter. It is hidden whenever the
        // activity returns to the foreground.
        dsloading.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // Only the toolbar home arrow is handled; it acts as Back and returns true, while any
        // other item returns false.
        if (item.getItemId() == android.R.id.home) {
            ret = true;
            super.onBackPressed(); // return menu
        }
        return ret;
    }


    public void addAds() {
        // addAds is called before each item is counted. Example: with total at 10, the call before
        // the 11th item flips adsloop to true, and at total 20 it flips back to false.
        if ((total % 10) == 0 && total > 0) {
            if (adsloop) adsloop = false;
            else adsloop = true;
        }
    }


    /**
     * Returns the id of the last item in myDataset, or 0 when the list is empty, because get(-1)
     * throws and the exception is caught.
     */
    public int lastId() {
        int id = 0;
        try {
            // get id of last news in myDataset
            id = myDataset.get(myDataset.size() - 1).getId();
        } catch (Exception e) {
        }
        return id;
    }

    /**
     * After the reset, the reload asks for items from offset 0 with a last id of 0.
     */
    public void refreshAll() {
        myDataset.clear();
        total = 0;
        start = 0;

        new loadingTask().execute();
    }

    private class loadingTask extends AsyncTask<String, Integer, String> {

        /**
         * Set when getNewsList throws. onPostExecute uses it to choose between the no-internet and
         * no-news views when nothing was loaded.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            // The list and both error views stay hidden during the load; onPostExecute decides
            // which one to show.
            loading.setVisibility(View.VISIBLE);
            error_no_internet.setVisibility(View.GONE);
            error_no_news.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }


        @Override
        protected String doInBackground(String... strings) {

            try {
                // lastId() and start are read from the activity's current state. Each returned
                // item advances total and start by one.
                for (News s : News.getNewsList(thisContext, lastId(), type, start)) {
                    addAds();
                    myDataset.add(s);
                    // increase
                    total++;
                    start++;
                    try {
                        // Logging failures are caught per item, so they cannot stop the loop.
                        AppEventsLogger.newLogger(thisContext).logEvent("News loaded");
                    } catch (Exception e) {
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Items added before the exception stay in myDataset. The no-internet view shows
                // only if the list ended up empty.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (myDataset.size() == 0) {
                if (error) error_no_internet.setVisibility(View.VISIBLE);
                else
                    error_no_news.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                error_no_internet.setVisibility(View.GONE);
                error_no_news.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            try {
                // A new layout manager and adapter are built on every full load. mLayoutManager
                // must be set here before the scroll listener below is constructed with it.
                mLayoutManager = new myStaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);

                mAdapter = new NewsAdapter(myDataset, thisContext, mode, dsloading);
                mRecyclerView.setAdapter(mAdapter);
            } catch (Exception e) {
            }

            // set the loading to invisible
            loading.setVisibility(View.GONE);

            // set the end of refreshing to true
            mSwipeRefreshLayout.setRefreshing(false);

            // Retrieve the RecyclerView item when it gets close the the end and loading more data
            mRecyclerView.clearOnScrollListeners();
            // Clearing listeners first keeps a single endless-scroll listener. Without it, each
            // refresh would add another listener and one scroll could start several
            // loadingMoreTask runs.
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Triggered only when new data needs to be appended to the list
                    // Add whatever code is needed to append new items to the bottom of the list

                    new loadingMoreTask().execute();

                }
            });

            try {
                // Add Ads at second position in ArrayList
                // For One item in row

                if (!putads) {

                    // The ad slot is inserted only in single-column layouts, and only then counted.
                    if (getRowsCount() == 1) {

                        // Add Ads at second position in ArrayList
                        News as = new News();
                        // View type 11 marks the ad placeholder for NewsAdapter. Example: after 20
                        // news items, the placeholder becomes the second entry and total and start
                        // become 21.
                        as.setViewType(11);
                        myDataset.add(1, as);

                        // increase numbers of news loaded
                        total++;
                        start++;
                    }

                    // make put ads to true
                    putads = true;
                }

            } catch (Exception e) {
            }

        }
    }

    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        // the page, added to myDataset on the main thread, where the adapter reads it
        private ArrayList<News> loaded = new ArrayList<News>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // This makes the same query as loadingTask with the current lastId and start.
                // Exceptions are swallowed, so a failed page simply appends nothing.
                for (News s : News.getNewsList(thisContext, lastId(), type, start)) {
                    addAds();
                    loaded.add(s);
                    // increase
                    total++;
                    start++;
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The page is appended on the main thread. The recycled view pool is cleared before
            // the full notifyDataSetChanged, so views are rebuilt rather than reused.
            myDataset.addAll(loaded);
            // Remove all views from RecycledViewPool
            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Returns the span count for the vertical staggered grid: one per full 320dp of screen width,
     * or 1 if anything throws. Example: 800dp wide gives 800/320 = 2.5, truncated to 2; 300dp
     * gives 0, which is raised to 1.
     */
    private int getRowsCount() {
        int v = 1;

        try {

            Display d = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            d.getMetrics(metrics);

            float density = getResources().getDisplayMetrics().density;
            float dpHeight = metrics.heightPixels / density;
            float dpWidth = metrics.widthPixels / density;

            // one row per 320dp of screen width
            double lim = dpWidth / 320;
            v = (int) lim;

            // at least one row
            if (v < 1) {
                v = 1;
            }

        } catch (Exception e) {

        }
        return v;

    }

}
