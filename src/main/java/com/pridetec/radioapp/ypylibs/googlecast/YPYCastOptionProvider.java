/*
 * Supplies the Cast framework's options: a media notification with three actions, an expanded
 * controller activity, the receiver application id read from string resources, and an image picker
 * that chooses artwork from media metadata. getCastOptions builds the notification options first,
 * wraps them with the picker and the expanded activity into media options, then wraps those into
 * the returned cast options.
 */
package com.pridetec.radioapp.ypylibs.googlecast;

import android.content.Context;

import com.bloopbytes.estonia.R;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImageHints;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.Arrays;
import java.util.List;


public class YPYCastOptionProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {

        // The index array {1, 2} picks which of the three listed actions appear in the compact
        // notification view: toggle playback and stop casting, leaving skip next for the expanded
        // one.
        NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                        .setSmallIconDrawableResId(R.drawable.ic_notification_24dp)
                        .setActions(Arrays.asList(
                                "com.google.android.gms.cast.framework.action.SKIP_NEXT",
                                "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK",
                                "com.google.android.gms.cast.framework.action.STOP_CASTING"), new int[]{1, 2})
                        .setTargetActivityClassName(YPYCastExpandActivity.class.getName()).build();

        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setImagePicker(new ArtworkPicker())
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(YPYCastExpandActivity.class.getName()).build();

        return new CastOptions.Builder().setReceiverApplicationId(context.getString(R.string.google_cast_app_id))
                .setCastMediaOptions(mediaOptions).build();
    }

    private static class ArtworkPicker extends ImagePicker {

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, ImageHints imageHints) {
            // With no metadata or no images there is no artwork, so the caller gets null.
            if (mediaMetadata == null || !mediaMetadata.hasImages()) {
                return null;
            }
            List<WebImage> list = mediaMetadata.getImages();
            // A single image serves every hint type.
            if (list.size() == 1) {
                return list.get(0);
            } else {
                // With two or more images, hint type 0 takes the first and any other type takes
                // the second; for example, two images and type 1 return the image at index 1.
                if (imageHints.getType() == 0) {
                    return list.get(0);
                } else {
                    return list.get(1);
                }
            }
        }

    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null adds no session providers beyond the default one.
        return null;
    }

}
