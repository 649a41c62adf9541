/*
 * Shows the expanded player screen for the radio or track that PlayerManager reports as current,
 * and turns its buttons, seek bar and volume bar into actions sent to MainActivity. setUpUI must
 * run first: it stores the activity, colors and AudioManager, then wires the listeners and draws
 * the first state. After that, callers push updates through the public methods (radio info, play
 * state, progress, empty state, likes, recording), and each one reads the current model again from
 * PlayerManager. A Handler on the fragment's thread keeps the recording timer ticking once a
 * second until recording stops or the view is destroyed.
 */
package com.pridetec.radioapp.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.bloopbytes.estonia.R;
import com.pridetec.radioapp.MainActivity;
import com.pridetec.radioapp.model.RadioModel;
import com.pridetec.radioapp.ypylibs.fragment.YPYFragment;
import com.pridetec.radioapp.ypylibs.imageloader.GlideImageLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.FragmentDragDropBinding;
import unnamed.NetworkUtils;
import unnamed.PlaybackInfo;
import unnamed.PlayerManager;
import unnamed.PluralFormatter;
import unnamed.SdkVersion;
import unnamed.AppConstants;
import unnamed.ThemeUtils;

/**
 * A simple {@link YPYFragment} subclass.
 */
public class FragmentDragDrop extends YPYFragment<FragmentDragDropBinding> implements View.OnClickListener {
    /**
     * Drives the once-a-second recording timer; it uses the looper of the thread that builds the
     * fragment, and every pending tick is dropped in setRecordingState and onDestroyView.
     */
    private final Handler handler = new Handler();
    /**
     * Tint for the download button once the current model is already downloaded; the two text
     * colors below tint it in the not-downloaded case, picked by the dark-mode check in
     * updateDownloadButton.
     */
    private ColorStateList checkedDownloadColor;
    private ColorStateList lightTextColor;
    private ColorStateList darkTextColor;
    /**
     * Set at the start of setUpUI; most update methods return early or do nothing while it is
     * null, so calls made before setUpUI are ignored.
     */
    private MainActivity activity;

    private RoundedCornersTransformation cornersTransformation;
    private AudioManager audioManager;
    /**
     * Placeholder that loadCover passes to the image loader; starts as the light drawable and is
     * replaced by applyTheme, so later cover loads follow the current theme.
     */
    private int coverPlaceholderRes = R.drawable.ic_light_play_default;

    /**
     * Elapsed recording time shown in tvRecordTime, in milliseconds; reset to 0 when recording
     * starts or stops and raised by 1000 on each tick.
     */
    private long recordingMillis;

