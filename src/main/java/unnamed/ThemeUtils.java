/*
 * Reads and writes settings in the private radio_settings preferences file, except the premium
 * type, which comes from BillingManager. Writes use apply, so they reach memory at once and disk
 * later.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pridetec.radioapp.model.UserModel;

/**
 * The app's stored settings: theme, signed-in user, last radio and sleep timer.
 */
public class ThemeUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("radio_settings", Context.MODE_PRIVATE);
    }

    public static boolean isDarkMode(Context context) {
        return prefs(context).getBoolean("dark_mode", false);
    }

    /**
     * A null field ends up as a removed key, since putString with null removes it.
     */
    public static void saveUser(Context context, UserModel user) {
        prefs(context).edit().putString("user_id", user.id).putString("user_email", user.email)
                .putString("user_name", user.name).putString("user_avatar", user.avatar).apply();
    }

    public static void clearUserData(Context context) {
        // Only the four user keys are removed; the theme, last radio and sleep timer stay.
        prefs(context).edit().remove("user_id").remove("user_email").remove("user_name").remove("user_avatar").apply();
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("user_id", null);
    }

    public static boolean isLoggedIn(Context context) {
        // A missing or empty id counts as signed out.
        return !TextUtils.isEmpty(getUserId(context));
    }

    public static String getUserName(Context context) {
        return prefs(context).getString("user_name", null);
    }

    /**
     * true gives the stored email and false the name; either may be null.
     */
    public static String getUserInfo(Context context, boolean withEmail) {
        return withEmail ? prefs(context).getString("user_email", null) : getUserName(context);
    }

    public static String getUserAvatar(Context context) {
        return prefs(context).getString("user_avatar", null);
    }

    /**
     * 0 when the user has bought nothing; premium types start at 1.
     */
    public static int getPremiumType(Context context) {
        // context is not used.
        return BillingManager.getInstance().getPremiumType();
    }

    public static long getLastRadioId(Context context) {
        return prefs(context).getLong("last_radio_id", 0);
    }

    /**
     * 0 is the default and means there is no last radio.
     */
    public static boolean hasLastRadio(Context context) {
        return getLastRadioId(context) != 0;
    }

    public static void setLastRadioId(Context context, long id) {
        prefs(context).edit().putLong("last_radio_id", id).apply();
    }

    public static void setLastRadioPlaying(Context context, boolean playing) {
        prefs(context).edit().putBoolean("last_radio_playing", playing).apply();
    }

    /**
     * 0 when never set.
     */
    public static int getSleepTimerMinutes(Context context) {
        return prefs(context).getInt("sleep_minutes", 0);
    }

    public static void setSleepTimerMinutes(Context context, int minutes) {
        prefs(context).edit().putInt("sleep_minutes", minutes).apply();
    }
}
