/*
 * Thin static wrapper that sends a debug-level message to Android's Log under the given tag.
 */
package unnamed;

import android.util.Log;

public class LogUtils {

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }
}
