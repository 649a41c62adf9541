/*
 * Builds the live radio tab. On the first page, fetchPage loads the top sections (featured,
 * popular and newest) into topRadios, then loads the paged "live" list, and applies stored
 * favorite flags to every list it receives. createAdapter turns each non-empty section into a
 * title row with its own horizontal or compact adapter inside featureHeader, and RadioListAdapter
 * gets that view as its header. updateRadioItem keeps the section adapters in step with playback
 * by marking the station in each section list and posting a single-row refresh to the UI thread.
 * initAdapterView must run before createAdapter, because createAdapter writes into featureHeader
 * whenever topRadios is set.
 */
package com.pridetec.radioapp.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.model.TopRadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRadioListAdapter;
import unnamed.CompactRadioAdapter;
import unnamed.HorizontalRadioAdapter;
import unnamed.ItemHeaderFeatureBinding;
import unnamed.ItemHeaderRadioTitleBinding;
import unnamed.NetworkUtils;
import unnamed.RadioListAdapter;
import unnamed.RadioRepository;
import unnamed.ThemeUtils;

/**
 * Class FragmentTabLive
 * fetches the live RadioModels with their featured, popular and newest sections and displays them
 */
public class FragmentTabLive extends XRadioListFragment<RadioModel> {

    /**
     * Set only when a page-0 section request succeeds; an offline or failed fetch leaves the
     * previous value in place. Whether it is null decides whether the header is shown and whether
     * onAction shifts positions.
     */
    private TopRadioModel topRadios;
    /**
     * Inflated once by initAdapterView; every createAdapter call empties its featureContainer and
     * refills it with one title row per non-empty section.
     */
    private ItemHeaderFeatureBinding featureHeader;
    /**
     * The three section adapters are rebuilt by each createAdapter call and stay null when their
     * section is absent or empty, which updateRadioItem checks before refreshing.
     */
    private HorizontalRadioAdapter featuredAdapter;
    private HorizontalRadioAdapter popularAdapter;
    private CompactRadioAdapter newestAdapter;

    @Override
    ArrayList<RadioModel> transformItems(ArrayList<RadioModel> items, boolean forceNoExpand) {
        return validateItems(items, forceNoExpand);
    }

    @Override
    public ResultModel<RadioModel> fetchPage(int nextPage, int itemsPerPage) {
        // Stays null when offline, so the caller receives null and no favorite states are touched.
        ResultModel<RadioModel> resultModel = null;
        if (NetworkUtils.isOnline(mainActivity)) {
            // Sections are loaded only with the first page; later pages only extend the live list.
            if (nextPage == 0) {
                // The section size is parsed from a string resource, so a non-numeric value there
                // makes parseInt throw NumberFormatException.
                int items = Integer.parseInt(getString(R.string.top_item_per_page));
                ResultModel<TopRadioModel> topResult = RadioRepository.getTopRadioSections(mainActivity, items);
                if (topResult != null && topResult.isResultOk()) {
                    topRadios = topResult.getFirstModel();
                    if (topRadios != null) {
                        if (topRadios.getFeaturedRadios() != null) {
                            // Each section list gets its favorite flags from dataManager before it
                            // is shown, using the same TYPE_FAVORITE as the main list below.
                            mainActivity.dataManager.updateFavoriteStates(topRadios.getFeaturedRadios().getListModels(), MainActivity.TYPE_FAVORITE);
                        }
                        if (topRadios.getPopularRadios() != null) {
                            mainActivity.dataManager.updateFavoriteStates(topRadios.getPopularRadios().getListModels(), MainActivity.TYPE_FAVORITE);
                        }
                        if (topRadios.getNewestRadios() != null) {
                            mainActivity.dataManager.updateFavoriteStates(topRadios.getNewestRadios().getListModels(), MainActivity.TYPE_FAVORITE);
                        }
                    }
                }
            }
            // The main list is always the "live" top list, paged by nextPage and itemsPerPage,
            // whether or not the section request succeeded.
            resultModel = RadioRepository.getTopRadios(mainActivity, "live", nextPage, itemsPerPage);
        }

        if (resultModel != null && resultModel.isResultOk()) {
            // Only a successful result has its favorite states updated; a failed result is
            // returned as it is.
            mainActivity.dataManager.updateFavoriteStates(resultModel.getListModels(), MainActivity.TYPE_FAVORITE);
        }
        return resultModel;
    }

