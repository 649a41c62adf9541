package unnamed;

import android.content.Context;

/**
 * Stand-in for the ad service's consent information, which is not rebuilt here: it reports that the
 * user may change their ad privacy settings.
 */
public class AdsConsentInfo {

    private static final AdsConsentInfo INSTANCE = new AdsConsentInfo();

    public static AdsConsentInfo getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSettingsRequired() {
        return true;
    }
}
