/*
 * Hosts the main screen: six tab fragments are added hidden to one container, and TabManager shows
 * the selected one. Screens opened from a tab are pushed onto the details stack above it and
 * popped by back or by a tab switch. Player commands go to XRadioAudioService as intents whose
 * action is the package name plus a suffix. Broadcasts on the package's ACTION_BROADCAST_PLAYER
 * action come back through playerReceiver and update the bottom player fragment and the playing
 * mark of every radio list. Menus, favorites, sharing, downloads, the sleep timer, the user's
 * radios and copying recordings in or out are routed from here as well.
 */
package com.pridetec.radioapp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.audiofx.AudioEffect;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.fragment.FragmentDetailPodCast;
import com.pridetec.radioapp.fragment.FragmentDownloads;
import com.pridetec.radioapp.fragment.FragmentDragDrop;
import com.pridetec.radioapp.fragment.FragmentMyRadios;
import com.pridetec.radioapp.fragment.FragmentProfile;
import com.pridetec.radioapp.fragment.FragmentTabFavorite;
import com.pridetec.radioapp.fragment.FragmentTabLibrary;
import com.pridetec.radioapp.fragment.FragmentTabLive;
import com.pridetec.radioapp.fragment.FragmentTabPodcast;
import com.pridetec.radioapp.fragment.FragmentTabSearch;
import com.pridetec.radioapp.fragment.FragmentTopRadios;
import com.pridetec.radioapp.fragment.XRadioListFragment;
import com.pridetec.radioapp.manager.DataManager;
import com.pridetec.radioapp.manager.TabManager;
import com.pridetec.radioapp.model.GenreModel;
import com.pridetec.radioapp.model.PodCastModel;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.stream.service.XRadioAudioService;
import com.pridetec.radioapp.ypylibs.fragment.YPYFragment;
import com.pridetec.radioapp.ypylibs.model.ResultModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.ActivityMainBinding;
import unnamed.AppConstants;
import unnamed.BillingManager;
import unnamed.DownloadsLoader;
import unnamed.ExecutorSupplier;
import unnamed.NetworkUtils;
import unnamed.PlayerManager;
import unnamed.PluralFormatter;
import unnamed.RadioRepository;
import unnamed.ThemeUtils;

/**
 * The main screen: the tabs, the screens opened from them, and the player at the bottom.
 */
public class MainActivity extends RadioFragmentActivity<ActivityMainBinding> {

    /**
     * Screen types are passed as the "type" argument of list fragments and used as the key under
     * which TabManager registers and notifies a tab. The profile tab is registered with 0.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_SEARCH = 3;
    public static final int TYPE_PODCAST = 4;
    public static final int TYPE_FAVORITE = 5;
    public static final int TYPE_LIBRARY = 6;
    public static final int TYPE_DOWNLOAD = 7;
    public static final int TYPE_MY_RADIO = 8;
    public static final int TYPE_RADIOS = 9;
    public static final int TYPE_EPISODES = 10;

    /**
     * Request codes that tell onActivityResult whether the picked uri is an audio file to import
     * or a folder to export recordings into.
     */
    private static final int REQUEST_IMPORT = 2001;
    private static final int REQUEST_EXPORT = 2002;
    /**
     * Sleep timer choices in minutes, where index 0 means off. The row picked in the dialog
     * indexes this array, so the fourth row stores 30.
     */
    private static final int[] SLEEP_MINUTES = {0, 5, 15, 30, 60};

    public DataManager dataManager;
    public TabManager tabManager;
    public DownloadsLoader downloadManager;
    /**
     * Set false by startPlayingList for a downloaded radio, so that neither shouldBlock nor the
     * network callback checks connectivity for it.
     */
    public boolean requiresNetwork = true;

