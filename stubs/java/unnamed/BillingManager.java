package unnamed;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers that nothing
 * was bought: no purchase goes through, and only a test's own call may set a premium type.
 */
public class BillingManager {

    private static final BillingManager INSTANCE = new BillingManager();
    private int premiumType;

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public int getPremiumType() {
        return premiumType;
    }

    public void setPremiumType(int premiumType) {
        this.premiumType = premiumType;
    }

    /**
     * Starts a purchase; returns whether it went through, which it never does here.
     */
    public boolean purchase(Activity activity) {
        return false;
    }
}
