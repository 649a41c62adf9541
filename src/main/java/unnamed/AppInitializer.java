/*
 * Creates the notification channel under Notifier.CHANNEL_ID. The channel is named with the app
 * name and has low importance.
 */
package unnamed;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.bloopbytes.estonia.R;

/**
 * Start-up wiring of the app: the notification channel that the player's notification uses.
 */
public class AppInitializer {

    private final Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public void initialize() {
        // Channels exist only from Android O, so older versions skip this and need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = application.getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists adds no second channel, so
            // repeated initialize calls leave one.
            manager.createNotificationChannel(new NotificationChannel(Notifier.CHANNEL_ID,
                    application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }
}
