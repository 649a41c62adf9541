/*
 * Turns system broadcasts and the app's own actions into start intents for XRadioAudioService.
 * Audio becoming noisy toggles playback only while playing; media buttons map play and pause to a
 * toggle and next and previous to skips, and package-prefixed next, toggle and stop actions are
 * passed on. When the player manager is not ready, each of those buttons starts the service with
 * ACTION_PLAY and from_widget set, so the service loads its default playlist when nothing is
 * current. Skips are dropped while the manager is busy.
 */
package com.pridetec.radioapp.stream.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import unnamed.PlayerManager;

public class XRadioIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent != null ? intent.getAction() : null;
            if (action != null && !TextUtils.isEmpty(action)) {
                String packageName = context.getPackageName();
                // This check stands apart from the chain below, but no action can match both.
                if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY) &&
                        PlayerManager.instance().isPlaying()) {
                    sendAction(context, ".action.ACTION_TOGGLE_PLAYBACK");
                }
                if (action.equals(Intent.ACTION_MEDIA_BUTTON)) {
                    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    // Only key-down events are acted on, so one press does not toggle twice.
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        int key = event.getKeyCode();
                        boolean isReady = PlayerManager.instance().isReady();
                        if (key == PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_PAUSE)
                                || key == PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_PLAY)) {
                            if (isReady) {
                                sendAction(context, ".action.ACTION_TOGGLE_PLAYBACK");
                            } else {
                                startService(context, ".action.ACTION_PLAY", true);
                            }
                        } else if (key == PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) {
                            if (isReady) {
                                if (!PlayerManager.instance().isBusy()) {
                                    sendAction(context, ".action.ACTION_NEXT");
                                }
                            } else {
                                startService(context, ".action.ACTION_PLAY", true);
                            }
                        } else if (key == PlaybackStateCompat.toKeyCode(PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)) {
                            if (isReady) {
                                if (!PlayerManager.instance().isBusy()) {
                                    sendAction(context, ".action.ACTION_PREVIOUS");
                                }
                            } else {
                                startService(context, ".action.ACTION_PLAY", true);
                            }
                        }
                    }
                } else if (action.equals(packageName + ".action.ACTION_NEXT")) {
                    // The package-prefixed next action is also dropped while the manager is busy.
                    if (!PlayerManager.instance().isBusy()) {
                        sendAction(context, ".action.ACTION_NEXT");
                    }
                } else if (action.equals(packageName + ".action.ACTION_TOGGLE_PLAYBACK")) {
                    sendAction(context, ".action.ACTION_TOGGLE_PLAYBACK");
                } else if (action.equals(packageName + ".action.ACTION_STOP")) {
                    sendAction(context, ".action.ACTION_STOP");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendAction(Context context, String action) {
        startService(context, action, false);
    }

    private void startService(Context context, String action, boolean isStartFromWidget) {
        try {
            Intent intent = new Intent(context, XRadioAudioService.class);
            intent.putExtra("from_widget", isStartFromWidget);
            // The action gets the package name as prefix to match the service's checks. From
            // Android O the service is started with startForegroundService, so it must call
            // startForeground soon, which its action branches do through showEmptyForeground.
            intent.setAction(context.getPackageName() + action);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
