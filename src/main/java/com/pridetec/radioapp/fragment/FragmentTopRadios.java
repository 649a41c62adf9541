/*
 * Lists the top radios for the category held in topType, which restoreArgs reads from the
 * "type_top" argument and onSaveInstanceState writes back. fetchPage returns null when offline or
 * when no category is set, and otherwise returns the requested page from RadioRepository. A tap
 * passes the radio and the current list to startPlayingList, while favorite and more-menu clicks
 * are forwarded to the activity.
 */
package com.pridetec.radioapp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRadioListAdapter;
import unnamed.NetworkUtils;
import unnamed.RadioListAdapter;
import unnamed.RadioRepository;

/**
 * Class FragmentTopRadios
 * fetches the top RadioModels of the type given in the arguments and displays them
 */
public class FragmentTopRadios extends XRadioListFragment<RadioModel> {

    /**
     * Category passed to getTopRadios; it is empty when the argument is missing, which stops every
     * fetch.
     */
    private String topType;
    @Override
    ArrayList<RadioModel> transformItems(ArrayList<RadioModel> items, boolean forceNoExpand) {
        return validateItems(items, forceNoExpand);
    }

    @Override
    public ResultModel<RadioModel> fetchPage(int nextPage, int itemsPerPage) {
        // An empty category returns null even when online, so no request is made.
        if (NetworkUtils.isOnline(mainActivity) && !TextUtils.isEmpty(topType)) {
            return RadioRepository.getTopRadios(mainActivity, topType, nextPage, itemsPerPage);
        }
        return null;
    }

    @Override
    public void initAdapterView() {
        setupDivider(2);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved even when null, so a recreated fragment restores the same category.
        outState.putString("type_top", topType);
    }

    @Override
    public void restoreArgs(Bundle bundle) {
        super.restoreArgs(bundle);
        if (bundle != null) {
            // A missing key gives an empty string rather than null, and fetchPage treats both the
            // same way.
            topType = bundle.getString("type_top", "");
        }
    }

    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> items) {
        RadioListAdapter adapter = new RadioListAdapter(mainActivity, items);
        adapter.setOnItemClickListener(item -> onRadioClick(items, item));
        adapter.setListener(new RadioListAdapter.Listener() {
            @Override
            public void onFavoriteClick(RadioModel item, boolean isFavorite) {
                // Favorites use the inherited type field rather than a fixed favorite type.
                mainActivity.updateFavorite(item, type, isFavorite);
            }

            @Override
            public void onMoreClick(View v, RadioModel item, boolean isFollow) {
                mainActivity.showPopupMenu(v, item);
            }
        });
        return adapter;
    }

    private void onRadioClick(ArrayList<RadioModel> items, RadioModel item) {
        mainActivity.startPlayingList(item, items);
    }
}
