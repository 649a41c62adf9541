/*
 * A RecyclerView that pages. On each scroll it checks whether the last row is visible. If paging
 * is allowed and no page is already being added, it raises a flag, shows progress and asks the
 * listener to load more. The caller owns that flag: it must call setStartAddingPage(false) after a
 * page arrives, or no later page is requested. currentPage is only stored for the caller.
 */
package com.pridetec.radioapp.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.LoadMoreCallback;

/**
 * A RecyclerView that asks its listener for the next page once the last row shows, while adding
 * pages is allowed and no page is being added.
 * <p>
 * Part of YPYLibs.
 */
public class YPYRecyclerView extends RecyclerView {

    private boolean allowAddPage;
    private boolean startAddingPage;
    private int currentPage;
    private OnDBListViewListener listener;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.startAddingPage = startAddingPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setOnDBListViewListener(OnDBListViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager layoutManager = getLayoutManager();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, is checked. For
        // example, with 20 items, a last visible position of 19 meets 19 and triggers loading.
        if (allowAddPage && !startAddingPage && listener != null && layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1) {
            // Set before the callbacks, so scroll events that arrive while loading do not request
            // the same page twice.
            startAddingPage = true;
            listener.showProgress();
            listener.onLoadMore();
        }
    }

    public interface OnDBListViewListener extends LoadMoreCallback {
        void showProgress();

        void hideProgress();
    }
}
