/*
 * Formats a duration given in milliseconds as clock text.
 */
package hd.sax.movie.videoplayer.global;

import java.util.Locale;

public class TimeUtils_Class {

    /**
     * "mm:ss", and "h:mm:ss" from one hour on.
     */
    public static String toFormattedTime(int milliseconds) {
        // Integer division truncates toward zero; for example, 3,723,000 ms gives 3723 s, which is
        // 1 h, 2 min and 3 s, and so "1:02:03". Locale.US keeps the digits ASCII.
        int seconds = milliseconds / 1000;
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
