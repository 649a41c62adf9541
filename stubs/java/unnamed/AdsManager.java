package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bloopbytes.estonia.R;

/**
 * Stand-in for the ad service, which is not rebuilt here: its privacy settings form is a plain dialog.
 */
public class AdsManager {

    private static final AdsManager INSTANCE = new AdsManager();

    public static AdsManager getInstance() {
        return INSTANCE;
    }

    public void showAdSettings(Activity activity, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(activity).setTitle(R.string.title_setting_ads)
                .setPositiveButton(android.R.string.ok, null).setOnDismissListener(onDismiss).show();
    }
}
