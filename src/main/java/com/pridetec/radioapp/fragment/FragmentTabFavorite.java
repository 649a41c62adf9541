/*
 * Shows favourite radio stations in a list with a cloud-favourites header, drag-to-reorder and a
 * per-item upload action. initAdapterView sets the divider and top padding and builds the header
 * binding. createAdapter then passes the header's root to RadioAdapter, so the header must exist
 * before the adapter is created. Playback, favourite toggles, menus and reorder notices go to
 * MainActivity. Uploading first requires a login, then runs a cloud task whose result marks the
 * radio as uploaded and refreshes the tabs.
 */
package com.pridetec.radioapp.fragment;

import android.text.Html;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.util.ArrayList;

import unnamed.DragTouchCallback;
import unnamed.CloudApi;
import unnamed.RadioAdapter;
import unnamed.NetworkTask;
import unnamed.ItemHeaderCloudFavoriteBinding;
import unnamed.ThemeUtils;
import unnamed.NetworkUtils;
import unnamed.BaseRadioListAdapter;

/**
 * Cloud and local favorite
 */
public class FragmentTabFavorite extends XRadioListFragment<RadioModel> {
    /**
     * Created in createAdapter and attached to the recycler view. startDrag ignores drag requests
     * until it exists.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Built by setupHeader. createAdapter reads its root without a null check, while applyTheme
     * skips the header colours while it is null.
     */
    private ItemHeaderCloudFavoriteBinding headerBinding;

    @Override
    public void initAdapterView() {
        setupDivider(2);
        int padding = getResources().getDimensionPixelOffset(R.dimen.small_margin);
        viewBinding.recyclerView.setPadding(0, padding, 0, 0);
        setupHeader();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Requests a refresh only while no adapter exists. Anything else that showing the tab does
        // is left to the parent's onShow.
        if (adapter == null) {
            onRefreshRequested();
        }
    }

    @Override
    public void onAction(int actionId) {
        // Passes the action id on to the parent shifted up by one, so 0 arrives as 1.
        super.onAction(actionId + 1);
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
        RadioAdapter listAdapter = new RadioAdapter(mainActivity, list, headerBinding.getRoot(), true);

        // Clicking an item plays it within the whole list that was handed to the adapter.
        listAdapter.setOnItemClickListener(radioModel ->
                handleItemClick(list, radioModel)
        );

        // After a drag moves an item, the tab manager is told that this tab's type changed. The
        // from and to positions are not used here.
        listAdapter.setOnItemMovedListener(this::onSortChanged);

        listAdapter.setOnUploadListener(this::uploadFavorite);
        listAdapter.setOnItemActionListener(new RadioAdapter.OnItemActionListener() {
            @Override
            public void onFavorite(RadioModel radioModel, boolean isPlaying) {
                mainActivity.updateFavorite(radioModel, type, isPlaying);
            }

            @Override
            public void onMenu(View view, RadioModel radioModel, boolean isPlaying) {
                mainActivity.showPopupMenu(view, radioModel);
            }
        });
        listAdapter.setOnStartDragListener(this::startDrag);
        // Swiping is turned off, so items can only be dragged. Drags start when the adapter calls
        // startDrag.
        DragTouchCallback touchCallback = new DragTouchCallback(listAdapter);
        touchCallback.setSwipeEnabled(false);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(viewBinding.recyclerView);

        return listAdapter;
    }

    @Override
    public ResultModel<RadioModel> fetchPage(int page, int limit) {
        return null;
    }

    private void handleItemClick(ArrayList<RadioModel> list, RadioModel selectedModel) {
        mainActivity.startPlayingList(selectedModel, list);
    }

    private void onSortChanged(int fromPosition, int toPosition) {
        mainActivity.tabManager.notifyTabChanged(type);
    }

    private void startDrag(RecyclerView.ViewHolder viewHolder) {
        if (itemTouchHelper != null) {
            itemTouchHelper.startDrag(viewHolder);
        }
    }

    private void openCloudFavorites(View v) {
        mainActivity.goToCloudFavorite();
    }

    /**
     * On success, marks the radio as uploaded, reloads this tab and the favourites. A null or
     * failed result goes to the activity's message display.
     */
    private void onUploadResult(RadioModel radioModel, ResultModel resultModel) {
        if (resultModel != null && resultModel.isResultOk()) {
            mainActivity.showToast(R.string.info_upload_fv_done);
            radioModel.setUploaded(true);
            onShow();
            mainActivity.tabManager.notifyTabChanged(MainActivity.TYPE_FAVORITE);
        } else {
            mainActivity.showResultMessage(resultModel);
        }
    }

    private void setupHeader() {
        // Inflated with the recycler view as parent for layout params but not attached. Its root
        // is handed to RadioAdapter in createAdapter.
        headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.item_header_cloud_favorite, viewBinding.recyclerView, false);
        boolean isLoggedIn = ThemeUtils.isLoggedIn(mainActivity);
        // Picks one of two info strings by login state. The choice is read once, when the header
        // is built.
        int messageId = isLoggedIn ? R.string.info_see_favorite_cloud : R.string.info_save_favorite_cloud;
        headerBinding.tvInfo.setText(messageId);
        headerBinding.layoutCloudFavorite.setOnClickListener(this::openCloudFavorites);
        boolean isDarkTheme = ThemeUtils.isDarkMode(mainActivity);
        applyHeaderTheme(isDarkTheme);
        if (NetworkUtils.isRTL()) {
            headerBinding.tvArrow.setText(Html.fromHtml(mainActivity.getString(R.string.icon_chevron_left)));
        }
    }

    /**
     * In dark mode the card and the row background share dark_card_background, while in light mode
     * they use different colours. The text colours come from separate dark and light resources.
     */
    private void applyHeaderTheme(boolean isDarkTheme) {
        int colorPrimary = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_card_background : R.color.light_card_background);
        int colorMainText = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_text_main_color : R.color.light_list_color_main_text);
        int colorSecondText = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_text_second_color : R.color.light_list_color_secondary_text);
        int colorBg = ContextCompat.getColor(mainActivity, isDarkTheme ? R.color.dark_card_background : R.color.light_list_bg_color);
        headerBinding.layoutCloudFavorite.setBackgroundColor(colorBg);
        headerBinding.tvTitle.setTextColor(colorMainText);
        headerBinding.tvInfo.setTextColor(colorSecondText);
        headerBinding.tvInfo.setSelected(true);
        headerBinding.cardView.setCardBackgroundColor(colorPrimary);
        headerBinding.tvArrow.setTextColor(colorSecondText);
        headerBinding.tvIcon.setTextColor(colorMainText);
    }

    /**
     * Perform upload favorite to cloud
     */
    private void uploadFavorite(RadioModel radioModel) {
        // Guests are sent to login and no task starts. A null activity makes the whole call a
        // no-op.
        if (mainActivity != null) {
            if (!ThemeUtils.isLoggedIn(mainActivity)) {
                mainActivity.goToLogin();
                return;
            }

            // The upload task carries the radio's id with the fixed "fav" kind and 1.
            NetworkTask apiTask = CloudApi.createUploadTask(
                    mainActivity,
                    radioModel.getId(),
                    "fav", 1);

            // The callback captures radioModel, so the result marks that same item as uploaded.
            mainActivity.startTask(apiTask, resultModel ->
                    onUploadResult(radioModel, resultModel));
        }
    }
}
