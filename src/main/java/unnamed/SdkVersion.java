/*
 * Answers API-level checks as fixed comparisons of Build.VERSION.SDK_INT: runtime permissions and
 * the immutable flag from API 23, foreground starts from 26, scoped storage and service types from
 * 29, and media permissions from 33.
 */
package unnamed;

import android.os.Build;

/**
 * The platform versions the app's behaviour depends on.
 */
public class SdkVersion {

    public static boolean supportsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean needsImmutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isForegroundStartRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean hasForegroundServiceType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean usesMediaPermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
