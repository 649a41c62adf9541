/*
 * Lists recorded audio files, with a header offering import, export and folder actions and a
 * per-item popup menu for share and delete. fetchPage loads records through DownloadsLoader only
 * when the media permissions for this SDK level are granted; otherwise it returns an OK result
 * with an empty list. Deletion runs off the main thread. deleteInBackground shows progress and
 * snapshots the playing radio's link. deleteRecord then removes the content URI and the file.
 * Finally onItemDeleted returns to the UI thread to hide progress, drop the path from the player,
 * reload the tab and skip to the next track if the deleted item was playing.
 */
package com.pridetec.radioapp.fragment;

import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import unnamed.PlayerManager;
import unnamed.ExecutorSupplier;
import unnamed.DownloadsLoader;
import unnamed.RadioAdapter;
import unnamed.LogUtils;
import unnamed.SdkVersion;
import unnamed.AppConstants;
import unnamed.ThemeUtils;
import unnamed.NetworkUtils;
import unnamed.ItemHeaderLibraryBinding;
import unnamed.BaseRadioListAdapter;

/**
 * All recorded files in your phone folder
 */
public class FragmentTabLibrary extends XRadioListFragment<RadioModel> {
    /**
     * Built by setupHeader during initAdapterView. createAdapter passes its root to RadioAdapter,
     * and applyTheme skips it while it is null.
     */
    private ItemHeaderLibraryBinding headerBinding;

