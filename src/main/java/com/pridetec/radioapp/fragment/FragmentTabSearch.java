/*
 * Shows all genres in a three-column grid under a search bar and a header with two country
 * shortcuts. fetchPage ignores its page arguments and returns the whole genre result from
 * RadioRepository, or null when offline. initAdapterView inflates the search bar into
 * searchContainer and builds genreHeader, so it must run before createAdapter, which hands the
 * header's root to GenreListAdapter. A submitted keyword clears the input and goes to the
 * activity's search screen, and the two header views open the countries list with opposite
 * type_country flags.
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
import com.pridetec.radioapp.model.GenreModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRadioListAdapter;
import unnamed.GenreListAdapter;
import unnamed.ItemFormSearchBinding;
import unnamed.ItemHeaderSearchBinding;
import unnamed.NetworkUtils;
import unnamed.RadioRepository;
import unnamed.ThemeUtils;

/**
 * Class FragmentTabSearch
 * fetches all GenreModels and displays them below a search form
 */
public class FragmentTabSearch extends XRadioListFragment<GenreModel> {

    private ItemHeaderSearchBinding genreHeader;
    private ItemFormSearchBinding searchBinding;

    @Override
    public ResultModel<GenreModel> fetchPage(int nextPage, int itemsPerPage) {
        if (NetworkUtils.isOnline(mainActivity)) {
            // nextPage and itemsPerPage are not used, so every call requests the full genre list.
            return RadioRepository.getGenres(mainActivity);
        }
        return null;
    }

    @Override
    public void initAdapterView() {
        // The same column count is passed for both arguments of applyDivider.
        int columnSize = 3;
        applyDivider(columnSize, columnSize);
        int offset = getResources().getDimensionPixelOffset(R.dimen.small_margin);
        // Only horizontal padding of small_margin is applied; top and bottom stay at 0.
        viewBinding.contentContainer.setPadding(offset, 0, offset, 0);
        boolean darkMode = ThemeUtils.isDarkMode(mainActivity);
        inflateSearchBar(darkMode);
        inflateHeader(darkMode);
    }

    @Override
    public void onAction(int position) {
        // the genre header takes the first adapter position
        if (genreHeader != null) {
            // For example, with the header present, position 2 is passed on as 3.
            position++;
        }
        super.onAction(position);
    }

    @Override
    public void applyTheme(boolean mDarkMode) {
        super.applyTheme(mDarkMode);

        int textColor = ContextCompat.getColor(mainActivity, mDarkMode ? R.color.dark_text_main_color : R.color.light_text_main_color);
        int textSubColor = ContextCompat.getColor(mainActivity, mDarkMode ? R.color.dark_text_second_color : R.color.light_text_second_color);
        // Header and search bar are each null-checked, since applyTheme may run before
        // initAdapterView has inflated them.
        if (genreHeader != null) {
            genreHeader.titleText.setTextColor(textColor);
            genreHeader.subtitleText.setTextColor(textColor);
        }
        if (searchBinding != null) {
            searchBinding.titleText.setTextColor(textColor);
            searchBinding.searchInput.setTextColor(textColor);
            searchBinding.searchInput.setHintTextColor(textSubColor);
            ImageViewCompat.setImageTintList(searchBinding.searchIcon, ContextCompat.getColorStateList(mainActivity, mDarkMode ? R.color.dark_text_hint_color : R.color.light_text_hint_color));
            searchBinding.searchContainer.setBackgroundResource(mDarkMode ? R.drawable.bg_dark_edit_search : R.drawable.bg_light_edit_search);
        }
    }

    @Override
    public BaseRadioListAdapter<GenreModel> createAdapter(ArrayList<GenreModel> items) {
        viewBinding.searchContainer.setVisibility(View.VISIBLE);
        // genreHeader must already exist from initAdapterView, because its root becomes the
        // adapter's header.
        GenreListAdapter adapter = new GenreListAdapter(mainActivity, items, genreHeader.getRoot());
        adapter.setOnItemClickListener(this::onGenreClick);
        return adapter;
    }

    private void onGenreClick(GenreModel item) {
        mainActivity.goToGenre(item);
    }

    private void onDefaultCountryClick(View v) {
        // false selects the default-country title and is stored as type_country.
        openCountries(false);
    }

    private void onRestOfWorldClick(View v) {
        openCountries(true);
    }

    private void openCountries(boolean isTypeCountry) {
        // The flag picks the action bar title and is also passed to FragmentCountries as
        // type_country.
        mainActivity.setActionBarTitle(isTypeCountry ? R.string.title_rest_of_world : R.string.title_default_country);
        mainActivity.setDetailMode(true);
        Bundle b = new Bundle();
        // The arguments pass type 13 unchanged, turn off more-loading and cache reads, allow
        // refresh, and add the country flag.
        b.putInt("type", 13);
        b.putBoolean("allow_more", false);
        b.putBoolean("read_cache", false);
        b.putBoolean("allow_refresh", true);
        b.putBoolean("type_country", isTypeCountry);
        // The countries list opens in R.id.container under the tag TAG_FRAGMENT_LIST_COUNTRY after
        // detail mode has been switched on.
        mainActivity.goToFragment("TAG_FRAGMENT_LIST_COUNTRY", R.id.container, FragmentCountries.class.getName(), b);
    }

    private boolean onSearchEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            NetworkUtils.hideSoftKeyboard(mainActivity, searchBinding.searchInput);
            String keyword = "";
            if (searchBinding.searchInput.getText() != null) {
                keyword = searchBinding.searchInput.getText().toString();
            }
            if (!TextUtils.isEmpty(keyword)) {
                // The input is cleared before the keyword goes to goToSearch, unlike the podcast
                // tab, which keeps the query in its own list.
                searchBinding.searchInput.setText("");
                mainActivity.goToSearch(keyword);
            }
            return true;
        }
        return false;
    }

    private void inflateHeader(boolean darkMode) {
        // Inflated against contentContainer for layout params but not attached; GenreListAdapter
        // receives its root.
        genreHeader = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_header_search, viewBinding.contentContainer, false);
        if (darkMode) {
            int textColor = ContextCompat.getColor(mainActivity, R.color.dark_text_main_color);
            genreHeader.titleText.setTextColor(textColor);
            genreHeader.subtitleText.setTextColor(textColor);
        }
        // Both header views call openCountries, differing only in the flag they pass.
        genreHeader.defaultCountryView.setOnClickListener(this::onDefaultCountryClick);
        genreHeader.restOfWorldView.setOnClickListener(this::onRestOfWorldClick);
    }

    private void inflateSearchBar(boolean darkMode) {
        searchBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_form_search, viewBinding.searchContainer, false);
        if (darkMode) {
            int textColor = ContextCompat.getColor(mainActivity, R.color.dark_text_main_color);
            int textSubColor = ContextCompat.getColor(mainActivity, R.color.dark_text_second_color);
            searchBinding.titleText.setTextColor(textColor);
            searchBinding.searchInput.setTextColor(textColor);
            searchBinding.searchInput.setHintTextColor(textSubColor);
            searchBinding.searchContainer.setBackgroundResource(R.drawable.bg_dark_edit_search);
            ImageViewCompat.setImageTintList(searchBinding.searchIcon, ContextCompat.getColorStateList(mainActivity, R.color.dark_text_second_color));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search bar is attached here; the activity's search screen handles the keyword, so
        // this tab keeps no query state.
        viewBinding.searchContainer.addView(searchBinding.getRoot(), lp);

        searchBinding.searchInput.setOnEditorActionListener(this::onSearchEditorAction);
    }
}
