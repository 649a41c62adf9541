/*
 * A list fragment of country entries built on XRadioListFragment. fetchPage loads the whole
 * country list from RadioRepository, either the default region's or the rest of the world's,
 * chosen by restOfWorld. createAdapter shows the entries in a GenreListAdapter whose clicks open
 * that country's radios through the main activity. The flag survives recreation: it is saved with
 * the instance state and read back in restoreArgs, both under the key type_country.
 */
package com.pridetec.radioapp.fragment;

import android.os.Bundle;

import com.pridetec.radioapp.model.GenreModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.BaseRadioListAdapter;
import unnamed.GenreListAdapter;
import unnamed.NetworkUtils;
import unnamed.RadioRepository;

/**
 * The countries of the default country's region, or of the rest of the world; a country opens its
 * radios.
 */
public class FragmentCountries extends XRadioListFragment<GenreModel> {

    /**
     * False selects the default country's region. It is set only from a bundle read in
     * restoreArgs.
     */
    private boolean restOfWorld;

    @Override
    public ResultModel<GenreModel> fetchPage(int offset, int limit) {
        // Offset and limit are ignored, so the whole list arrives as one page. Offline, it returns
        // null instead of a result.
        return NetworkUtils.isOnline(mainActivity) ? RadioRepository.getCountries(mainActivity, restOfWorld) : null;
    }

    @Override
    public void initAdapterView() {
        applyDivider(3, 3);
    }

    @Override
    public BaseRadioListAdapter<GenreModel> createAdapter(ArrayList<GenreModel> items) {
        GenreListAdapter adapter = new GenreListAdapter(mainActivity, items, null);
        adapter.setOnItemClickListener(mainActivity::goToCountry);
        return adapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("type_country", restOfWorld);
    }

    @Override
    public void restoreArgs(Bundle bundle) {
        super.restoreArgs(bundle);
        // With no bundle the flag keeps its current value, which is false on a new fragment.
        if (bundle != null) {
            restOfWorld = bundle.getBoolean("type_country");
        }
    }
}
