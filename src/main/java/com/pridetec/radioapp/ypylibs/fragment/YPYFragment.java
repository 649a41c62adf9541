package com.pridetec.radioapp.ypylibs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pridetec.radioapp.ypylibs.activity.YPYFragmentActivity;

import androidx.viewbinding.ViewBinding;

/**
 * @see YPYFragmentActivity
 * <p>
 * Part of YPYLibs.
 */

public abstract class YPYFragment<T extends ViewBinding> extends Fragment {

    /**
     * Set only after the first view setup, so onResume does not reload data before that.
     */
    private boolean viewCreated;

    /**
     * The tag that identifies the fragment
     * in the activity.
     */

    public String fragmentName;

    /**
     * The id that identifies the fragment
     * in the activity.
     */

    public int fragmentId;

    /**
     * The screen name passed to the host activity.
     */

    public String screenName;

    /**
     * The saved instance state received
     * on creation.
     */

    public Bundle savedArgs;

    /**
     * The view binding.
     */

    protected T viewBinding;

    private boolean initialized;

    /**
     * loadOnResume is never set in this class, so it stays false unless a subclass changes it.
     */
    private boolean loadOnResume, retainState, loadedData;

    /**
     * Creates the fragment binding.
     *
     * @param inflater  Layout inflater to attach the binding.
     * @param container The parent of this fragment view.
     * @return Returns the fragment binding.
     */

    protected abstract T createViewBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * The first call reads arguments from the saved state if present, else from getArguments(), then sets
     * up the views; later calls set them up again only when loadOnResume is set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are restored only the first time
        if (!initialized) {
            initialized = true;
            if (savedInstanceState == null) {
                restoreArgs(getArguments());
            } else {
                // Kept so restoreArgs knows this is a recreation and pushes the screen name to the
                // activity.
                savedArgs = savedInstanceState;
                restoreArgs(savedInstanceState);
            }
            setUpUI();
        } else if (loadOnResume) {
            setUpUI();
        }
        viewCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = createViewBinding(inflater, container);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped after the view is destroyed so the binding does not outlive its views; it is
        // null until the next onCreateView.
        viewBinding = null;
    }

    /**
     * Called on fragment shown.
     */

    public void onShow() {

    }

    /**
     * Starts loading the fragment's data.
     */

    public void startLoadData() {

    }

    /**
     * Called on an action with the given id.
     *
     * @param actionId The id of the action
     */

    public void onAction(int actionId) {

    }

    /**
     * Shows this fragment in the specified activity.
     *
     * @param activity The host activity.
     */

    public void showInActivity(YPYFragmentActivity activity) {
        replaceInActivity(activity, true);
    }

    /**
     * Gets the retain state flag.
     *
     * @return Returns true if the fragment retains its state,
     * false otherwise.
     */

    public boolean isRetainState() {
        return retainState;
    }

    /**
     * Gets the loaded data flag.
     *
     * @return Returns true if the fragment's data was loaded,
     * false otherwise.
     */

    public boolean isLoadedData() {
        return loadedData;
    }

    /**
     * Sets the loaded data flag.
     *
     * @param loadedData True once the fragment's data was loaded,
     *                   false to load it again.
     */

    public void setLoadedData(boolean loadedData) {
        this.loadedData = loadedData;
    }

    /**
     * Sets the retain state flag.
     *
     * @param retainState True if the fragment needs to retain its state,
     *                    false otherwise.
     */

    public void setRetainState(boolean retainState) {
        this.retainState = retainState;
    }

    /**
     * Gets the screen name.
     *
     * @return Returns the screen name.
     */

    public String getScreenName() {
        return screenName;
    }

    /**
     * Restores the fragment's name, id and screen name
     * from the given bundle.
     *
     * @param args The arguments supplied to the fragment.
     */

    public void restoreArgs(Bundle args) {
        // A null bundle leaves name, id and screen name unchanged.
        if (args != null) {
            fragmentName = args.getString("name_fragment");
            // getInt returns 0 for a missing key, which findExisting treats as no id.
            fragmentId = args.getInt("id_fragment");
            screenName = args.getString("name_screen");
            // Only a recreated fragment that is attached updates the activity title.
            if (savedArgs != null && getActivity() != null) {
                ((YPYFragmentActivity) getActivity()).updateScreenName(screenName);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in restoreArgs, or the state is lost on recreation.
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("id_fragment", fragmentId);
            outState.putString("name_fragment", fragmentName);
            outState.putString("name_screen", screenName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces this fragment with the previous.
     *
     * @param activity     The host activity.
     * @param checkVisible True to pass the previous fragment's
     *                     screen name to the activity, false otherwise.
     */

    public void replaceInActivity(YPYFragmentActivity activity, boolean checkVisible) {
        // Removes this fragment and shows the one found by findExisting, committed in one
        // transaction.
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            //Find the existing fragment
            Fragment existing = findExisting(activity);
            if (existing != null) {
                //Get the previous screen name
                if (checkVisible) {
                    // The cast assumes the found fragment is a YPYFragment; any other type throws
                    // and is swallowed by the catch below, so nothing is committed.
                    String name = ((YPYFragment<?>) existing).getScreenName();
                    // An empty previous name leaves the current activity title unchanged.
                    if (!TextUtils.isEmpty(name))
                        activity.updateScreenName(name);
                }
                transaction.show(existing);
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the fragment's views.
     */

    public abstract void setUpUI();

    /**
     * Handles a back press on the fragment.
     *
     * @return Returns true if the fragment handled it,
     * false otherwise.
     */

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewCreated keeps this from loading before the first setup has run.
        if (loadOnResume && viewCreated)
            setUpUI();
    }

    /**
     * Finds an existing fragment in the specified activity,
     * by its id or, failing that, by its name tag.
     *
     * @param activity The host activity.
     * @return Returns the fragment if found, null otherwise.
     */

    public Fragment findExisting(FragmentActivity activity) {
        // A positive id wins; otherwise the name tag is used, and with neither the result is null.
        return fragmentId > 0 ? activity.getSupportFragmentManager().findFragmentById(fragmentId) : TextUtils.isEmpty(fragmentName) ? null : activity.getSupportFragmentManager().findFragmentByTag(fragmentName);
    }

    /**
     * Applies the light or dark theme to the fragment's views.
     *
     * @param isDarkMode True for the dark theme,
     *                   false for the light one.
     */

    public void applyTheme(boolean isDarkMode) {
        // Applying a theme clears the loaded data flag.
        setLoadedData(false);
    }

}
