/*
 * Lists the user's own radios from RadioRepository and lets each row start playback or open a menu
 * with remove, edit and share. A tap on a row hands the clicked radio and the whole list to
 * MainActivity, which plays from that radio. Remove asks for confirmation, shows a progress
 * dialog, deletes the radio on a background executor and clears the saved last-radio entry if it
 * points at that radio. The result then goes back to the UI thread, which closes the dialog,
 * refreshes the activity's list and loads this list again.
 */
package com.pridetec.radioapp.fragment;

import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.ExecutorSupplier;
import unnamed.BaseRadioListAdapter;
import unnamed.MyRadiosAdapter;
import unnamed.RadioRepository;
import unnamed.ThemeUtils;

public class FragmentMyRadios extends XRadioListFragment<RadioModel> {

    @Override
    public ResultModel<RadioModel> fetchPage(int pageIndex, int pageSize) {
        return RadioRepository.getInstance(mainActivity).loadRadios(mainActivity);
    }

    @Override
    public void initAdapterView() {
        setupDivider(2);
    }

    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> items) {
        BaseRadioListAdapter<RadioModel> adapter = new MyRadiosAdapter(mainActivity, items);
        // The click handler keeps the same list the adapter was built with, so playback starts
        // within exactly these items.
        adapter.setOnItemClickListener(radioModel -> onRadioClicked(items, radioModel));
        adapter.setOnMenuClickListener((view, radioModel) -> showRadioMenu(view, radioModel));
        return adapter;
    }

    private void onRadioClicked(ArrayList<RadioModel> items, RadioModel radioModel) {
        mainActivity.startPlayingList(radioModel, items);
    }

    private void showRadioMenu(View menuView, RadioModel radioModel) {
        try {
            final boolean darkTheme = ThemeUtils.isDarkMode(mainActivity);
            final int theme = darkTheme ? R.style.AppThemeDarkFull : R.style.AppThemeLightFull;

            // The popup is built on a context themed with the full dark or light app style, so the
            // menu matches the current mode.
            final ContextThemeWrapper themedContext = new ContextThemeWrapper(mainActivity, theme);
            final PopupMenu popupMenu = new PopupMenu(themedContext, menuView);
            popupMenu.getMenuInflater().inflate(R.menu.menu_my_radio, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(arg -> handleMenuAction(radioModel, arg));

            popupMenu.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Remove waits for the confirm dialog; edit and share go straight to MainActivity. It returns
     * true for every item, marking the click as handled.
     */
    private boolean handleMenuAction(RadioModel radioModel, MenuItem arg) {
        final int id = arg.getItemId();
        if (id == R.id.action_remove) {
            mainActivity.showConfirmDialog(R.string.title_confirm,
                    mainActivity.getString(R.string.info_confirm_delete_my_radio),
                    R.string.title_remove,
                    R.string.title_cancel,
                    () -> confirmRemove(radioModel));
        } else if (id == R.id.action_edit) {
            mainActivity.editRadio(radioModel);
        } else if (id == R.id.action_share) {
            mainActivity.shareRadio(radioModel);
        }
        return true;
    }

    private void confirmRemove(RadioModel radioModel) {
        requestRemove(radioModel);
    }

    private void requestRemove(RadioModel radioModel) {
        mainActivity.showProgressDialog();
        // The progress dialog is shown on the UI thread before the delete is handed to the
        // background executor.
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> deleteRadioInBackground(radioModel));
    }

    private void deleteRadioInBackground(RadioModel radioModel) {
        RadioRepository.getInstance(mainActivity).deleteRadio(radioModel.getId());

        // If the deleted radio is the saved last radio, the last-playing flag is cleared and the
        // stored id set to 0, so the deleted radio is not kept as the saved last one.
        final long lastRadioId = ThemeUtils.getLastRadioId(mainActivity);
        if (ThemeUtils.hasLastRadio(mainActivity) && radioModel.getId() == lastRadioId) {
            ThemeUtils.setLastRadioPlaying(mainActivity, false);
            ThemeUtils.setLastRadioId(mainActivity, 0L);
        }

        // Dialogs, toasts and list reloads must run on the UI thread, so they are posted back
        // after the delete finishes.
        mainActivity.runOnUiThread(() -> onRadioRemoved());
    }

    private void onRadioRemoved() {
        mainActivity.dismissProgressDialog();
        mainActivity.refreshList();
        mainActivity.showToast(R.string.info_update_radio_success);
        // The list is loaded again: the loaded flag is cleared before startLoadData.
        setLoadedData(false);
        startLoadData();
    }
}
