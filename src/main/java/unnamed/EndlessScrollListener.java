/*
 * Watches a RecyclerView's scrolling and asks for the next page when the list nears its end. Its
 * state lives in public counters: loading blocks repeat calls until the item count rises above
 * previousTotalItemCount, and currentPage counts up once per request.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore with the next page number when the last visible row comes within a few rows
 * of the end. The screen loads page 1 itself; after a call it waits until the list grows before
 * calling again, so a load that brings nothing ends the calls.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;
    public int visibleThreshold = 5;
    public int currentPage = 1;
    public int previousTotalItemCount = 0;
    public boolean loading = true;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager instanceof GridLayoutManager) {
            // For a grid the threshold counts items, so it is scaled by the columns: 5 rows of 3
            // columns is 15 items.
            this.visibleThreshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = this.layoutManager.getItemCount();
        int lastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
        // A shorter list means it was cleared: start over from page 1.
        if (totalItemCount < this.previousTotalItemCount) {
            this.currentPage = 1;
            this.previousTotalItemCount = totalItemCount;
            this.loading = true;
        }
        // The count has grown since the last request, so that load has arrived and another may
        // fire.
        if (this.loading && totalItemCount > this.previousTotalItemCount) {
            this.loading = false;
            this.previousTotalItemCount = totalItemCount;
        }
        // E.g. 20 items, last visible position 15, threshold 5: 15 + 5 ≥ 20, so page 2 is
        // requested with 20 as the count.
        if (!this.loading && totalItemCount > 0 && lastVisibleItemPosition + this.visibleThreshold >= totalItemCount) {
            this.currentPage++;
            this.loading = true;
            onLoadMore(this.currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
