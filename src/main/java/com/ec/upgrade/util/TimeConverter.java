/*
 * Turns a count of milliseconds into a readable duration string.
 */
package com.ec.upgrade.util;

public class TimeConverter {

    /**
     * Writes a duration in milliseconds as hours, minutes, seconds and milliseconds, for example
     * 3723004 as "1 h 2 min 3 s 4 ms".
     */
    public static String convert(long millis) {
        // Hours are not wrapped into days, so 90000000 ms gives "25 h 0 min 0 s 0 ms". The other
        // three parts are each reduced to their own range.
        return String.format("%d h %d min %d s %d ms", millis / 3600000, (millis / 60000) % 60, (millis / 1000) % 60,
                millis % 1000);
    }
}
