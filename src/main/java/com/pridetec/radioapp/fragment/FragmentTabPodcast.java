/*
 * Shows podcasts in one list, either trending or search results, chosen by searchQuery: an empty
 * query asks RadioRepository for the top list, and a non-empty one asks for a keyword search.
 * initAdapterView inflates the search bar once. Its keyboard search action sets the query and
 * reloads, and onBackPressed clears the query and reloads trending. The query survives recreation
 * through the "search_data" key, written in onSaveInstanceState and read in restoreArgs.
 * createAdapter hides the trending header while a search is active and relies on searchBinding
 * from initAdapterView.
 */
package com.pridetec.radioapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingUtil;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.PodCastModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.BaseRadioListAdapter;
import unnamed.ItemFormSearchBinding;
import unnamed.NetworkUtils;
import unnamed.PodcastListAdapter;
import unnamed.RadioRepository;
import unnamed.ThemeUtils;

/**
 * Class FragmentTabPodcast
 * fetches the trending or searched PodCastModels and displays them
 */
public class FragmentTabPodcast extends XRadioListFragment<PodCastModel> {

    /**
     * Null or empty means trending; it is set from the search input or from the restored bundle.
     */
    private String searchQuery;
    /**
     * Built from the corner_radius dimension in initAdapterView and passed to each new
     * PodcastListAdapter.
     */
    private RoundedCornersTransformation cornerTransform;
    private ItemFormSearchBinding searchBinding;

    @Override
    ArrayList<PodCastModel> transformItems(ArrayList<PodCastModel> items, boolean forceNoExpand) {
        return validateItems(items, forceNoExpand);
    }

    @Override
    public ResultModel<PodCastModel> fetchPage(int nextPage, int itemsPerPage) {
        if (NetworkUtils.isOnline(mainActivity)) {
            // An empty query sends isTop as true, so one repository call serves both trending and
            // search.
            boolean isTop = TextUtils.isEmpty(searchQuery);
            return RadioRepository.getPodcasts(mainActivity, nextPage, itemsPerPage, isTop, searchQuery);
        }
        // Offline returns null and leaves the query unchanged.
        return null;
    }