    /**
     * Screens opened over the selected tab, with the top one last. currentFragment reads the last
     * entry and closeDetail removes it.
     */
    private final ArrayList<YPYFragment<?>> details = new ArrayList<>();
    /**
     * Created on the first play and kept afterwards. onPlayerAction ignores broadcasts until it
     * exists.
     */
    private FragmentDragDrop playerFragment;
    /**
     * Id of the radio currently marked as playing in the lists, kept so the mark can be cleared
     * when another radio starts. It is 0 after a stop.
     */
    private long playingId;
    /**
     * Set when the activity is destroyed or when back leaves the app; other code reads it through
     * isFinishingApp.
     */
    private boolean finishingApp;

    /**
     * The KEY_ACTION extra is passed on as is; onPlayerAction matches only its last dot-separated
     * part.
     */
    private final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPlayerAction(intent.getStringExtra("KEY_ACTION"), intent);
        }
    };

    /**
     * Only onLost is handled. When the default network goes away during network playback that is
     * actually playing, the service is sent the connection-lost action.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onLost(Network network) {
            if (requiresNetwork && PlayerManager.instance().isPlaying()) {
                sendAction(".action.ACTION_CONNECTION_LOST");
            }
        }
    };

    @Override
    protected ActivityMainBinding createBinding() {
        return ActivityMainBinding.inflate(getLayoutInflater());
    }

    /**
     * The managers are created before the tabs because addTab registers each fragment with
     * tabManager. The order of the addTab calls must match tabViews, since a click on view i
     * selects tab index i.
     */
    @Override
    public void initViews() {
        super.initViews();
        dataManager = new DataManager(this);
        tabManager = new TabManager(this);
        downloadManager = new DownloadsLoader(this);
        addTab(new FragmentTabLive(), TYPE_LIVE, R.string.title_tab_live, listArgs(TYPE_LIVE, true, true));
        addTab(new FragmentTabPodcast(), TYPE_PODCAST, R.string.title_tab_podcast, listArgs(TYPE_PODCAST, true, false));
        addTab(new FragmentTabSearch(), TYPE_SEARCH, R.string.title_tab_search, listArgs(TYPE_SEARCH, false, false));
        Bundle favorites = listArgs(TYPE_FAVORITE, false, true);
        favorites.putBoolean("offline_data", true);
        favorites.putBoolean("allow_show_no_data", true);
        addTab(new FragmentTabFavorite(), TYPE_FAVORITE, R.string.title_tab_favorite, favorites);
        Bundle library = listArgs(TYPE_LIBRARY, false, false);
        library.putBoolean("allow_show_no_data", true);
        addTab(new FragmentTabLibrary(), TYPE_LIBRARY, R.string.title_tab_library, library);
        // The profile tab has no list type, so it registers under 0 with empty arguments apart
        // from the two that addTab adds.
        addTab(new FragmentProfile(), 0, R.string.title_tab_profile, new Bundle());
        // Each view's position matches the order of the addTab calls above, and that position is
        // the index that selectTab hands to TabManager.
        View[] tabViews = {binding.tabLive, binding.tabPodcast, binding.tabSearch, binding.tabFavorite, binding.tabLibrary, binding.tabProfile};
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        binding.layoutToolbar.btnOptions.setOnClickListener(this::showOptionsMenu);
        binding.layoutPlayer.setOnClickListener(v -> setPlayerExpanded(true));
        // Runs the queued add-and-hide transactions now, so every tab fragment exists before the
        // first tab is selected.
        getSupportFragmentManager().executePendingTransactions();
        selectTab(0);
        IntentFilter filter = new IntentFilter(getPackageName() + ".action.ACTION_BROADCAST_PLAYER");
        // From Android 13 the exported flag can be passed here. NOT_EXPORTED limits the receiver
        // to broadcasts sent from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playerReceiver, filter);
        }
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
    }

    /**
     * Unregisters both listeners that initViews registered. finishingApp is set first, so anything
     * that checks isFinishingApp during teardown sees it.
     */
    @Override
    protected void onDestroy() {
        finishingApp = true;
        unregisterReceiver(playerReceiver);
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        super.onDestroy();
    }

    /**
     * Builds the arguments shared by list screens. allow_refresh is always true, while the other
     * two flags vary by caller: the live tab gets both true and the search tab gets both false.
     */
    private static Bundle listArgs(int type, boolean allowMore, boolean readCache) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("allow_more", allowMore);
        args.putBoolean("read_cache", readCache);
        args.putBoolean("allow_refresh", true);
        return args;
    }

    /**
     * Each tab is marked is_tab, named by its title, and added hidden under the tag "tab_" plus
     * its type, such as tab_5 for favorites. TabManager then decides which tab becomes visible.
     */
    private void addTab(YPYFragment<?> fragment, int type, int titleRes, Bundle args) {
        args.putBoolean("is_tab", true);
        args.putString("name_screen", getString(titleRes));
        fragment.setArguments(args);
        tabManager.addTab(fragment, type);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "tab_" + type).hide(fragment).commit();
    }

    /**
     * First pops every open detail screen, so the chosen tab never stays hidden under one, and
     * then flushes those transactions before marking the child at that index as selected.
     */
    private void selectTab(int index) {
        while (!details.isEmpty()) {
            closeDetail();
        }
        getSupportFragmentManager().executePendingTransactions();
        ViewGroup tabs = binding.layoutTabs;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        // Resets the back button and collapses the player, because both depend on the screen being
        // left.
        setSearchMode(false);
        setPlayerExpanded(false);
        tabManager.select(index);
        // The tab's own label becomes the title, so each child of layoutTabs must be a TextView.
        setTitle(((TextView) tabs.getChildAt(index)).getText());
    }

    /**
     * Returns the top of the details stack if there is one, else the selected tab; this is the
     * fragment that a newly opened screen hides.
     */
    private Fragment currentFragment() {
        return details.isEmpty() ? tabManager.getSelectedTab() : details.get(details.size() - 1);
    }

    /**
     * Opens a screen over the current one; back shows the current one again.
     */
    public void goToFragment(String tag, int containerId, String className, Bundle args) {
        // The tag of the screen being hidden travels in name_fragment. name_screen falls back to
        // the current toolbar title unless the caller already set it.
        Fragment current = currentFragment();
        args.putString("name_fragment", current.getTag());
        if (!args.containsKey("name_screen")) {
            args.putString("name_screen", String.valueOf(getTitle()));
        }
        // Instantiated by class name through the fragment factory; the cast requires the class to
        // be a YPYFragment.
        YPYFragment<?> fragment = (YPYFragment<?>) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(args);
        // Pushed before the commit runs, so currentFragment already returns the new screen while
        // the transaction is still pending.
        details.add(fragment);
        getSupportFragmentManager().beginTransaction().hide(current).add(containerId, fragment, tag).commit();
    }

    /**
     * Pops the top screen and passes it to replaceInActivity. The back button stays visible only
     * while screens remain: closing one of two keeps it, closing the last hides it.
     */
    private void closeDetail() {
        details.remove(details.size() - 1).replaceInActivity(this, true);
        setDetailMode(!details.isEmpty());
    }

    /**
     * Checks run in order. An expanded player (height MATCH_PARENT, as set by setPlayerExpanded)
     * collapses first; otherwise the top detail closes; otherwise the selected tab may consume
     * back itself. Only when it does not is the activity marked as leaving and finished.
     */
    @Override
    public void onBackPressed() {
        if (binding.layoutPlayer.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            closePlayer();
        } else if (!details.isEmpty()) {
            closeDetail();
        } else if (!tabManager.getSelectedTab().onBackPressed()) {
            finishingApp = true;
            super.onBackPressed();
        }
    }

    public void setActionBarTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setDetailMode(boolean detailMode) {
        binding.layoutToolbar.btnBack.setVisibility(detailMode ? View.VISIBLE : View.GONE);
    }

    /**
     * In search mode back clears the search, so the back button shows.
     */
    public void setSearchMode(boolean searchMode) {
        // The button also stays visible while detail screens are open, so leaving search mode over
        // a detail does not hide it.
        setDetailMode(searchMode || !details.isEmpty());
    }

    /**
     * Every radio list screen uses the same fragment class and tag, and kind tells it what to list
     * as a prefix and an id. For example, a genre with id 12 gives "genre:12".
     */
    private void goToRadios(String title, String kind) {
        setTitle(title);
        setDetailMode(true);
        Bundle args = listArgs(TYPE_RADIOS, true, false);
        args.putString("type_top", kind);
        args.putString("name_screen", title);
        goToFragment("TAG_FRAGMENT_LIST_RADIO", R.id.container, FragmentTopRadios.class.getName(), args);
    }

    public void goToSeeMore(String title, String type) {
        // The caller's type is passed through unchanged as the list kind.
        goToRadios(title, type);
    }

    public void goToGenre(GenreModel genre) {
        goToRadios(genre.getName(), "genre:" + genre.getId());
    }

    public void goToCountry(GenreModel country) {
        goToRadios(country.getName(), "country:" + country.getId());
    }

    public void goToSearch(String keyword) {
        goToRadios(keyword, "search:" + keyword);
    }

    public void goToCloudFavorite() {
        // Without a signed-in user the login screen opens instead. Otherwise the list kind is
        // "cloud:" plus the user id.
        if (!ThemeUtils.isLoggedIn(this)) {
            goToLogin();
        } else {
            goToRadios(getString(R.string.title_cloud_favorite), "cloud:" + ThemeUtils.getUserId(this));
        }
    }

    public void goToPodcast(PodCastModel podcast) {
        setTitle(podcast.getName());
        setDetailMode(true);
        Bundle args = listArgs(TYPE_EPISODES, false, false);
        // The podcast itself travels in the arguments under model, so PodCastModel has to be
        // Parcelable.
        args.putParcelable("model", podcast);
        args.putString("name_screen", podcast.getName());
        goToFragment("TAG_FRAGMENT_DETAIL_PODCAST", R.id.container, FragmentDetailPodCast.class.getName(), args);
    }

    /**
     * The fragment tag is built from the type, so downloads open as TAG_FRAGMENT_7 and my radios
     * as TAG_FRAGMENT_8.
     */
    private void goToList(int titleRes, int type, Class<? extends Fragment> fragmentClass) {
        setTitle(titleRes);
        setDetailMode(true);
        goToFragment("TAG_FRAGMENT_" + type, R.id.container, fragmentClass.getName(), listArgs(type, false, false));
    }

    public void goToLogin() {
        startActivity(new Intent(this, SignInActivity.class));
    }

    public void onAccountChanged() {
        // Only the favorite tab is notified.
        tabManager.notifyTabChanged(TYPE_FAVORITE);
    }

    private void showOptionsMenu(View anchor) {
        PopupMenu menu = new PopupMenu(themedContext(), anchor);
        menu.getMenuInflater().inflate(R.menu.menu_main, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_downloads) {
                goToList(R.string.title_downloads, TYPE_DOWNLOAD, FragmentDownloads.class);
            } else if (item.getItemId() == R.id.action_my_radios) {
                goToList(R.string.title_my_radios, TYPE_MY_RADIO, FragmentMyRadios.class);
            } else {
                editRadio(null);
            }
            return true;
        });
        menu.show();
    }

    /**
     * Wraps this activity in the full dark or light app theme, chosen by the current dark mode
     * setting; the popup menus here are built from it.
     */
    private Context themedContext() {
        return new ContextThemeWrapper(this, ThemeUtils.isDarkMode(this) ? R.style.AppThemeDarkFull : R.style.AppThemeLightFull);
    }

    public Drawable getDrawableById(int drawableRes) {
        return ContextCompat.getDrawable(this, drawableRes);
    }

    public void setUpRecyclerViewAsList(RecyclerView recyclerView, Drawable divider) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addDivider(recyclerView, divider);
    }

    public void setUpRecyclerViewAsGrid(RecyclerView recyclerView, int spanCount, Drawable divider, Drawable horizontalDivider) {
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        addDivider(recyclerView, divider);
    }

    public void setUpRecyclerViewAsStaggeredGrid(RecyclerView recyclerView, int spanCount, Drawable divider, Drawable horizontalDivider) {
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        addDivider(recyclerView, divider);
    }

    private void addDivider(RecyclerView recyclerView, Drawable divider) {
        // A null divider adds no decoration, and the decoration is vertical for all three layout
        // setups.
        if (divider != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(divider);
            recyclerView.addItemDecoration(decoration);
        }
    }

    public boolean isFinishingApp() {
        return finishingApp;
    }

    public void showResultMessage(ResultModel result) {
        // Falls back to the generic server error text when the result is null or its message is
        // null or empty.
        showToast(result != null && result.getMsg() != null && !result.getMsg().isEmpty() ? result.getMsg() : getString(R.string.info_server_error));
    }

    public void showConfirmDialog(int titleRes, String message, int positiveRes, int negativeRes, Runnable onPositive) {
        createDialog(-1, titleRes, positiveRes, negativeRes, message, onPositive, null).show();
    }

    public boolean isPremiumMember() {
        // Any premium type above 0 counts as premium.
        return ThemeUtils.getPremiumType(this) > 0;
    }

    public void goToPremium() {
        // When purchase returns false, the user gets the purchase-unavailable toast instead.
        if (!BillingManager.getInstance().purchase(this)) {
            showToast(R.string.info_purchase_unavailable);
        }
    }

    // ---- playback ----

    public void startPlayingList(RadioModel radio, ArrayList<RadioModel> radios) {
        // A downloaded radio plays without network, so the online check is skipped for it.
        // Otherwise an offline device gets a toast and nothing starts.
        requiresNetwork = !radio.isDownloaded();
        if (requiresNetwork && !NetworkUtils.isOnline(this)) {
            showToast(R.string.info_connect_to_play);
            return;
        }
        // The list is handed to the player before the selection, so the chosen radio is selected
        // within that list.
        PlayerManager.instance().setStation(radios);
        PlayerManager.instance().select(radio);
        // On the first play the player fragment is added synchronously, so it exists before the
        // play action's broadcasts arrive. Later plays only refresh its info.
        if (playerFragment == null) {
            playerFragment = new FragmentDragDrop();
            getSupportFragmentManager().beginTransaction().add(R.id.layout_player, playerFragment).commitNow();
        } else {
            playerFragment.updateRadioInfo();
        }
        binding.layoutPlayer.setVisibility(View.VISIBLE);
        // The service does the actual playback; its state changes come back through
        // playerReceiver.
        sendAction(".action.ACTION_PLAY");
    }

    /**
     * Actions are suffixes such as ".action.ACTION_PLAY" that get the package name prepended here,
     * so callers must include the leading dot.
     */
    public void sendAction(String action) {
        startService(new Intent(this, XRadioAudioService.class).setAction(getPackageName() + action));
    }

    public void sendActionWithValue(String action, int value) {
        // Same as sendAction, with an int carried under the value extra.
        startService(new Intent(this, XRadioAudioService.class).setAction(getPackageName() + action).putExtra("value", value));
    }

    /**
     * Refuses a player action: a skip while a stream is loading, or anything without the network
     * the current item needs.
     */
    public boolean shouldBlock(boolean isSkip) {
        // The busy check applies only to skips, while the network check below applies to every
        // action.
        if (isSkip && PlayerManager.instance().isBusy()) {
            return true;
        }
        // When the current item needs the network and the device is offline, the user also gets a
        // toast.
        if (requiresNetwork && !NetworkUtils.isOnline(this)) {
            showToast(R.string.info_connect_to_play);
            return true;
        }
        return false;
    }

    public void requestPermissions(int requestCode) {
        ActivityCompat.requestPermissions(this, AppConstants.storagePermissions(), requestCode);
    }

    public boolean hasStoragePermission() {
        return NetworkUtils.hasPermissions(this, AppConstants.storagePermissions());
    }

    /**
     * When expanded, the player fills its parent with no bottom margin. When collapsed, it takes
     * the mini player height and sits above the tab bar, with a bottom margin equal to the tab
     * bar's layout height.
     */
    private void setPlayerExpanded(boolean expanded) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.layoutPlayer.getLayoutParams();
        params.height = expanded ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDimensionPixelSize(R.dimen.mini_player_height);
        params.bottomMargin = expanded ? 0 : binding.layoutTabs.getLayoutParams().height;
        binding.layoutPlayer.setLayoutParams(params);
    }

    public void closePlayer() {
        setPlayerExpanded(false);
    }

    private void onPlayerAction(String action, Intent intent) {
        // Broadcasts without an action are ignored, and so is anything that arrives before the
        // first play has created the player fragment.
        if (action == null || playerFragment == null) {
            return;
        }
        // The current model is read once for the play case, which shows its duration and moves the
        // playing mark to it; a missing model gives 0 for both.
        RadioModel current = PlayerManager.instance().getCurrentModel();
        // Only the text after the last dot is matched, so "<package>.action.ACTION_PAUSE" is
        // handled as ACTION_PAUSE.
        switch (action.substring(action.lastIndexOf('.') + 1)) {
            case "ACTION_LOADING":
                playerFragment.updateRadioInfo();
                playerFragment.updateEmptyState(true);
                break;
            case "ACTION_DIMINISH_LOADING":
                playerFragment.updateEmptyState(false);
                break;
            case "ACTION_PLAY":
                playerFragment.setPlayState(true);
                playerFragment.showDuration(current != null ? current.getDuration() : 0);
                updatePlayingId(current != null ? current.getId() : 0);
                break;
            case "ACTION_PAUSE":
                playerFragment.setPlayState(false);
                break;
            case "ACTION_UPDATE_INFO":
            case "ACTION_RESET_INFO":
                playerFragment.updateRadioInfo();
                break;
            case "ACTION_UPDATE_COVER_ART":
                playerFragment.loadCover(intent.getStringExtra("value"));
                break;
            // The position arrives as a long under value, defaulting to 0.
            case "UPDATE_POS":
                playerFragment.updateProgress(intent.getLongExtra("value", 0));
                break;
            case "ACTION_CONNECTION_LOST":
                playerFragment.setPlayState(false);
                playerFragment.showConnectionStatus();
                break;
            case "ACTION_RECORD_START":
                playerFragment.setRecordingState(true);
                break;
            // A finished recording changes what the library shows, so the library tab is notified.
            case "ACTION_RECORD_FINISH":
                playerFragment.setRecordingState(false);
                tabManager.notifyTabChanged(TYPE_LIBRARY);
                break;
            case "ACTION_UPDATE_SLEEP_MODE":
                // The remaining time arrives as a long. Zero or less shows the plain sleep label
                // instead of a duration.
                long left = intent.getLongExtra("value", 0);
                ((TextView) findViewById(R.id.tv_sleep)).setText(left > 0 ? PluralFormatter.formatDuration(left) : getString(R.string.word_sleep));
                break;
            // There is no break here, so after the toast an error runs every stop step: play and
            // record states reset, the playing mark clears, and the player collapses and hides.
            case "ACTION_ERROR":
                showToast(R.string.info_radio_ended_sub);
            case "ACTION_STOP":
                playerFragment.setPlayState(false);
                playerFragment.setRecordingState(false);
                updatePlayingId(0);
                setPlayerExpanded(false);
                binding.layoutPlayer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Moves the playing mark of every list from the radio that played to the one that plays.
     */
    private void updatePlayingId(long id) {
        // In each attached list fragment, the old id is unmarked before the new one is marked, and
        // then the new id is stored. Going from radio 3 to radio 8 unmarks 3 and marks 8.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XRadioListFragment) {
                ((XRadioListFragment<?>) fragment).updateRadioItem(playingId, false);
                ((XRadioListFragment<?>) fragment).updateRadioItem(id, true);
            }
        }
        playingId = id;
    }

    public void updateFavorite(RadioModel radio, int type, boolean favorite) {
        // A null radio is ignored. The favorite tab is notified unless the change came from it
        // (type TYPE_FAVORITE), and every attached list fragment then gets onShow.
        if (radio == null) {
            return;
        }
        dataManager.setFavorite(radio, favorite);
        if (playerFragment != null) {
            playerFragment.updateLikeState(radio.getId(), favorite);
        }
        if (type != TYPE_FAVORITE) {
            tabManager.notifyTabChanged(TYPE_FAVORITE);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof XRadioListFragment) {
                ((XRadioListFragment<?>) fragment).onShow();
            }
        }
    }

    public void showPopupMenu(View anchor, RadioModel radio) {
        PopupMenu menu = new PopupMenu(themedContext(), anchor);
        menu.getMenuInflater().inflate(R.menu.menu_radio, menu.getMenu());
        menu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_favorite) {
                // Passes type 0, so a change made from this menu always notifies the favorite tab.
                updateFavorite(radio, 0, !radio.isLiked());
            } else {
                shareRadio(radio);
            }
            return true;
        });
        menu.show();
    }

    public void shareRadio(RadioModel radio) {
        share(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, radio.getTitle() + "\n" + radio.getLink()));
    }

    public void shareRecord(RadioModel radio) {
        // The file is shared through this app's FileProvider authority, with read permission
        // granted to the receiving app. getUriForFile throws if the path lies outside the
        // directories that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(radio.getFilePath()));
        share(new Intent(Intent.ACTION_SEND).setType("audio/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    private void share(Intent intent) {
        startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));
    }

    public void downloadRadio(RadioModel radio) {
        // The completion callback shows a toast and refreshes the player's download button.
        downloadManager.download(radio, () -> {
            showToast(R.string.info_download_done);
            playerFragment.updateDownloadButton();
        });
    }

    public void openEqualizer() {
        // Opens the system equalizer panel for the player's audio session. When starting the
        // activity throws, for example because no app handles the intent, a toast is shown
        // instead.
        try {
            startActivity(new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                    .putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerManager.instance().getAudioSessionId())
                    .putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName()));
        } catch (Exception e) {
            showToast(R.string.info_no_equalizer);
        }
    }

    /**
     * Lets the user pick the sleep timer's minutes; the service counts them down.
     */
    public void openSleepTimer() {
        // Builds one label per choice: "off" for index 0 and the formatted minute count for the
        // rest, so index 2 shows 15.
        String[] labels = new String[SLEEP_MINUTES.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = i == 0 ? getString(R.string.title_off) : String.format(getString(R.string.format_minutes), SLEEP_MINUTES[i]);
        }
        new AlertDialog.Builder(this).setTitle(R.string.title_sleep_timer).setItems(labels, (dialog, which) -> {
            // The chosen minutes are stored first, then the service is sent the sleep mode action;
            // the first row stores 0.
            ThemeUtils.setSleepTimerMinutes(this, SLEEP_MINUTES[which]);
            sendAction(".action.ACTION_UPDATE_SLEEP_MODE");
        }).show();
    }

    // ---- my radios ----

    /**
     * Edits the name and stream URL of one of the user's radios, or adds one when radio is null.
     */
    public void editRadio(RadioModel radio) {
        // Inflated without a parent because the dialog supplies its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_edit_radio, null);
        EditText name = view.findViewById(R.id.edit_name);
        EditText link = view.findViewById(R.id.edit_link);
        if (radio != null) {
            name.setText(radio.getTitle());
            link.setText(radio.getLink());
        }
        new AlertDialog.Builder(this).setTitle(radio != null ? R.string.title_edit_radio : R.string.title_add_radio).setView(view)
                .setPositiveButton(R.string.title_save, (dialog, which) -> {
                    // An edited radio keeps its id and a new one gets 0. Both fields are trimmed,
                    // and if either ends up empty nothing is saved.
                    RadioModel edited = new RadioModel(radio != null ? radio.getId() : 0, name.getText().toString().trim(), null,
                            link.getText().toString().trim(), null);
                    if (!edited.getTitle().isEmpty() && !edited.getLink().isEmpty()) {
                        // Saving runs on a background executor, and the list reload is posted back
                        // to the main thread.
                        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                            RadioRepository.getInstance(this).saveRadio(edited);
                            runOnUiThread(this::refreshList);
                        });
                    }
                })
                .setNegativeButton(R.string.title_cancel, null).show();
    }

    /**
     * Reloads the My radios screen when it is open.
     */
    public void refreshList() {
        // Only a My radios screen in the details stack is reloaded, by clearing its loaded flag
        // before starting a new load.
        for (YPYFragment<?> fragment : details) {
            if (fragment instanceof FragmentMyRadios) {
                fragment.setLoadedData(false);
                fragment.startLoadData();
            }
        }
    }

    // ---- library ----

    public void goToImport() {
        // The picked document comes back in onActivityResult under REQUEST_IMPORT, and the picked
        // tree under REQUEST_EXPORT.
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("audio/*"), REQUEST_IMPORT);
    }

    public void goToExport() {
        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_EXPORT);
    }

    public void goToFolder(File folder) {
        // A null folder means the record directory. It is offered through the FileProvider with
        // the resource/folder type and read permission, inside a chooser.
        File target = folder != null ? folder : DownloadsLoader.getRecordDir(this);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", target);
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "resource/folder")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION), getString(R.string.title_folder)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a uri are ignored.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == REQUEST_IMPORT) {
            DocumentFile source = DocumentFile.fromSingleUri(this, uri);
            // The imported file keeps the provider's display name when there is one, else the last
            // segment of the uri, and is copied into the record directory.
            String name = source != null && source.getName() != null ? source.getName() : uri.getLastPathSegment();
            copyInBackground(() -> DownloadsLoader.copy(getContentResolver().openInputStream(uri), new FileOutputStream(new File(DownloadsLoader.getRecordDir(this), name))));
        } else if (requestCode == REQUEST_EXPORT) {
            DocumentFile folder = DocumentFile.fromTreeUri(this, uri);
            // Each regular file in the record directory becomes a new audio/mpeg document with the
            // same name in the picked tree. The first failure ends the whole copy as an error.
            copyInBackground(() -> {
                for (File file : DownloadsLoader.getRecordDir(this).listFiles(File::isFile)) {
                    DocumentFile target = folder.createFile("audio/mpeg", file.getName());
                    DownloadsLoader.copy(new FileInputStream(file), getContentResolver().openOutputStream(target.getUri()));
                }
            });
        }
    }

    /**
     * Like Runnable but allowed to throw, so stream and copy errors reach the catch in
     * copyInBackground.
     */
    private interface CopyJob {
        void run() throws Exception;
    }

    /**
     * Shows a progress dialog and runs the job on a background executor. Back on the main thread
     * it dismisses the dialog, shows either the success toast or the storage error toast, and
     * notifies the library tab in both cases.
     */
    private void copyInBackground(CopyJob job) {
        showProgressDialog();
        ExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            boolean done;
            try {
                job.run();
                done = true;
            } catch (Exception e) {
                e.printStackTrace();
                done = false;
            }
            final boolean ok = done;
            runOnUiThread(() -> {
                dismissProgressDialog();
                showToast(ok ? R.string.info_copy_success : R.string.info_error_sdcard);
                tabManager.notifyTabChanged(TYPE_LIBRARY);
            });
        });
    }
}
