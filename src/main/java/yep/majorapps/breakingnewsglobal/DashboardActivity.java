package yep.majorapps.breakingnewsglobal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;

import yep.majorapps.breakingnewsglobal.data.DBS;
import yep.majorapps.breakingnewsglobal.fragments.dashboardFragment;
import yep.majorapps.breakingnewsglobal.fragments.newsFragment;
import yep.majorapps.breakingnewsglobal.models.Setting;
import yep.majorapps.breakingnewsglobal.models.Topic;
import yep.majorapps.breakingnewsglobal.tools.Banned;
import yep.majorapps.breakingnewsglobal.tools.Tools;

/**
 * Main screen: pages the user swipes between, the sections dashboard first, then the news of each
 * followed topic.
 */
public class DashboardActivity extends AppCompatActivity {

    private ViewPager mViewPager;
    private View dsloading;
    private ArrayList<Topic> topics = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        Tools.setLangue(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        dsloading = findViewById(R.id.dsloading);

        topics.addAll(DBS.getInstance(this).followedTopics());

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The fragments load once per view, so every page keeps its view while the dashboard is open.
        mViewPager.setOffscreenPageLimit(topics.size() + 1);
        mViewPager.setAdapter(new pagesAdapter(getSupportFragmentManager()));

        // a stored ban opens BannedActivity
        Banned.autoWork(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapters show dsloading when an article is opened.
        dsloading.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    /**
     * Settings and the account screen come back by opening a new dashboard, so this one closes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        Intent intent = null;
        if (item.getItemId() == R.id.action_settings) {
            intent = new Intent(this, SettingsActivity.class);
        } else if (item.getItemId() == R.id.action_account) {
            intent = new Intent(this, LoginActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
            finish();
            ret = true;
        }
        return ret;
    }

    /**
     * The mode NewsAdapter takes: 1 (every row large) unless the advanced display mode (setting
     * 10) is on, which gives 0 (small rows mixed with large ones).
     */
    public static int getMode(Context context) {
        return Setting.checkSetting(10, context, false) ? 0 : 1;
    }

    private class pagesAdapter extends FragmentPagerAdapter {

        pagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                dashboardFragment fragment = new dashboardFragment();
                fragment.init(dsloading);
                return fragment;
            }
            newsFragment fragment = new newsFragment();
            fragment.init(topics.get(position - 1).getId(), dsloading);
            return fragment;
        }

        @Override
        public int getCount() {
            return topics.size() + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return getResources().getString(R.string.Top_stories);
            }
            return topics.get(position - 1).getTitle();
        }
    }
}
