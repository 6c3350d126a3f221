/*
 * Shows a paged list of news of one type, chosen through init, in a staggered grid whose column
 * count follows the screen width. Every onCreateView wraps myDataset in an adapter and starts a
 * first load, after which a scroll listener fetches further pages as the user nears the end. Each
 * request passes the last item's id and start, the count of items held so far; total and start
 * rise as items are added. Swipe-to-refresh and retry clear the list and counters and start again
 * from zero.
 */
package yep.majorapps.breakingnewsglobal.fragments;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.DashboardActivity;
import yep.majorapps.breakingnewsglobal.R;
import yep.majorapps.breakingnewsglobal.adapters.NewsAdapter;
import yep.majorapps.breakingnewsglobal.models.News;
import yep.majorapps.breakingnewsglobal.myStaggeredGridLayoutManager;
import yep.majorapps.breakingnewsglobal.tools.AnalyticsApplication;
import yep.majorapps.breakingnewsglobal.tools.EndlessRecyclerViewScrollListener;

public class newsFragment extends Fragment {

    // Bind the widgets
    private RecyclerView mRecyclerView;
    private myStaggeredGridLayoutManager mLayoutManager;
    private View loading;
    View dsLoading;
    private NewsAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences preferences;
    private int type = 0;
    private int mode = 1;
    /**
     * total and start rise together for every item added, the single-column placeholder included,
     * so after a load both equal myDataset's size; refreshAll resets them to 0.
     */
    private int total = 0;
    private int start = 0;
    /**
     * The adapter holds this same list, so every load changes it in place and then calls
     * notifyDataSetChanged instead of building a new adapter.
     */
    private ArrayList<News> myDataset = new ArrayList<>();
    private boolean adsloop = false;
    private boolean putads = false;
    private View error_no_internet;
    private View error_no_news;
    private Button retrayNow;
    boolean dataLoaded = false;

    /**
     * Must be called before onCreateView: the adapter gets dsLoading when it is created there, and
     * type is read by every fetch and by the analytics screen name.
     */
    public void init(int mType, View view) {
        type = mType;
        this.dsLoading = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        retrayNow = (Button) view.findViewById(R.id.retrayNow);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.newsListRecyclerView);
        error_no_internet = view.findViewById(R.id.error_no_internet);
        error_no_news = view.findViewById(R.id.error_no_news);
        loading = view.findViewById(R.id.loading);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mode = DashboardActivity.getMode(getContext());

        try {
            // Spans come from getRowsCount, so a wide screen shows several columns; the same value
            // later decides whether the placeholder item is inserted.
            mLayoutManager = new myStaggeredGridLayoutManager(getRowsCount(), StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new NewsAdapter(myDataset, getActivity(), mode, dsLoading);
            mRecyclerView.setAdapter(mAdapter);
        } catch (Exception ignored) {

        }

        retrayNow.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        refreshAll();
                    }
                }
        );


        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        refreshAll();
                    }
                }
        );

        // Use Google Analytics
        try {
            AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("List News : " + type);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception ignored) {
        }

        // No visibility check here: each time the view is created a first load runs and appends to
        // whatever myDataset already holds, starting after its last id.
        new loadingTask().execute();
        return view;
    }

    // this inner/nested class
    private class loadingTask extends AsyncTask<String, Integer, String> {
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            // Wrapped in try so a missing view does not stop the task; the list stays hidden until
            // onPostExecute decides what to show.
            try {
                loading.setVisibility(View.VISIBLE);
                error_no_internet.setVisibility(View.GONE);
                error_no_news.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                ArrayList<News> al = News.getNewsList(getContext(), lastId(), type, start);

                for (News n : al) {
                    // Called before each item is counted, so adsloop flips when 10, 20 and so on
                    // items are already held, just before the 11th, 21st and so on are added.
                    addAds();
                    myDataset.add(n);
                    total++;
                    start++;

                    try {
                        // One app event is logged per loaded item, not per page.
                        AppEventsLogger logger = AppEventsLogger.newLogger(getActivity());
                        logger.logEvent("News loaded");
                    } catch (Exception ignored) {
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Items added before the failure stay; error is used by onPostExecute only when
                // the list ended up empty.
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // With nothing loaded, error picks the message: a failed request shows the no-internet
            // view, and a request that worked but returned nothing shows the no-news view.
            if (myDataset.size() == 0) {
                if (error) {
                    error_no_internet.setVisibility(View.VISIBLE);
                } else {
                    error_no_news.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            } else {
                error_no_internet.setVisibility(View.GONE);
                error_no_news.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            try {
                // Views in the recycled pool are discarded before the full rebind, so they are not
                // reused for the new items.
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }
            loading.setVisibility(View.GONE);

            mSwipeRefreshLayout.setRefreshing(false);

            // Removing the old listeners first keeps a single endless-scroll listener; without
            // this each load would add another, and one scroll would fetch the next page more than
            // once.
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(mLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    new loadingMoreTask().execute();
                }
            });


            try {
                // Insert an ad placeholder as the second item on single-column layouts
                if (getRowsCount() == 1) {
                    News n = new News();
                    n.setViewType(11);
                    // On an empty list add(1, ...) throws, and the catch skips both the
                    // placeholder and setting putads.
                    myDataset.add(1, n);
                    total++;
                    start++;
                }
                putads = true;

            } catch (Exception ignored) {
            }

        }

    }

    // this inner/nested class
    private class loadingMoreTask extends AsyncTask<String, Integer, String> {

        // the page, added to myDataset on the main thread, where the adapter reads it
        private ArrayList<News> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // Uses lastId and start as they stand when the task runs; start grows here as
                // items arrive, before they reach myDataset, and any failure is ignored, so a
                // failed page simply adds nothing.
                ArrayList<News> al = News.getNewsList(getContext(), lastId(), type, start);

                for (News n : al) {

                    loaded.add(n);
                    total++;
                    start++;

                }

            } catch (Exception ignored) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            myDataset.addAll(loaded);

            try {
                mRecyclerView.getRecycledViewPool().clear();
                mAdapter.notifyDataSetChanged();
            } catch (Exception ignored) {
            }


        }

    }

    /**
     * Flips adsloop each time total is a positive multiple of 10 and otherwise leaves it as is;
     * e.g. at total 10 false becomes true, and at total 20 it turns back to false.
     */
    public void addAds() {
        if (total % 10 == 0 && total > 0) {
            if (adsloop) {
                adsloop = false;
            } else {
                adsloop = true;
            }
        }
    }

    /**
     * Id of the last item, or 0 when the list is empty, where get(-1) throws and the catch keeps
     * the 0.
     */
    public int lastId() {
        int id = 0;

        try {
            id = myDataset.get(myDataset.size() - 1).getId();
        } catch (Exception ignored) {
        }
        return id;
    }

    /**
     * The counters are reset before the new task starts, so its fetch runs with lastId 0 and start
     * 0; adsloop keeps its value.
     */
    public void refreshAll() {
        myDataset.clear();
        mAdapter.notifyDataSetChanged();
        total = 0;
        start = 0;
        new loadingTask().execute();
    }

    /**
     * Same width rule as the dashboard: width in dp divided by 320, rounded down, at least 1; e.g.
     * 720 dp gives 2 columns.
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
