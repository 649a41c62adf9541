package com.pridetec.radioapp.ypylibs.googlecast;

import android.content.Context;

import com.bloopbytes.estonia.R;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;

import unnamed.CastOptionsProvider;
import unnamed.ImagePicker;
import unnamed.SessionProvider;

public class YPYCastOptionProvider implements CastOptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // The compact view shows the actions at indexes 1 and 2, toggle playback and stop casting;
        // index 0, skip next, appears only in the expanded notification.
        NotificationOptions notificationOptions =
                new NotificationOptions.a()
                        .c(R.drawable.ic_notification_24dp)
                        .b(Arrays.asList(
                                "com.google.android.gms.cast.framework.action.SKIP_NEXT",
                                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                                "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{1, 2})
                        .d(YPYCastExpandActivity.class.getName()).a();

        CastMediaOptions mediaOptions = new CastMediaOptions.a()
                .c(new ArtworkPicker())
                .e(notificationOptions)
                .b(YPYCastExpandActivity.class.getName()).a();

        // The receiver application id comes from a string resource.
        return new CastOptions.a().c(context.getString(R.string.google_cast_app_id))
                .b(mediaOptions).a();
    }

    private static class ArtworkPicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
            // Null metadata, or metadata without images, gives no artwork.
            if (mediaMetadata == null || !mediaMetadata.B0()) {
                return null;
            }
            List<WebImage> list = mediaMetadata.x0();
            // With one image it is used for every hint; with two or more, a hint type of 0 picks
            // the first and any other type picks the second.
            if (list.size() == 1) {
                return list.get(0);
            } else {
                if (imageHints.w0() == 0) {
                    return list.get(0);
                } else {
                    return list.get(1);
                }
            }
        }

    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null means no session providers beyond the default.
        return null;
    }

}
