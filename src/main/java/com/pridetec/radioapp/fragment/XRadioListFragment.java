/*
 * A base fragment that loads a list of T in pages on a background executor and shows it in a
 * RecyclerView, with pull-to-refresh, load-more paging, and optional cache or offline modes.
 * setUpUI wires the views and calls startLoadData, which leads to startLoading, then fetchData on
 * a worker thread, then onLoadResult and showItems back on the UI thread. Load-more runs from
 * onLoadMore through onPageLoaded, which appends to the shared items list. Subclasses supply
 * initAdapterView, fetchPage and createAdapter. The flags are restored by restoreArgs and saved by
 * onSaveInstanceState. isDestroyed makes late background results do nothing once the view is gone.
 */
package com.pridetec.radioapp.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.fragment.YPYFragment;
import com.pridetec.radioapp.ypylibs.model.AbstractModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;
import com.pridetec.radioapp.ypylibs.view.YPYRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ExecutorSupplier;
import unnamed.LogUtils;
import unnamed.LoadMoreCallback;
import unnamed.ThemeUtils;
import unnamed.NetworkUtils;
import unnamed.BaseRadioListAdapter;
import unnamed.FragmentBinding;

/**
 * Generic over the row type T; rows that extend AbstractModel also get ad skipping, id lookup and
 * onDestroy cleanup.
 */
public abstract class XRadioListFragment<T> extends YPYFragment<FragmentBinding> implements LoadMoreCallback, YPYRecyclerView.OnDBListViewListener {
    /**
     * When true the recycler gets this fragment as its page listener, and showItems decides
     * whether a next page may be requested.
     */
    private boolean allowMore;
    private boolean allowRefresh = true;
    BaseRadioListAdapter<T> adapter;
    /**
     * Set first thing in onDestroyView and checked by every UI-thread callback that a worker
     * posts.
     */
    private boolean isDestroyed;
    protected MainActivity mainActivity;
    /**
     * The list currently shown; load-more appends to it, and it may be the same object the data
     * manager caches for type.
     */
    ArrayList<T> items;
    /**
     * Page size used as the fetch limit and as the "full page" threshold; setUpUI overwrites it
     * from a string resource.
     */
    int numberItemPerPage = 10;
    /**
     * Upper bound on the recycler's page counter; paging stops once it is reached.
     */
    private int maxPage = 30;
    /**
     * With readCache and a type above 0, the first load may come from the data manager and fetched
     * pages are stored there.
     */
    private boolean readCache;
    /**
     * Key into the data manager's lists; the default -1 turns off every cache path, since they all
     * need type > 0.
     */
    int type = -1;
    private boolean isTab;
    private boolean allowShowNoData;
    /**
     * When true, fetchData never calls fetchPage and the shown list is never destroyed by this
     * fragment.
     */
    private boolean offlineData;
    /**
     * When a fetch fails, fall back to the cached list and show it instead of an error.
     */
    private boolean cacheWhenNoData;

