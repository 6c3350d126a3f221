package yep.majorapps.breakingnewsglobal.tools;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Asks for the next page when the list is scrolled near its end. It asks once per size of the
 * list: the next call waits until the list has grown.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // How many items may still be below the last visible one when the next page is asked for.
    private static final int VISIBLE_THRESHOLD = 5;

    private StaggeredGridLayoutManager mLayoutManager;
    private int currentPage = 0;
    // The list size when onLoadMore was last called.
    private int previousTotalItemCount = 0;

    public EndlessRecyclerViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        // The list was emptied or shortened (a refresh): count the pages again.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
        }
        if (totalItemCount > previousTotalItemCount
                && lastVisibleItemPosition() + VISIBLE_THRESHOLD >= totalItemCount) {
            previousTotalItemCount = totalItemCount;
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    // The highest last visible position over all the spans.
    private int lastVisibleItemPosition() {
        int last = -1;
        for (int position : mLayoutManager.findLastVisibleItemPositions(null)) {
            if (position > last) {
                last = position;
            }
        }
        return last;
    }

    /**
     * Called with the page to load (1 for the first call) and the list's current size.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}