    @Override
    public void initAdapterView() {
        setupDivider(2);
        int radius = mainActivity.getResources().getDimensionPixelOffset(R.dimen.corner_radius);
        // The second argument is the margin; 0 rounds the image at its own edges.
        cornerTransform = new RoundedCornersTransformation(radius, 0);
        // All padding is removed so the list reaches the container edges.
        viewBinding.contentContainer.setPadding(0, 0, 0, 0);
        inflateSearchBar(ThemeUtils.isDarkMode(mainActivity));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved when no search is active, so restoreArgs reads null and trending is
        // shown.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_data", searchQuery);
        }
    }

    @Override
    public void restoreArgs(Bundle bundle) {
        super.restoreArgs(bundle);
        if (bundle != null) {
            // A missing key leaves the query null, so trending is shown.
            searchQuery = bundle.getString("search_data");
        }
    }

    @Override
    public boolean onBackPressed() {
        // an active search is cleared first and the trending list is shown again
        if (!TextUtils.isEmpty(searchQuery)) {
            // Clearing the query and the input, then calling startLoadData, reloads the trending
            // list; returning true reports the request as handled.
            searchQuery = null;
            // The input is emptied too, so the bar does not keep showing the old keyword over the
            // trending list.
            searchBinding.searchInput.setText("");
            // The loaded flag is reset before the load starts, in the same order used when a new
            // search is submitted.
            setLoadedData(false);
            startLoadData();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void applyTheme(boolean mDarkMode) {
        super.applyTheme(mDarkMode);
        int textColor = ContextCompat.getColor(mainActivity, mDarkMode ? R.color.dark_text_main_color : R.color.light_text_main_color);
        int textSubColor = ContextCompat.getColor(mainActivity, mDarkMode ? R.color.dark_text_second_color : R.color.light_text_second_color);
        if (searchBinding != null) {
            searchBinding.titleText.setTextColor(textColor);
            // headerText is null-checked because the binding may lack that view in some layouts.
            if (searchBinding.headerText != null) {
                searchBinding.headerText.setTextColor(textColor);
            }
            searchBinding.searchInput.setTextColor(textColor);
            searchBinding.searchInput.setHintTextColor(textSubColor);
            ImageViewCompat.setImageTintList(searchBinding.searchIcon, ContextCompat.getColorStateList(mainActivity, mDarkMode ? R.color.dark_text_hint_color : R.color.light_text_hint_color));
            searchBinding.searchContainer.setBackgroundResource(mDarkMode ? R.drawable.bg_dark_edit_search : R.drawable.bg_light_edit_search);
        }
    }

    @Override
    public BaseRadioListAdapter<PodCastModel> createAdapter(ArrayList<PodCastModel> items) {
        // The search bar's container is made visible only once an adapter is created.
        viewBinding.searchContainer.setVisibility(View.VISIBLE);
        // The trending header shows only when no search is active.
        if (searchBinding.headerText != null) {
            searchBinding.headerText.setVisibility(TextUtils.isEmpty(searchQuery) ? View.VISIBLE : View.GONE);
        }
        // Search mode is switched on for the activity whether or not a query is set.
        mainActivity.setSearchMode(true);

        BaseRadioListAdapter<PodCastModel> adapter = new PodcastListAdapter(mainActivity, items, cornerTransform);
        adapter.setOnItemClickListener(this::onPodcastClick);

        return adapter;
    }

    private void onPodcastClick(PodCastModel item) {
        mainActivity.goToPodcast(item);
    }

    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard search action is handled; other actions return false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            NetworkUtils.hideSoftKeyboard(mainActivity, searchBinding.searchInput);
            String keyword = "";
            // getText can be null, so the keyword falls back to an empty string.
            if (searchBinding.searchInput.getText() != null) {
                keyword = searchBinding.searchInput.getText().toString();
            }
            if (!TextUtils.isEmpty(keyword)) {
                mainActivity.setSearchMode(true);
                // Setting the query and then calling startLoadData causes a reload with search
                // results; an empty keyword changes nothing.
                searchQuery = keyword;
                setLoadedData(false);
                startLoadData();
            }
            // The action is consumed even when the keyword is empty, after the keyboard has been
            // hidden.
            return true;
        }
        return false;
    }

    private void inflateSearchBar(boolean darkMode) {
        // Inflated against searchContainer for layout params, then attached explicitly by addView
        // below.
        searchBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_form_search, viewBinding.searchContainer, false);
        if (darkMode) {
            int textColor = ContextCompat.getColor(mainActivity, R.color.dark_text_main_color);
            int textSubColor = ContextCompat.getColor(mainActivity, R.color.dark_text_second_color);
            searchBinding.titleText.setTextColor(textColor);
            if (searchBinding.headerText != null) {
                searchBinding.headerText.setTextColor(textColor);
            }
            searchBinding.searchInput.setTextColor(textColor);
            searchBinding.searchInput.setHintTextColor(textSubColor);
            searchBinding.searchContainer.setBackgroundResource(R.drawable.bg_dark_edit_search);
            // The podcast hint is set only in dark mode; in light mode the layout's own hint
            // stays.
            searchBinding.searchInput.setHint(R.string.info_hint_search_podcast);
            ImageViewCompat.setImageTintList(searchBinding.searchIcon, ContextCompat.getColorStateList(mainActivity, R.color.dark_text_second_color));
        }
        if (searchBinding.headerText != null) {
            searchBinding.headerText.setText(R.string.title_trending_podcasts);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewBinding.searchContainer.addView(searchBinding.getRoot(), lp);

        // Keyboard actions from the input are routed to onSearchEditorAction.
        searchBinding.searchInput.setOnEditorActionListener(this::onSearchEditorAction);
    }
}
