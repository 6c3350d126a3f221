package yep.majorapps.breakingnewsglobal;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The layout manager of the news lists and the dashboard.
 */
public class myStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public myStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
