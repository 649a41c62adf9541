/*
 * Lists downloaded items for playback, loading them through DownloadsLoader only when the activity
 * reports storage permission. The first time the page is shown with no adapter yet, it triggers a
 * refresh. createAdapter builds a list without a header whose item, menu and favourite actions are
 * passed to the activity.
 */
package com.pridetec.radioapp.fragment;

import android.view.View;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.DownloadsLoader;
import unnamed.BaseRadioListAdapter;
import unnamed.RadioListAdapter;

public class FragmentDownloads extends XRadioListFragment<RadioModel> {

    /**
     * Built in initAdapterView from the corner_radius dimension and handed to each adapter so rows
     * get rounded images.
     */
    private RoundedCornersTransformation cornerTransformation;

    private void onDownloadClick(ArrayList<RadioModel> listItems, RadioModel item) {
        mainActivity.startPlayingList(item, listItems);
    }

    private void onDownloadMenu(View anchorView, RadioModel item) {
        mainActivity.showPopupMenu(anchorView, item);
    }

    private void onDownloadChecked(RadioModel item, boolean checked) {
        mainActivity.updateFavorite(item, type, checked);

    }

    /**
     * Returns null without storage permission; otherwise all downloads come back in one result,
     * ignoring page and pageSize.
     */
    @Override
    public ResultModel<RadioModel> fetchPage(int page, int pageSize) {
        //Return downloaded items
        if (mainActivity.hasStoragePermission()) {
            return DownloadsLoader.loadDownloads(mainActivity);
        }

        return null;
    }

    @Override
    public void initAdapterView() {
        //Divider
        setupDivider(2);

        //Page content
        viewBinding.recyclerView.setPadding(
                0, 0, 0, mainActivity.getResources().getDimensionPixelOffset(R.dimen.dialog_margin));

        //Corner image
        int radiusRounded = mainActivity.getResources().getDimensionPixelOffset(R.dimen.corner_radius);
        cornerTransformation = new RoundedCornersTransformation(radiusRounded, 0);
    }

    @Override
    public void onShow() {
        super.onShow();

        //Initial data
        if (adapter == null) {
            // Loads only while no adapter exists, so later showings keep the list already built.
            onRefreshRequested();
        }
    }

    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> listItems) {
        // A null header means the list has no header row, unlike the podcast detail page.
        BaseRadioListAdapter<RadioModel> theAdapter = new RadioListAdapter(mainActivity, listItems, null, cornerTransformation);
        theAdapter.setOnItemClickListener((item) -> onDownloadClick(listItems, item));
        theAdapter.setOnMenuClickListener((anchorView, item) -> onDownloadMenu(anchorView, item));
        theAdapter.setOnFavoriteListener((item, itemChecked) -> onDownloadChecked(item, itemChecked));
        return theAdapter;
    }
}
