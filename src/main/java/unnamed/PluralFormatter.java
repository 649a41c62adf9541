/*
 * Formats counts with singular or plural string resources, and formats millisecond durations as
 * clock text.
 */
package unnamed;

import android.content.Context;

import java.util.Locale;

public class PluralFormatter {

    public static String format(Context context, int number, int oneRes, int manyRes) {
        // Only exactly 1 picks oneRes, so 0 uses manyRes; the chosen string must contain a format
        // slot for the number.
        return String.format(context.getString(number == 1 ? oneRes : manyRes), number);
    }

    /**
     * mm:ss, or h:mm:ss from one hour.
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // For example, 3725000 ms is 3725 s, which gives 1:02:05, while 65000 ms gives 01:05.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
