package unnamed;

import android.content.Context;

public class SubscriptionUtils {

    /**
     * Opens the store's subscription page for this app.
     */
    public static void openManageSubscription(Context context) {
        // The package name points the store page at this app's subscriptions.
        LinkOpener.openUrl(context, "https://play.google.com/store/account/subscriptions?package=" + context.getPackageName());
    }
}
