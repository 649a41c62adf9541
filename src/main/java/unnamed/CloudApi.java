/*
 * Builds deferred network tasks for the signed-in user that post form fields through
 * RadioRepository. Each lambda reads the user id only when it runs, not when it is created.
 */
package unnamed;

import android.content.Context;

import com.pridetec.radioapp.model.RadioModel;

/**
 * The signed-in user's requests: upload a favourite to the cloud, delete the account.
 */
public class CloudApi {

    public static NetworkTask createUploadTask(Context context, long radioId, String kind, int count) {
        // The response is parsed with RadioModel.fromJson, and the numeric fields are sent as
        // decimal strings.
        return () -> RadioRepository.post(context, "api/favorites", RadioModel::fromJson, "user_id", ThemeUtils.getUserId(context),
                "radio_id", String.valueOf(radioId), "kind", kind, "count", String.valueOf(count));
    }

    public static NetworkTask createDeleteAccountTask(Context context) {
        return () -> RadioRepository.post(context, "api/delete_account", null, "user_id", ThemeUtils.getUserId(context));
    }
}
