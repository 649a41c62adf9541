package com.pridetec.radioapp.manager;

import androidx.fragment.app.FragmentTransaction;

import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.ypylibs.fragment.YPYFragment;

import java.util.ArrayList;

/**
 * The main screen's tabs: which one shows, and reloading the tabs of a list type.
 */
public class TabManager {

    private final MainActivity activity;
    /**
     * tabs and types run in parallel: the type at an index belongs to the tab at the same index.
     */
    private final ArrayList<YPYFragment<?>> tabs = new ArrayList<>();
    private final ArrayList<Integer> types = new ArrayList<>();
    private int selected;

    public TabManager(MainActivity activity) {
        this.activity = activity;
    }

    public void addTab(YPYFragment<?> fragment, int type) {
        tabs.add(fragment);
        types.add(type);
    }

    public YPYFragment<?> getSelectedTab() {
        return tabs.get(selected);
    }

    public boolean isSelected(YPYFragment<?> fragment) {
        return tabs.indexOf(fragment) == selected;
    }

    /**
     * Shows the tab; its data is loaded the first time it shows.
     */
    public void select(int index) {
        selected = index;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                transaction.show(tabs.get(i));
            } else {
                transaction.hide(tabs.get(i));
            }
        }
        // commitNow applies the show and hide now, so the tab is already shown when it starts
        // loading.
        transaction.commitNow();
        tabs.get(index).startLoadData();
        tabs.get(index).onShow();
    }

    /**
     * Stores the list of the type and reloads the tabs that show it.
     */
    public void notifyTabChanged(int type) {
        // Stored first, so the store holds the changed list before the tabs reload.
        activity.dataManager.saveListCache(type);
        for (int i = 0; i < tabs.size(); i++) {
            if (types.get(i) == type) {
                // The loaded flag is cleared so that startLoadData, which select calls on every
                // show, loads again.
                tabs.get(i).setLoadedData(false);
                tabs.get(i).startLoadData();
            }
        }
    }
}