    @Override
    protected FragmentDragDropBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDragDropBinding.inflate(inflater, container, false);
    }

    @Override
    public void setUpUI() {
        // The activity is stored before anything else because updateRadioInfo, updateEmptyState,
        // setPlayState and applyTheme, all called later in this method, check it for null.
        activity = (MainActivity) requireActivity();
        int radius = activity.getResources().getDimensionPixelOffset(R.dimen.size_img_tiny);
        // Corner radius for the cover comes from the tiny image size dimension, so every loadCover
        // call rounds the image by that many pixels.
        cornersTransformation = new RoundedCornersTransformation(radius, 0);

        checkedDownloadColor = ContextCompat.getColorStateList(activity, R.color.checked_download);
        lightTextColor = ContextCompat.getColorStateList(activity, R.color.light_play_color_text);
        darkTextColor = ContextCompat.getColorStateList(activity, R.color.dark_play_color_text);

        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        viewBinding.layoutSeek.seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (PlayerManager.instance().isPlaybackActive()) {
                    final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                    if (model != null) {
                        final int progress = (int) (viewBinding.layoutSeek.seekBar.getProgressFloat() * model.getDuration() / 100.0F);
                        getMainActivity(FragmentDragDrop.this).sendActionWithValue(".action.UPDATE_POS", progress);
                    }
                }
            }
        });

        viewBinding.layoutVolume.seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            // True only while the latest onSeeking call came from the user, so letting go of the
            // bar writes the volume only after a user drag.
            private boolean seeking;

            @Override
            public void onSeeking(SeekParams seekParams) {
                seeking = seekParams.fromUser;
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (seeking) {
                    seeking = false;
                    getAudioManager(FragmentDragDrop.this).setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                }
            }

        });

        // Puts the volume bar on the stream's current level before the listeners and theme are
        // applied.
        initVolume();

        // Draws the current model's title, artist and which control groups show; it returns at
        // once when PlayerManager has no current model.
        updateRadioInfo();

        // updating the favorites radios button state
        viewBinding.layoutControl.btnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                getMainActivity(FragmentDragDrop.this).updateFavorite(model, 0, true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                getMainActivity(FragmentDragDrop.this).updateFavorite(model, 0, false);
            }
        });

        // Colors depend on the dark-mode setting; applyTheme also reloads the cover and the
        // download button, so it runs after updateRadioInfo has set visibility.
        applyTheme(ThemeUtils.isDarkMode(activity));

        bindClickListeners();
        // Sets the loading or play state and the cover from PlayerManager, after the click
        // listeners are bound.
        updateControls();

        // Right-to-left layouts get mirrored controls; see flipViewsForRtl.
        if (NetworkUtils.isRTL()) {
            flipViewsForRtl();
        }
    }

    private void updateControls() {
        // With nothing loaded, updateEmptyState shows the loading spinner and nothing else here
        // runs; otherwise the play button shows play or pause and the cover of the current track,
        // or the placeholder when there is none.
        final boolean isEmpty = PlayerManager.instance().isEmpty();
        updateEmptyState(isEmpty);

        if (!isEmpty) {
            setPlayState(PlayerManager.instance().isPlaying());
            // Load current cover if available
            PlaybackInfo.Track current = PlayerManager.instance().getCurrentTrack();
            loadCover(current != null ? current.coverUrl : null);
        }
    }

    /**
     * Only images and drawing are mirrored: btnNext gets the previous icon and btnPrev the next
     * icon, while their ids and clicks stay the same, so btnNext still sends ACTION_NEXT. A scaleX
     * of -1 flips the two bars and volume icons horizontally.
     */
    private void flipViewsForRtl() {
        viewBinding.layoutControl.btnNext.setImageResource(R.drawable.ic_skip_previous_white_36dp);
        viewBinding.layoutControl.btnPrev.setImageResource(R.drawable.ic_skip_next_white_36dp);
        viewBinding.layoutVolume.seekBarVolume.setScaleX(-1);
        viewBinding.layoutSeek.seekBar.setScaleX(-1);
        viewBinding.layoutVolume.imgVolumeMin.setScaleX(-1);
        viewBinding.layoutVolume.imgVolumeMax.setScaleX(-1);
    }

    private void bindClickListeners() {
        // All these views share one listener, onClick, which tells them apart by view id.
        viewBinding.btnClose.setOnClickListener(this);
        viewBinding.btnMenu.setOnClickListener(this);
        viewBinding.layoutControl.btnNext.setOnClickListener(this);
        viewBinding.layoutControl.btnPrev.setOnClickListener(this);
        viewBinding.layoutControl.btnRecord.setOnClickListener(this);
        viewBinding.layoutControl.btnReplay.setOnClickListener(this);
        viewBinding.layoutControl.btnForward.setOnClickListener(this);
        viewBinding.layoutControl.fbPlay.setOnClickListener(this);
        viewBinding.layoutControl.btnDownload.setOnClickListener(this);
        viewBinding.layoutInfo.btnEqualizer.setOnClickListener(this);
        viewBinding.layoutInfo.btnSleep.setOnClickListener(this);
        viewBinding.layoutInfo.tvDragSong.setOnClickListener(this);
        viewBinding.layoutInfo.tvDragSinger.setOnClickListener(this);
    }

    /**
     * Static getters used by the anonymous listeners in setUpUI to reach the fragment's
     * AudioManager and activity.
     */
    static AudioManager getAudioManager(FragmentDragDrop fragment) {
        return fragment.audioManager;
    }

    static MainActivity getMainActivity(FragmentDragDrop fragment) {
        return fragment.activity;
    }

    /**
     * Loads into imgCover with the rounded corners from setUpUI and the theme's placeholder; a
     * null url is passed on as is, which the calls in this class use when there is no track.
     */
    public void loadCover(final String url) {
        GlideImageLoader.displayImage(activity, viewBinding.imgCover, url, cornersTransformation, coverPlaceholderRes);
    }

    public void updateDownloadButton() {
        try {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            // This may be called before setUpUI or after the views are gone, so it returns
            // quietly without a model, a binding or an activity.
            if (model == null || viewBinding == null || activity == null) {
                return;
            }

            // Non-downloadable models hide the whole download group; the rest of the method only
            // styles the button when it is shown.
            viewBinding.layoutControl.layoutDownload.setVisibility(!model.isDownloadable() ? View.GONE : View.VISIBLE);
            if (model.isDownloadable()) {
                // A downloaded model gets the checked icon, the checked tint and a disabled
                // download group; otherwise the plain icon is tinted with the dark or light text
                // color for the current theme.
                final boolean isDownloaded = activity.downloadManager.isDownloaded(model);
                viewBinding.layoutControl.btnDownload.setImageResource(isDownloaded ? R.drawable.ic_download_checked_36dp : R.drawable.ic_download_36dp);
                viewBinding.layoutControl.layoutDownload.setEnabled(!isDownloaded);

                if (isDownloaded) {
                    ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnDownload, checkedDownloadColor);
                } else {
                    final boolean checked = ThemeUtils.isDarkMode(activity);
                    ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnDownload, checked ? darkTextColor : lightTextColor);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateRadioInfo() {
        try {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            if (activity == null || model == null) {
                return;
            }

            // canStop covers on-demand and downloaded models, which get replay, forward and the
            // seek bar instead of the volume bar. isAutonomous is live and not on-demand, and
            // hides the options group and favorite button. A downloaded model also hides the
            // record button.
            boolean canStop = model.isOnDemand() || model.isDownloaded();
            boolean isAutonomous = model.isLive() && !model.isOnDemand();

            viewBinding.layoutControl.layoutRecord.setVisibility(model.isDownloaded() ? View.INVISIBLE : View.VISIBLE);
            viewBinding.layoutControl.layoutReplay.setVisibility(canStop ? View.VISIBLE : View.INVISIBLE);
            viewBinding.layoutControl.layoutForward.setVisibility(canStop ? View.VISIBLE : View.INVISIBLE);
            viewBinding.layoutOptions.setVisibility(isAutonomous ? View.INVISIBLE : View.VISIBLE);
            viewBinding.layoutSeek.getRoot().setVisibility(canStop ? View.VISIBLE : View.GONE);
            viewBinding.layoutVolume.getRoot().setVisibility(canStop ? View.GONE : View.VISIBLE);

            // Times are reset to the empty text here; updateProgress fills them in later, and only
            // for on-demand or downloaded models.
            viewBinding.layoutSeek.tvCurrentTime.setText(R.string.title_empty_duration);
            viewBinding.layoutSeek.tvTotalTime.setText(R.string.title_empty_duration);

            // Prefer track-level title/artist if available
            PlaybackInfo.Track current = PlayerManager.instance().getCurrentTrack();
            // The current track's title and subtitle win when not empty; otherwise the model's
            // title and artist are used, so a station with no track data shows its own name in
            // both places.
            String title = current != null && !TextUtils.isEmpty(current.title)
                    ? current.title : model.getTitle();
            String artist = current != null && !TextUtils.isEmpty(current.subtitle)
                    ? current.subtitle : model.getArtist();

            // The header always shows the model's title, even when the song line shows a track
            // title.
            viewBinding.tvRadioName.setText(model.getTitle());

            viewBinding.layoutInfo.tvDragSong.setText(title);
            viewBinding.layoutInfo.tvDragSong.setSelected(true);

            viewBinding.layoutInfo.tvDragSinger.setSelected(true);
            viewBinding.layoutInfo.tvDragSinger.setText(artist);
            viewBinding.layoutControl.btnFavorite.setVisibility(isAutonomous ? View.INVISIBLE : View.VISIBLE);
            viewBinding.layoutControl.btnFavorite.setLiked(model.isLiked());
            // Refreshes the download button for the same model so it matches the new info.
            updateDownloadButton();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateEmptyState(boolean empty) {
        try {
            if (activity != null) {
                final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                // Only seekable models (on-demand or downloaded) reset the seek bar to 0 and both
                // times, and hide the seek layout while empty.
                if (model != null && (model.isOnDemand() || model.isDownloaded())) {
                    viewBinding.layoutSeek.seekBar.setProgress(0);
                    viewBinding.layoutSeek.tvCurrentTime.setText(activity.getString(R.string.title_empty_duration));
                    viewBinding.layoutSeek.tvTotalTime.setText(activity.getString(R.string.title_empty_duration));
                    viewBinding.layoutSeek.getRoot().setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
                }
                // Empty hides the play group and shows the spinner; not empty only hides the
                // spinner, and the play group comes back through setPlayState, which
                // updateControls calls right after.
                if (empty) {
                    viewBinding.layoutControl.layoutPlay.setVisibility(View.INVISIBLE);
                    viewBinding.layoutControl.progressLoading.setVisibility(View.VISIBLE);
                } else {
                    if (viewBinding.layoutControl.progressLoading.getVisibility() == View.VISIBLE) {
                        viewBinding.layoutControl.progressLoading.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showConnectionStatus() {
        try {
            if (activity != null) {
                final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                if (model != null) {
                    // Replaces the song and artist lines with the ended message; the second line
                    // depends on whether the device is online, and showModelDuration then fills
                    // the seek bar.
                    viewBinding.layoutInfo.tvDragSong.setText(R.string.info_radio_ended_title);
                    viewBinding.layoutInfo.tvDragSinger.setText(NetworkUtils.isOnline(activity) ? R.string.info_radio_ended_sub : R.string.info_connection_lost);
                    showModelDuration();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showDuration(long duration) {
        // A duration of 0 or less hides the label and sets the empty duration string; anything
        // above 0 is formatted by PluralFormatter.
        viewBinding.tvDuration.setVisibility(duration > 0 ? View.VISIBLE : View.INVISIBLE);
        viewBinding.tvDuration.setText(duration > 0 ? PluralFormatter.formatDuration(duration) : getString(R.string.empty_duration));
    }

    public void setRecordingState(boolean recordingState) {
        try {
            viewBinding.tvRecordTime.setVisibility(recordingState ? View.VISIBLE : View.INVISIBLE);
            viewBinding.layoutControl.btnRecord.setImageResource(recordingState ? R.drawable.ic_stop_record_white_36dp : R.drawable.ic_record_white_36dp);

            // Starting resets the counter to 0 and drops any pending tick, so only one timer chain
            // runs; stopping only changes the icon and hides the label, and the running chain ends
            // on its next tick when isRecording is false.
            if (recordingState) {
                recordingMillis = 0;
                handler.removeCallbacksAndMessages(null);
                updateRecordingTime();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateRecordingTime() {
        try {
            // The counter is raised before it is shown, so the first text after a start reads 1000
            // ms, then 2000 ms a second later, and so on.
            if (PlayerManager.instance().isRecording()) {
                recordingMillis += 1000;
                final String format = activity.getString(R.string.format_recording_files);
                viewBinding.tvRecordTime.setText(String.format(format, PluralFormatter.formatDuration(recordingMillis)));

                // Reschedules itself every 1000 ms for as long as PlayerManager reports recording.
                handler.postDelayed(() -> updateRecordingTime(), 1000);
            } else {
                recordingMillis = 0;
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPlayState(boolean playing) {
        if (activity != null) {
            // The play group is made visible here because updateEmptyState hides it while nothing
            // is loaded; the icon is pause while playing and play otherwise.
            viewBinding.layoutControl.layoutPlay.setVisibility(View.VISIBLE);
            viewBinding.layoutControl.fbPlay.setImageResource(playing ? R.drawable.ic_pause_white_36dp : R.drawable.ic_play_arrow_white_36dp);
        }
    }

    @Override
    public void onDestroyView() {
        // Pending timer ticks are dropped before the view goes away, so updateRecordingTime does
        // not run against a destroyed binding.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void updateLikeState(long id, boolean value) {
        try {
            if (activity != null) {
                final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
                // The change applies only when the id matches the current model; it sets both the
                // model's liked flag and the button, so a later updateRadioInfo shows the same
                // state.
                if (model != null && model.getId() == id) {
                    model.setLiked(value);
                    viewBinding.layoutControl.btnFavorite.setLiked(value);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateProgress(long progress) {
        try {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            // Nothing changes unless the position is above 0 and the model is seekable with a
            // known duration, so live streams keep the empty times.
            if (model != null && progress > 0 && model.getDuration() > 0 && (model.isOnDemand() || model.isDownloaded())) {
                viewBinding.layoutSeek.tvCurrentTime.setText(PluralFormatter.formatDuration(progress));
                viewBinding.layoutSeek.tvTotalTime.setText(PluralFormatter.formatDuration(model.getDuration()));

                // The position becomes a whole percent of the duration: 30000 of 120000 ms is 0.25
                // × 100 = 25; the cast drops any fraction, so 119999 of 120000 shows 99.
                int currentProgress = (int) ((progress / (float) model.getDuration()) * 100);
                viewBinding.layoutSeek.seekBar.setProgress(currentProgress);
                viewBinding.layoutSeek.seekBar.invalidate();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showModelDuration() {
        try {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            // Used after playback ends: for seekable models with a known length, the current time
            // shows the full duration and the bar is set to 100.
            if (model != null && model.getDuration() > 0 && (model.isOnDemand() || model.isDownloaded())) {
                viewBinding.layoutSeek.tvCurrentTime.setText(PluralFormatter.formatDuration(model.getDuration()));
                viewBinding.layoutSeek.seekBar.setProgress(100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initVolume() {
        try {
            // The bar's maximum is set before its progress, so the bar spans the music stream's
            // steps; with a maximum of 15 and volume 7 it shows 7 out of 15.
            final AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                viewBinding.layoutVolume.seekBarVolume.setMax(maxVolume);
                viewBinding.layoutVolume.seekBarVolume.setProgress(currentVolume);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Shifts the music volume by the given step, kept within 0 and the maximum
    public void changeVolume(int direction) {
        try {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Clamped at both ends: at 14 of 15 a step of +3 gives min(17, 15) = 15, and at 1 a
            // step of -3 gives max(-2, 0) = 0. The bar is set before the stream volume.
            volume = Math.min(volume + direction, maxVolume);
            volume = Math.max(volume, 0);
            viewBinding.layoutVolume.seekBarVolume.setProgress(volume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_close) {
            // Close expanded player
            activity.closePlayer();
        } else if (id == R.id.btn_download) {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            if (model != null) {
                activity.downloadRadio(model);
            }
        } else if (id == R.id.btnMenu) {
            final RadioModel model = (RadioModel) PlayerManager.instance().getCurrentModel();
            if (model != null) {
                activity.showPopupMenu(viewBinding.btnMenu, model);
            }
        } else if (id == R.id.btnEqualizer) {
            activity.openEqualizer();
        } else if (id == R.id.btnSleep) {
            activity.openSleepTimer();
        } else if (id == R.id.btn_next) {
            // Next and previous call shouldBlock with true, while record and play call it with
            // false; a true result stops the click with no action sent.
            if (activity.shouldBlock(true))
                return;

            activity.sendAction(".action.ACTION_NEXT");
        } else if (id == R.id.btn_prev) {
            if (activity.shouldBlock(true))
                return;

            activity.sendAction(".action.ACTION_PREVIOUS");
        } else if (id == R.id.btn_record) {
            if (activity.shouldBlock(false))
                return;
            // Start recording, or stop it if already recording
            if (!PlayerManager.instance().isRecording()) {
                final String[] permissions = SdkVersion.usesMediaPermissions() ? AppConstants.PERMISSIONS_NEW_API : AppConstants.PERMISSIONS_LEGACY;
                if (!NetworkUtils.hasPermissions(activity, permissions)) {
                    activity.requestPermissions(1001);
                } else {
                    activity.sendAction(".action.ACTION_RECORD_START");
                }
            } else {
                activity.sendAction(".action.ACTION_RECORD_STOP");
            }
        } else if (id == R.id.btn_replay) {
            // Replay and forward send ACTION_UPDATE_FAST with -1 or 1; when the activity needs
            // network and the device is offline, a toast is shown instead.
            if (activity.requiresNetwork && !NetworkUtils.isOnline(activity)) {
                activity.showToast(R.string.info_connect_to_play);
            } else {
                activity.sendActionWithValue(".action.ACTION_UPDATE_FAST", -1);
            }
        } else if (id == R.id.btn_forward) {
            if (activity.requiresNetwork && !NetworkUtils.isOnline(activity)) {
                activity.showToast(R.string.info_connect_to_play);
            } else {
                activity.sendActionWithValue(".action.ACTION_UPDATE_FAST", 1);
            }
        } else if (id == R.id.fb_play) {
            if (activity.shouldBlock(false))
                return;

            // With no active playback the play button starts playback; otherwise it asks for a
            // toggle between play and pause.
            if (!PlayerManager.instance().isPlaybackActive()) {
                activity.sendAction(".action.ACTION_PLAY");
            } else {
                activity.sendAction(".action.ACTION_TOGGLE_PLAYBACK");
            }
        } else if (id == R.id.tv_drag_song) {
            // Copy title to clipboard
            String title = viewBinding.layoutInfo.tvDragSong.getText().toString();
            // A toast is shown only when the copy reports success.
            if (NetworkUtils.copyToClipboard(activity, title)) {
                activity.showToast(R.string.info_copy_success);
            }
        } else if (id == R.id.tv_drag_singer) {
            // Copy artist to clipboard
            String artist = viewBinding.layoutInfo.tvDragSinger.getText().toString();
            if (NetworkUtils.copyToClipboard(activity, artist)) {
                activity.showToast(R.string.info_copy_success);
            }
        }
    }

    @Override
    public void applyTheme(final boolean value) {
        // Guards for calls made before setUpUI or after the views are gone. Here value is the
        // dark-mode flag: true picks the dark colors and drawables, false the light ones.
        if (viewBinding == null || activity == null) {
            return;
        }

        final int normalTextColor = ContextCompat.getColor(activity, value ? R.color.dark_play_color_text : R.color.light_play_color_text);
        final int secondaryTextColor = ContextCompat.getColor(activity, value ? R.color.dark_play_color_secondary_text : R.color.light_play_color_secondary_text);
        final int accentColor = ContextCompat.getColor(activity, value ? R.color.dark_play_accent_color : R.color.light_play_accent_color);
        final int backgroundColor = ContextCompat.getColor(activity, value ? R.color.black : R.color.bg_player);

        final ColorStateList normalTextColorTintList = ContextCompat.getColorStateList(activity, value ? R.color.dark_play_color_text : R.color.light_play_color_text);
        final ColorStateList accentColorTintList = ContextCompat.getColorStateList(activity, value ? R.color.dark_play_accent_color : R.color.light_play_accent_color);

        // The mini-player accent strip always uses the light accent color, whatever the theme.
        viewBinding.layoutMiniPlayer.viewAccent.setBackgroundColor(getResources().getColor(R.color.light_color_accent));

        viewBinding.layoutMiniPlayer.layoutPlaying.setBackgroundResource(value ? R.drawable.bg_dark_playing : R.drawable.bg_light_playing);
        viewBinding.layoutMiniPlayer.layoutBackground.setBackgroundColor(backgroundColor);

        viewBinding.layoutSeek.tvCurrentTime.setTextColor(secondaryTextColor);
        viewBinding.layoutSeek.tvTotalTime.setTextColor(secondaryTextColor);

        viewBinding.tvRecordTime.setTextColor(secondaryTextColor);

        // Update button colors
        ImageViewCompat.setImageTintList(viewBinding.layoutInfo.btnEqualizer, normalTextColorTintList);
        ImageViewCompat.setImageTintList(viewBinding.layoutInfo.btnSleep, normalTextColorTintList);

        ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnNext, normalTextColorTintList);
        ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnPrev, normalTextColorTintList);
        ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnReplay, normalTextColorTintList);
        ImageViewCompat.setImageTintList(viewBinding.layoutControl.btnForward, normalTextColorTintList);

        // update text color
        viewBinding.layoutInfo.tvDragSong.setTextColor(normalTextColor);
        viewBinding.layoutInfo.tvDragSinger.setTextColor(secondaryTextColor);

        ImageViewCompat.setImageTintList(viewBinding.layoutVolume.imgVolumeMin, normalTextColorTintList);
        ImageViewCompat.setImageTintList(viewBinding.layoutVolume.imgVolumeMax, normalTextColorTintList);


        // update seek colors
        viewBinding.layoutSeek.seekBar.thumbColor(accentColor);
        // Both bars get the accent for the thumb and the secondary and accent colors for the
        // track.
        viewBinding.layoutSeek.seekBar.trackColors(secondaryTextColor, accentColor);

        viewBinding.layoutVolume.seekBarVolume.thumbColor(accentColor);
        viewBinding.layoutVolume.seekBarVolume.trackColors(secondaryTextColor, accentColor);

        // update favorite button drawables
        viewBinding.layoutControl.btnFavorite.setUnlikeDrawableRes(value ? R.drawable.ic_heart_outline_white_36dp : R.drawable.ic_heart_outline_black_36dp);
        viewBinding.layoutControl.btnFavorite.setLikeDrawableRes(value ? R.drawable.ic_heart_dark_mode_36dp : R.drawable.ic_heart_pink_36dp);

        viewBinding.layoutControl.fbPlay.setBackgroundTintList(accentColorTintList);

        // cover placeholder follows the theme
        coverPlaceholderRes = value ? R.drawable.ic_dark_play_default : R.drawable.ic_light_play_default;
        PlaybackInfo.Track current = PlayerManager.instance().getCurrentTrack();
        loadCover(current != null ? current.coverUrl : null);

        // The not-downloaded download tint depends on the theme, so the button is refreshed last.
        updateDownloadButton();
    }
}
