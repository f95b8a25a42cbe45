/*
 * Truncates to whole seconds and never wraps hours: 59999 ms shows 00:00:59.
 */
package com.jp.shivtandav.tab;

/**
 * Formats the elapsed time like MainFragment's endPos: HH:MM:SS, hours always shown.
 */
public class CurrentTime {

    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