    @Override
    protected FragmentBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBinding.inflate(inflater, container, false);
    }


    @Override
    public void onLoadMore() {
        // Without a connection the footer and swipe spinner are hidden and
        // setStartAddingPage(false) ends the attempt, so the recycler can ask again later.
        if (!NetworkUtils.isOnline(this.mainActivity)) {
            hideProgress();
            viewBinding.swipeRefreshLayout.setRefreshing(false);
            this.mainActivity.showToast(R.string.info_lose_internet);
            viewBinding.recyclerView.setStartAddingPage(false);
            return;
        }
        // The background task counts a copy, since the UI thread may change or drop the list.
        final ArrayList<T> items = this.items != null ? new ArrayList<>(this.items) : null;
        // Runs off the UI thread; only the copy and the final fields are read here, and the result
        // is handed back through runOnUiThread.
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            int size = 0;
            if (items != null) {
                size = items.size();
            }
            // ad items are not counted in the server offset
            if (items != null) {
                for (T item : items) {
                    if ((item instanceof AbstractModel) && ((AbstractModel) item).isAd()) {
                        size--;
                    }
                }
            }
            // The offset is the count of real rows, e.g. 12 shown rows with 2 ads gives offset 10,
            // so the next request starts at row 10.
            int offset = size;
            ResultModel<T> fetchedPage = fetchPage(offset, numberItemPerPage);
            ArrayList<T> fetchedItems = null;
            // A null or not-ok result counts as zero rows, so paging stops in onPageLoaded.
            if (fetchedPage != null && fetchedPage.isResultOk()) {
                fetchedItems = fetchedPage.getListModels();
            }
            int count = 0;
            if (fetchedItems != null) {
                count = fetchedItems.size();
            }
            ArrayList<T> transformedItems = transformItems(fetchedItems, true);
            // A full page (e.g. 10 rows for a page size of 10) suggests more may follow; a short
            // page ends paging.
            boolean isLoadOkNumberItem = count >= numberItemPerPage;
            int numberItem = count;
            mainActivity.runOnUiThread(() -> onPageLoaded(isLoadOkNumberItem, numberItem, transformedItems, offset));
        });
    }

    /**
     * Hook that runs on the worker thread before items reach the UI; isLoadMore tells a next page
     * from a first load. The default returns the list unchanged.
     */
    ArrayList<T> transformItems(ArrayList<T> items, boolean isLoadMore) {
        return items;
    }

    /**
     * Asks the data manager for its in-memory list for type, and only if that is null has it read
     * the cache and asks again; the result can still be null.
     */
    private ArrayList<T> getCachedItems() {
        ArrayList<T> items = mainActivity.dataManager.getListData(type);
        if (items == null) {
            mainActivity.dataManager.readListCache(type);
            items = mainActivity.dataManager.getListData(type);
        }
        return items;
    }

    /**
     * Removes only the first AbstractModel whose id matches, then redraws through onShow on the UI
     * thread. An id of 0, an empty list, or no adapter does nothing.
     */
    public void removeItemById(long id) {
        try {
            if (!this.isDestroyed && this.adapter != null && this.items != null && this.items.size() > 0) {
                if (id != 0) {
                    Iterator<T> iterator = this.items.iterator();
                    while (iterator.hasNext()) {
                        T item = iterator.next();
                        if ((item instanceof AbstractModel) && ((AbstractModel) item).getId() == id) {
                            iterator.remove();
                            mainActivity.runOnUiThread(this::onShow);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread with the page built in onLoadMore; numberItem is the fetched count
     * before transformItems.
     */
    private void onPageLoaded(final boolean isLoadOkNumberItem, final int numberItem, final ArrayList<T> items, final int startIndex) {
        try {
            if (!this.isDestroyed) {
                boolean isAllowLoadPage;
                hideProgress();
                // Both conditions must hold: e.g. with maxPage 30, a full page while the counter
                // is 30 still stops paging.
                if (isLoadOkNumberItem && viewBinding.recyclerView.getCurrentPage() < this.maxPage) {
                    isAllowLoadPage = true;
                } else {
                    isAllowLoadPage = false;
                }
                LogUtils.logD("LiveRadio", "=========>isLoadOkNumberItem=" + isLoadOkNumberItem + "==>isAllowLoadPage=" + isAllowLoadPage);
                viewBinding.recyclerView.setAllowAddPage(isAllowLoadPage);
                if (isAllowLoadPage) {
                    viewBinding.recyclerView.setCurrentPage(viewBinding.recyclerView.getCurrentPage() + 1);
                }
                if (numberItem > 0) {
                    this.items.addAll(items);
                    if (this.adapter != null) {
                        // The new rows are the last ones, after any header row.
                        this.adapter.notifyItemRangeInserted(this.adapter.getItemCount() - numberItem, numberItem);
                    }
                    // The grown list is written back to the data manager's cache for type.
                    this.mainActivity.dataManager.saveListCache(this.type);
                }
                viewBinding.recyclerView.setStartAddingPage(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-to-refresh handler. It is ignored while the first-load spinner shows, or while a
     * load-more footer is visible and paging is on; otherwise it refetches the first page and
     * keeps the list on screen.
     */
    void onRefreshRequested() {
        if (this.mainActivity != null) {
            if (viewBinding.progressBar.getVisibility() == View.VISIBLE) {
                viewBinding.swipeRefreshLayout.setRefreshing(false);
            } else if (!this.allowMore || viewBinding.layoutLoadMore.getRoot().getVisibility() != View.VISIBLE) {
                startLoading(true, false);
            } else {
                viewBinding.swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Only lists whose first row is a RadioModel are updated; the data manager returns the changed
     * position or a negative value, and only a position of 0 or more is redrawn.
     */
    public void updateRadioItem(long id, boolean isRadioAlive) {
        int position;
        if (this.mainActivity != null && this.items != null && this.items.size() > 0) {
            if (this.items.get(0) instanceof RadioModel && (position = this.mainActivity.dataManager.updatePlayingState((ArrayList) this.items, id, isRadioAlive)) >= 0) {
                this.mainActivity.runOnUiThread(() -> onItemChangedAt(position));
            }
        }
    }

    /**
     * Routes through onAction so the base class sees the change and the adapter redraws just that
     * row.
     */
    private void onItemChangedAt(final int position) {
        onAction(position);
    }

    @Override
    public void onDestroyView() {
        // Set before anything else so results still in flight from fetchData or onLoadMore are
        // dropped in onLoadResult and onPageLoaded.
        this.isDestroyed = true;
        try {
            // Offline and cached lists are left intact, since they belong to the shared data
            // manager rather than to this fragment.
            if (!this.offlineData && !this.readCache) {
                clearItems();
                viewBinding.swipeRefreshLayout.setRefreshing(false);
                viewBinding.swipeRefreshLayout.setEnabled(false);
                viewBinding.recyclerView.setAdapter(null);
                if (this.items != null) {
                    this.items.clear();
                    this.items = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    /**
     * Refresh passes (true, false) to keep the list shown; the first load passes (false, true) to
     * hide it behind the spinner.
     */
    private void startLoading(final boolean isOnlyUpdate, boolean isClear) {
        if (isOnlyUpdate) {
            // Lets the recycler lay out again in case layout was suppressed.
            viewBinding.recyclerView.suppressLayout(false);
        }
        if (isClear) {
            viewBinding.recyclerView.setVisibility(View.GONE);
            showLoadingIndicator(true);
        }
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> fetchData(isOnlyUpdate));
    }

    /**
     * Runs on a worker thread and picks the source. Cached items are read only for offline data,
     * or for a first load with readCache, type > 0 and no connection. e.g. readCache, type 3,
     * offline, first load: items come from cache, no request is made and isLoadOk becomes false.
     */
    private void fetchData(boolean isOnlyUpdate) {
        boolean isLoadOk = true;
        ArrayList<T> items = null;
        if (!this.offlineData && (isOnlyUpdate || !this.readCache || this.type <= 0 || NetworkUtils.isOnline(mainActivity))) {
            items = null;
        } else {
            items = getCachedItems();
        }
        ResultModel<T> dataPage = null;
        // A request is made unless the data is offline or a cached list was found on a first load;
        // a refresh always fetches.
        if (this.offlineData || !(items == null || isOnlyUpdate)) {
            isLoadOk = false;
        } else {
            dataPage = fetchPage(0, this.numberItemPerPage);
            if (dataPage == null || !dataPage.isResultOk()) {
                // On a failed fetch, cacheWhenNoData replaces the result with the cached list,
                // which may be null.
                if (this.cacheWhenNoData) {
                    items = getCachedItems();
                }
            } else {
                // The fetched page replaces the data manager's list for type, and that stored list
                // is what gets shown, so the fragment and the cache share one object.
                if (this.readCache && this.type > 0) {
                    mainActivity.dataManager.setListData(type, dataPage.getListModels());
                    items = mainActivity.dataManager.getListData(type);
                }
                if (items == null || items.size() == 0) {
                    items = dataPage.getListModels();
                }
            }
        }
        // currentItems may be null when nothing was found; showItems and onLoadResult handle that.
        ArrayList<T> currentItems = transformItems(items, false);
        final boolean finalIsLoadOk = isLoadOk;
        ResultModel<T> finalDataPage = dataPage;
        mainActivity.runOnUiThread(() -> onLoadResult(finalIsLoadOk, finalDataPage, currentItems));
    }

    /**
     * isLoadOk false means no request was made, so the cached or offline items are shown as they
     * are.
     */
    private void onLoadResult(final boolean isLoadOk, ResultModel<T> response, final ArrayList<T> items) {
        try {
            if (!this.isDestroyed) {
                showLoadingIndicator(false);
                viewBinding.swipeRefreshLayout.setRefreshing(false);
                // Items are shown when no request was made or the response is ok, and after a
                // failure only with cacheWhenNoData; otherwise an error message is shown.
                if (!isLoadOk || (response != null && response.isResultOk())) {
                    showItems(items);
                } else if (this.cacheWhenNoData) {
                    showItems(items);
                } else {
                    String msg = null;
                    if (response != null) {
                        msg = response.getMsg();
                    }
                    // Without a server message, the text is chosen by the current connection: lost
                    // internet when offline, server error when online.
                    if (TextUtils.isEmpty(msg)) {
                        showErrorMessage(!NetworkUtils.isOnline(this.mainActivity) ? R.string.info_lose_internet : R.string.info_server_error);
                    } else {
                        showMessageText(msg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the adapter from scratch each time, e.g. after a refresh.
     */
    private void showItems(ArrayList<T> items) {
        if (!this.isDestroyed) {
            // The old adapter is detached before the old rows are destroyed, so it does not draw
            // rows that are being released.
            viewBinding.recyclerView.setAdapter(null);
            // With offline data, or when the new list is the one already shown, the old items are
            // not destroyed, because they may be the shared cached list.
            if (!offlineData && this.items != items) {
                clearItems();
                if (this.items != null) {
                    this.items.clear();
                    this.items = null;
                }
            }

            int count = 0;
            this.items = items;
            if (items != null) {
                count = items.size();
            }
            // An empty but non-null list still gets an adapter when allowShowNoData is on; a null
            // list never does.
            if (count > 0 || (this.allowShowNoData && this.items != null)) {
                viewBinding.recyclerView.setVisibility(View.VISIBLE);
                this.adapter = createAdapter(items);
                if (this.adapter != null) {
                    viewBinding.recyclerView.setAdapter(this.adapter);
                }
                if (this.allowMore) {
                    // The counter advances only when a further page is allowed, matching what
                    // onPageLoaded does for later pages.
                    boolean isAllowAddPage = canLoadMorePages(count);
                    viewBinding.recyclerView.setAllowAddPage(isAllowAddPage);
                    if (isAllowAddPage) {
                        viewBinding.recyclerView.setCurrentPage(viewBinding.recyclerView.getCurrentPage() + 1);
                    }
                }
            }
            // With allowShowNoData off, the "no data" text tracks whether the list is empty.
            if (!this.allowShowNoData) {
                updateEmptyState();
            }
        }
    }

    /**
     * Lays the recycler out as one horizontal row of fixed size.
     */
    protected void setupLayoutManager(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.mainActivity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private boolean isListScrolling() {
        try {
            // Dragging and settling both count as scrolling.
            return viewBinding.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Calls onDestroy on each AbstractModel row but leaves them in the list; callers clear or drop
     * the list afterwards.
     */
    private void clearItems() {
        if (this.items != null && this.items.size() > 0) {
            for (T item : this.items) {
                if (item instanceof AbstractModel) {
                    ((AbstractModel) item).onDestroy();
                }
            }
        }
    }

    /**
     * Same as applyDivider with two columns.
     */
    void setupDivider(int divider) {
        applyDivider(divider, 2);
    }

    /**
     * Type 1 and 3 give a grid with a large or small divider, 2 and 4 a list with no divider or a
     * small one, 5 a two-column staggered grid; any other value only sets the padding.
     */
    void applyDivider(int type, int spanCount) {
        try {
            final int marginScreen = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
            int smallMargin = getResources().getDimensionPixelOffset(R.dimen.small_margin);

            Drawable largeDivider;
            Drawable smallDivider;
            switch (type) {
                case 3:
                case 1:
                    largeDivider = null;
                    smallDivider = null;
                    // A failing drawable lookup is logged and the grid is still set up with a null
                    // divider.
                    try {
                        if (type == 1) {
                            largeDivider = this.mainActivity.getDrawableById(R.drawable.alpha_divider_large_verti);
                        } else {
                            smallDivider = this.mainActivity.getDrawableById(R.drawable.alpha_divider_small_verti);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainActivity.setUpRecyclerViewAsGrid(viewBinding.recyclerView, spanCount, type == 1 ? largeDivider : smallDivider, null);
                    GridLayoutManager layout = (GridLayoutManager) viewBinding.recyclerView.getLayoutManager();
                    if (layout != null) {
                        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                RecyclerView.Adapter adapter = viewBinding.recyclerView.getAdapter();
                                // Rows whose view type is -1 take the whole row (spanCount
                                // columns); all other rows take one column, as does every row
                                // while no adapter is set.
                                if (adapter == null || adapter.getItemViewType(position) != -1) {
                                    return 1;
                                }
                                return spanCount;
                            }
                        });
                        break;
                    }
                    break;
                case 2:
                case 4:
                    largeDivider = null;
                    mainActivity.setUpRecyclerViewAsList(viewBinding.recyclerView, type == 4 ? this.mainActivity.getDrawableById(R.drawable.alpha_divider_small_verti) : largeDivider);
                    break;
                case 5:
                    mainActivity.setUpRecyclerViewAsStaggeredGrid(viewBinding.recyclerView, 2, this.mainActivity.getDrawableById(R.drawable.alpha_divider_small_verti), null);
                    break;
                default:
                    break;
            }
            // Every type except 2 gets side and top padding, including values with no layout case.
            if (type != 2) {
                viewBinding.recyclerView.setPadding(smallMargin, marginScreen, smallMargin, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorMessage(int messageId) {
        Context context = this.mainActivity;
        if (context != null) {
            showMessageText(context.getString(messageId));
        }
    }

    /**
     * Before any list exists the message takes the empty-text area; once a list is shown it stays,
     * the text is hidden and the message goes to a toast instead.
     */
    private void showMessageText(String problemMsg) {
        viewBinding.tvNoResult.setText(problemMsg);
        if (this.adapter == null) {
            viewBinding.tvNoResult.setVisibility(View.VISIBLE);
        } else {
            viewBinding.tvNoResult.setVisibility(View.GONE);
            this.mainActivity.showToast(problemMsg);
        }
    }


    /**
     * Hiding the spinner does not bring the list back; showItems makes the recycler visible again.
     */
    protected void showLoadingIndicator(boolean isLoadEnable) {
        viewBinding.progressBar.setVisibility(isLoadEnable ? View.VISIBLE : View.GONE);
        if (isLoadEnable) {
            viewBinding.recyclerView.setVisibility(View.GONE);
            viewBinding.layoutContent.setVisibility(View.GONE);
            viewBinding.tvNoResult.setVisibility(View.GONE);
        }
    }

    /**
     * Integer division counts pages: with 10 per page and maxPage 30, 10 rows allow more (1 < 30),
     * 300 rows stop (30 >= 30), and 7 rows stop as a short page.
     */
    private boolean canLoadMorePages(int countItems) {
        boolean isLessThanMaxItems;
        boolean isLoadOkNumberItems = true;
        if (countItems / this.numberItemPerPage >= this.maxPage) {
            isLessThanMaxItems = false;
        } else {
            isLessThanMaxItems = true;
        }
        if (countItems < this.numberItemPerPage) {
            isLoadOkNumberItems = false;
        }
        return isLessThanMaxItems && isLoadOkNumberItems;
    }

    /**
     * The text is set only when there is no data; otherwise it is just hidden.
     */
    private void updateEmptyState() {
        boolean isDataAvailable = this.items != null && this.items.size() > 0;
        viewBinding.tvNoResult.setVisibility(isDataAvailable ? View.GONE : View.VISIBLE);
        if (!isDataAvailable) {
            viewBinding.tvNoResult.setText(R.string.title_no_data);
        }
    }

    /**
     * Shows and hides the load-more footer; onRefreshRequested and onBackPressed read its
     * visibility as "a page load is running".
     */
    @Override
    public void hideProgress() {
        viewBinding.layoutLoadMore.getRoot().setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        viewBinding.layoutLoadMore.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The keys and defaults here must stay in step with restoreArgs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", this.type);
        outState.putBoolean("allow_more", this.allowMore);
        outState.putBoolean("read_cache", this.readCache);
        outState.putBoolean("is_tab", this.isTab);
        outState.putBoolean("allow_refresh", this.allowRefresh);
        outState.putBoolean("allow_show_no_data", this.allowShowNoData);
        outState.putInt("number_item_page", this.numberItemPerPage);
        outState.putInt("max_page", this.maxPage);
        outState.putBoolean("offline_data", this.offlineData);
        outState.putBoolean("cache_when_no_data", this.cacheWhenNoData);
    }

    @Override
    public void setUpUI() {
        // mainActivity is set first, because the theme, the tab check and loading all use it.
        this.mainActivity = (MainActivity) requireActivity();
        // Both values come from string resources parsed as ints, and they replace any values
        // restored by restoreArgs.
        this.numberItemPerPage = Integer.parseInt(getString(R.string.number_item_per_page));
        this.maxPage = Integer.parseInt(getString(R.string.max_page));
        viewBinding.swipeRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
        viewBinding.swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.light_color_accent));
        viewBinding.swipeRefreshLayout.setEnabled(this.allowRefresh);
        // The subclass sets up the recycler before the theme is applied and before loading can
        // attach an adapter.
        initAdapterView();
        applyTheme(ThemeUtils.isDarkMode(this.mainActivity));
        if (this.allowMore) {
            viewBinding.recyclerView.setOnDBListViewListener(this);
        }
        // A tab that is not selected waits; a later startLoadData call starts its load.
        if (!this.isTab || isSelectedTab()) {
            startLoadData();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is taken while a load-more is showing (unless the data is offline), while the
        // first load is running, or while the list is scrolling.
        if (!this.offlineData && viewBinding.layoutLoadMore.getRoot().getVisibility() == View.VISIBLE) {
            return true;
        }
        if (viewBinding.progressBar.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (isListScrolling()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Asks the activity's tab manager whether this fragment is the selected tab.
     */
    private boolean isSelectedTab() {
        return mainActivity.tabManager.isSelected(this);
    }

    public abstract void initAdapterView();

    /**
     * Called on a worker thread with a row offset and a row count; a null or not-ok result is
     * treated as a failure.
     */
    public abstract ResultModel<T> fetchPage(int offset, int limit);

    /**
     * Called on the UI thread with the list to show; a null result leaves the recycler without an
     * adapter.
     */
    public abstract BaseRadioListAdapter<T> createAdapter(ArrayList<T> arrayList);

    /**
     * Redraws the whole list, used after a row is removed.
     */
    @Override
    public void onShow() {
        super.onShow();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
            if (!this.allowShowNoData) {
                updateEmptyState();
            }
        }
    }

    /**
     * Redraws a single row after its state changes, for example from updateRadioItem.
     */
    @Override
    public void onAction(int position) {
        super.onAction(position);
        if (this.adapter != null) {
            this.adapter.notifyItemChanged(position);
        }
    }

    /**
     * A missing key falls back to the same defaults as the fields; page size and max page keep
     * their current values.
     */
    @Override
    public void restoreArgs(Bundle savedInstanceState) {
        super.restoreArgs(savedInstanceState);
        if (savedInstanceState != null) {
            this.type = savedInstanceState.getInt("type", -1);
            this.allowMore = savedInstanceState.getBoolean("allow_more", false);
            this.readCache = savedInstanceState.getBoolean("read_cache", false);
            this.isTab = savedInstanceState.getBoolean("is_tab", false);
            this.allowRefresh = savedInstanceState.getBoolean("allow_refresh", true);
            this.allowShowNoData = savedInstanceState.getBoolean("allow_show_no_data", false);
            this.numberItemPerPage = savedInstanceState.getInt("number_item_page", this.numberItemPerPage);
            this.maxPage = savedInstanceState.getInt("max_page", this.maxPage);
            this.offlineData = savedInstanceState.getBoolean("offline_data", false);
            this.cacheWhenNoData = savedInstanceState.getBoolean("cache_when_no_data", false);
        }
    }

    @Override
    public void startLoadData() {
        super.startLoadData();
        // A full load runs unless the data was loaded already.
        if (this.mainActivity != null && !isLoadedData()) {
            // The loaded flag is set before the load starts, so a second call, e.g. reselecting
            // the tab, does not start a second load.
            setLoadedData(true);
            startLoading(false, true);
        }
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        // Before setUpUI has set mainActivity this only calls the base class; afterwards it
        // recolors the spinner, footer and empty text for the light or dark theme.
        super.applyTheme(isDarkTheme);
        try {
            if (this.mainActivity != null) {
                int progressColor = ContextCompat.getColor(this.mainActivity, isDarkTheme ? R.color.dark_progressbar_color : R.color.light_progressbar_color);
                int accentColor = ContextCompat.getColor(this.mainActivity, isDarkTheme ? R.color.dark_color_accent : R.color.light_color_accent);
                int progressBackgroundColor = ContextCompat.getColor(this.mainActivity, isDarkTheme ? R.color.dark_load_more_bg_color : R.color.light_load_more_bg_color);
                int textColor = ContextCompat.getColor(this.mainActivity, isDarkTheme ? R.color.dark_text_main_color : R.color.light_text_main_color);
                viewBinding.swipeRefreshLayout.setColorSchemeColors(accentColor);
                viewBinding.progressBar.setProgressColor(progressColor);
                viewBinding.layoutLoadMore.progressBar.setProgressColor(progressColor);
                viewBinding.layoutLoadMore.layoutContainer.setBackgroundColor(progressBackgroundColor);
                viewBinding.layoutLoadMore.tvLoadMore.setTextColor(textColor);
                viewBinding.tvNoResult.setTextColor(textColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<T> validateItems(ArrayList<T> fetchedItems, boolean isLoadMore) {
        try {
            if (fetchedItems != null && fetchedItems.size() > 0) {
                if (!(this.mainActivity == null || this.mainActivity.isFinishingApp())) {
                    if (isLoadMore) {
                        if (this.items != null) {
                            this.items.size();
                        }
                    }
                    fetchedItems.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fetchedItems;
    }
}