    /**
     * The playing link is read on the main thread before the task starts, so deleteRecord compares
     * against the player state at the time of the request.
     */
    private void deleteInBackground(RadioModel radioModel) {
        if (mainActivity != null) {
            mainActivity.showProgressDialog();

            RadioModel currentRadio = (RadioModel) PlayerManager.instance().getCurrentModel();
            final String playUrl = currentRadio != null
                    ? currentRadio.getLink()
                    : null;

            ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> deleteRecord(radioModel, playUrl));
        }
    }

    /**
     * Tapping a record plays it within the full list that was given to the adapter.
     */
    private void onItemSelected(ArrayList<RadioModel> list, RadioModel selectedRadioModel) {
        mainActivity.startPlayingList(selectedRadioModel, list);
    }

    /**
     * Runs on the UI thread after deleteRecord, even when an exception cut the deletion short.
     * When isStop is true it sends the next action so playback moves off the removed record.
     */
    private void onItemDeleted(String path, boolean isStop) {
        mainActivity.dismissProgressDialog();
        PlayerManager.instance().removeModel(path);
        onShow();

        if (isStop) {
            mainActivity.sendAction(".action.ACTION_NEXT");
        }
    }

    private void deleteRecord(RadioModel radioModel, String playUrl) {
        String path = radioModel.getLink();
        boolean isStop = playUrl != null && playUrl.equalsIgnoreCase(path);
        try {
            if (!TextUtils.isEmpty(path)) {
                // Only content URIs go through DownloadsLoader. The file-path step below runs
                // independently, so both can run for one item.
                if (path.startsWith("content://")) {
                    DownloadsLoader.deleteUri(mainActivity, Uri.parse(path));
                }
            }
            String filePath = radioModel.getFilePath();
            // Only an existing regular file is deleted. A missing path or a directory is skipped.
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    LogUtils.logD("MediaLog", "=====>delete file=" + filePath);
                    file.delete();
                }
            }
            // Removes the item from the shared items on the background thread. An exception
            // earlier skips this, but the UI callback still runs.
            items.remove(radioModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mainActivity.runOnUiThread(() -> onItemDeleted(path, isStop));
    }

    private void openImport(View v) {
        mainActivity.goToImport();
    }

    private void openExport(View v) {
        mainActivity.goToExport();
    }

    private void openFolder(View v) {
        mainActivity.goToFolder(null);
    }

    /**
     * Reached only from the confirm callback of the delete dialog.
     */
    private void confirmDelete(RadioModel radioModel) {
        deleteInBackground(radioModel);
    }

    /**
     * Returns true for every item, so the popup treats any click as handled.
     */
    private boolean onMenuItemSelected(RadioModel radioModel, MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_delete) {
            mainActivity.showConfirmDialog(R.string.title_confirm, mainActivity.getString(R.string.info_delete_file), R.string.title_delete, R.string.title_cancel, () ->
                    confirmDelete(radioModel));
        } else if (id == R.id.action_share) {
            mainActivity.shareRecord(radioModel);
        }

        return true;
    }

    private void setupHeader() {
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_header_library, viewBinding.recyclerView, false);
        headerBinding.layoutImport.setOnClickListener(this::openImport);
        headerBinding.layoutExport.setOnClickListener(this::openExport);
        headerBinding.layoutFolder.setOnClickListener(this::openFolder);
        boolean isDarkTheme = ThemeUtils.isDarkMode(mainActivity);
        applyHeaderTheme(isDarkTheme);
        if (NetworkUtils.isRTL()) {
            headerBinding.tvArrowImport.setText(Html.fromHtml(mainActivity.getString(R.string.icon_chevron_left)));
        }
    }

    private void showItemMenu(View anchorView, RadioModel radioModel) {
        // Any exception while building or showing the popup is only printed, and no menu appears.
        try {
            if (mainActivity != null) {
                boolean isDarkTheme = ThemeUtils.isDarkMode(mainActivity);
                // The popup is themed through a wrapper, so its colours follow the dark or light
                // setting rather than the activity's current theme.
                int style = isDarkTheme ? R.style.AppThemeDarkFull : R.style.AppThemeLightFull;
                ContextThemeWrapper wrapper = new ContextThemeWrapper(mainActivity, style);
                PopupMenu popupMenu = new PopupMenu(wrapper, anchorView);
                popupMenu.getMenuInflater().inflate(R.menu.menu_record_files, popupMenu.getMenu());
                // The delete entry is hidden whenever SdkVersion reports scoped storage.
                popupMenu.getMenu().findItem(R.id.action_delete).setVisible(!SdkVersion.isScopedStorage());
                popupMenu.setOnMenuItemClickListener(menuItem ->
                        onMenuItemSelected(radioModel, menuItem));
                popupMenu.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The import, export and folder rows share the background and card colours. tvExportInfo uses
     * the main text colour rather than the secondary one, and all three arrows use the secondary
     * colour.
     */
    private void applyHeaderTheme(boolean isDarkTheme) {
        int colorPrimary = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_card_background : R.color.light_card_background);
        int colorMainText = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_text_main_color : R.color.light_list_color_main_text);
        int colorSecondText = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_text_second_color : R.color.light_list_color_secondary_text);
        int colorBg = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_card_background : R.color.light_list_bg_color);
        headerBinding.layoutImport.setBackgroundColor(colorBg);
        headerBinding.tvImport.setTextColor(colorMainText);
        headerBinding.cardImport.setCardBackgroundColor(colorPrimary);

        headerBinding.layoutExport.setBackgroundColor(colorBg);
        headerBinding.tvExport.setTextColor(colorMainText);
        headerBinding.tvExportInfo.setTextColor(colorMainText);

        headerBinding.layoutFolder.setBackgroundColor(colorBg);
        headerBinding.cardFolder.setCardBackgroundColor(colorPrimary);
        headerBinding.cardExport.setCardBackgroundColor(colorPrimary);
        headerBinding.tvFolder.setTextColor(colorMainText);
        headerBinding.tvArrowImport.setTextColor(colorSecondText);
        headerBinding.tvArrowExport.setTextColor(colorSecondText);
        headerBinding.tvArrowFolder.setTextColor(colorSecondText);
    }

    @Override
    public void initAdapterView() {
        setupDivider(2);
        int padding = getResources().getDimensionPixelOffset(R.dimen.small_margin);
        viewBinding.recyclerView.setPadding(0, padding, 0, 0);
        setupHeader();
    }

    @Override
    public void applyTheme(boolean isDarkTheme) {
        super.applyTheme(isDarkTheme);
        if (headerBinding != null) {
            applyHeaderTheme(isDarkTheme);
        }
    }

    @Override
    public BaseRadioListAdapter<RadioModel> createAdapter(ArrayList<RadioModel> list) {
        // Record mode is on. The favourite callback below is empty, so favourite taps do nothing
        // in this tab.
        RadioAdapter listAdapter = new RadioAdapter(mainActivity, list, headerBinding.getRoot());
        listAdapter.setRecordMode(true);
        listAdapter.setOnItemActionListener(new RadioAdapter.OnItemActionListener() {
            @Override
            public void onFavorite(RadioModel radioModel, boolean isPlaying) {

            }

            @Override
            public void onMenu(View view, RadioModel radioModel, boolean isPlaying) {
                showItemMenu(view, radioModel);
            }
        });

        listAdapter.setOnItemClickListener(radioModel ->
                onItemSelected(list, radioModel));

        return listAdapter;
    }

    @Override
    public ResultModel<RadioModel> fetchPage(int page, int limit) {
        // Chooses PERMISSIONS_NEW_API when this SDK level uses media permissions, and
        // PERMISSIONS_LEGACY otherwise.
        String[] permissions = SdkVersion.usesMediaPermissions()
                ? AppConstants.PERMISSIONS_NEW_API
                : AppConstants.PERMISSIONS_LEGACY;
        if (NetworkUtils.hasPermissions(mainActivity, permissions)) {
            return DownloadsLoader.loadRecords(mainActivity);
        }
        // Without the permissions the result is HTTP_OK with an empty list rather than an error
        // result.
        ResultModel<RadioModel> resultModel = new ResultModel<>(HttpURLConnection.HTTP_OK);
        resultModel.setListModels(new ArrayList<>());
        return resultModel;
    }
}