    /**
     * update status element
     *
     * @param radioStationId is id of station need update.
     * @param playing        status of station need show to user.
     */
    @Override
    public void updateRadioItem(final long radioStationId, final boolean playing) {
        // The base class updates the main list first; this override then applies the same change
        // to the popular, featured and newest section lists in turn.
        super.updateRadioItem(radioStationId, playing);
        try {
            if (mainActivity != null && topRadios != null) {
                int index = -1;
                ResultModel<RadioModel> data = topRadios.getPopularRadios();

                if (popularAdapter != null && data != null && data.getFirstModel() != null) {
                    // updatePlayingState returns the index of the station in this section's list,
                    // and a value below zero skips the refresh, so only sections that contain the
                    // station are redrawn.
                    index = mainActivity.dataManager.updatePlayingState(data.getListModels(), radioStationId, playing);
                    if (index >= 0) {
                        // The index is copied into a final local because the lambda runs later, on
                        // the UI thread.
                        final int newIndex = index;
                        mainActivity.runOnUiThread(() -> refreshPopularSection(newIndex));
                    }
                }

                data = topRadios.getFeaturedRadios();
                if (featuredAdapter != null && data != null && data.getFirstModel() != null) {
                    index = mainActivity.dataManager.updatePlayingState(data.getListModels(), radioStationId, playing);
                    if (index >= 0) {
                        final int newIndex = index;
                        mainActivity.runOnUiThread(() -> refreshFeaturedSection(newIndex));
                    }
                }

                data = topRadios.getNewestRadios();
                if (newestAdapter != null && data != null && data.getFirstModel() != null) {
                    index = mainActivity.dataManager.updatePlayingState(data.getListModels(), radioStationId, playing);
                    if (index >= 0) {
                        final int newIndex = index;
                        mainActivity.runOnUiThread(() -> refreshNewestSection(newIndex));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from the section updates is printed and swallowed, so the main-list
            // update done by super still stands.
            e.printStackTrace();
        }
    }

    @Override
    public void initAdapterView() {
        // The header is inflated here because createAdapter fills featureHeader and would fail if
        // it were still null.
        setupDivider(2);
        inflateFeatureHeader();
    }

    @Override
    public void onAction(int position) {
        // the feature header takes the first adapter position when there are sections
        if (topRadios != null) {
            // For example, with sections shown, an action at position 4 is passed on as 5; without
            // sections it stays 4.
            position++;
        }
        super.onAction(position);
    }

    @Override
    public void applyTheme(boolean mDarkMode) {
        super.applyTheme(mDarkMode);
        if (featureHeader != null) {
            // Only the header title is recolored here; section rows take their colors when
            // createSectionHeader builds them, so a theme change reaches them on the next
            // createAdapter.
            int textColor = ContextCompat.getColor(mainActivity, mDarkMode ? R.color.dark_text_main_color : R.color.light_text_main_color);
            featureHeader.featureTitle.setTextColor(textColor);
        }
    }

    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> items) {
        // All three adapters are cleared first, so a rebuild without sections leaves none for
        // updateRadioItem to refresh.
        popularAdapter = null;
        featuredAdapter = null;
        newestAdapter = null;
        if (topRadios != null) {
            // Old section rows are removed so that repeated calls don't stack duplicates.
            featureHeader.featureContainer.removeAllViews();
            boolean darkMode = ThemeUtils.isDarkMode(mainActivity);
            // Rows are added to featureContainer in call order: featured, then popular, then
            // newest.
            featuredAdapter = buildFeaturedSection(topRadios.getFeaturedRadios(), darkMode);
            // Popular radios reuse the featured layout and handlers; a null section adds nothing.
            popularAdapter = buildFeaturedSection(topRadios.getPopularRadios(), darkMode);
            newestAdapter = buildNewestSection(topRadios.getNewestRadios(), darkMode);
        }
        // The header view is passed only when sections exist, which matches the position shift in
        // onAction.
        RadioListAdapter adapter = new RadioListAdapter(mainActivity, items, topRadios != null ? featureHeader.getRoot() : null);
        // A tap in the main list passes the tapped radio together with the whole current list to
        // startPlayingList.
        adapter.setOnItemClickListener(item -> onTopRadioClick(items, item));
        adapter.setListener(new RadioListAdapter.Listener() {
            @Override
            public void onFavoriteClick(RadioModel item, boolean isFavorite) {
                // Favorites in the main list use the inherited type field, while favorites in the
                // sections always use TYPE_FAVORITE.
                mainActivity.updateFavorite(item, type, isFavorite);
            }

            @Override
            public void onMoreClick(View v, RadioModel item, boolean isFollow) {
                mainActivity.showPopupMenu(v, item);
            }
        });
        return adapter;
    }


    private HorizontalRadioAdapter buildFeaturedSection(ResultModel<RadioModel> result, boolean darkMode) {
        // An absent or empty section returns null and adds no header view.
        if (result == null || result.getFirstModel() == null) {
            return null;
        }

        // The title row is added to featureContainer before the RecyclerView is filled, so the
        // row's place follows the order of the build calls.
        ItemHeaderRadioTitleBinding sectionBinding = createSectionHeader(result.getTitle(), darkMode);
        // See more opens the full list using this section's own title and type.
        sectionBinding.seeMoreView.setOnClickListener(v -> onFeaturedSeeMore(result, v));

        setupLayoutManager(sectionBinding.recyclerView);
        HorizontalRadioAdapter featuredAdapter = new HorizontalRadioAdapter(mainActivity, result.getListModels());
        sectionBinding.recyclerView.setAdapter(featuredAdapter);

        // A tap starts playback with this section's list, not the main list.
        featuredAdapter.setOnItemClickListener(item -> onFeaturedItemClick(result, item));
        featuredAdapter.setOnFavoriteListener(this::onFeaturedFavorite);

        return featuredAdapter;
    }

    /**
     * Works like buildFeaturedSection but uses a CompactRadioAdapter and the newest handlers; a
     * null or empty section returns null and adds no row.
     */
    private CompactRadioAdapter buildNewestSection(ResultModel<RadioModel> result, boolean darkMode) {
        if (result == null || result.getFirstModel() == null) {
            return null;
        }

        ItemHeaderRadioTitleBinding sectionBinding = createSectionHeader(result.getTitle(), darkMode);
        sectionBinding.seeMoreView.setOnClickListener(v -> onNewestSeeMore(result, v));

        setupLayoutManager(sectionBinding.recyclerView);
        CompactRadioAdapter newestAdapter = new CompactRadioAdapter(mainActivity, result.getListModels());
        sectionBinding.recyclerView.setAdapter(newestAdapter);

        newestAdapter.setOnItemClickListener(item -> onNewestItemClick(result, item));
        newestAdapter.setOnFavoriteListener(this::onNewestFavorite);

        return newestAdapter;
    }

    private ItemHeaderRadioTitleBinding createSectionHeader(String title, boolean darkMode) {
        // Inflated with featureContainer only for its layout params; the row is attached by the
        // explicit addView below.
        ItemHeaderRadioTitleBinding sectionBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.item_header_radio_title, featureHeader.featureContainer, false);
        sectionBinding.titleView.setText(title);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        featureHeader.featureContainer.addView(sectionBinding.getRoot(), lp);

        // See more is always shown, and only dark mode overrides the colors, so light mode keeps
        // the layout's own colors.
        sectionBinding.seeMoreView.setVisibility(View.VISIBLE);
        if (darkMode) {
            sectionBinding.titleView.setTextColor(ContextCompat.getColor(mainActivity,
                    R.color.dark_text_main_color));
            sectionBinding.seeMoreView.setTextColor(ContextCompat.getColor(mainActivity,
                    R.color.dark_see_more_color));
        }
        return sectionBinding;
    }

    private void onFeaturedSeeMore(ResultModel<RadioModel> result, View v) {
        mainActivity.goToSeeMore(result.getTitle(), result.getType());
    }

    private void onFeaturedItemClick(ResultModel<RadioModel> result, RadioModel item) {
        mainActivity.startPlayingList(item, result.getListModels());
    }

    private void onFeaturedFavorite(RadioModel item, boolean isFavorite) {
        mainActivity.updateFavorite(item, MainActivity.TYPE_FAVORITE, isFavorite);
    }

    private void onNewestSeeMore(ResultModel<RadioModel> result, View v) {
        mainActivity.goToSeeMore(result.getTitle(), result.getType());
    }

    private void onNewestItemClick(ResultModel<RadioModel> result, RadioModel item) {
        mainActivity.startPlayingList(item, result.getListModels());
    }

    private void onNewestFavorite(RadioModel item, boolean isFavorite) {
        mainActivity.updateFavorite(item, MainActivity.TYPE_FAVORITE, isFavorite);
    }

    private void onTopRadioClick(ArrayList<RadioModel> items, RadioModel item) {
        mainActivity.startPlayingList(item, items);
    }

    private void refreshPopularSection(int index) {
        // Redraws only the one row whose playing state changed, not the whole section.
        popularAdapter.notifyItemChanged(index);
    }

    private void refreshFeaturedSection(int index) {
        featuredAdapter.notifyItemChanged(index);
    }

    private void refreshNewestSection(int index) {
        newestAdapter.notifyItemChanged(index);
    }

    private void inflateFeatureHeader() {
        // Inflated against contentContainer for layout params but not attached; RadioListAdapter
        // receives its root as the list header.
        featureHeader = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_header_feature, viewBinding.contentContainer, false);
    }
}
