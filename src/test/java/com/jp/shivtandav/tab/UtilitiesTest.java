/*
 * Checks the pure arithmetic of Utilities and CurrentTime at both ends of the range, without
 * Android.
 */
package com.jp.shivtandav.tab;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilitiesTest {

    private final Utilities utils = new Utilities();

    @Test
    public void progressCoversTheWholeTrack() {
        assertEquals(0, utils.getProgressPercentage(0, 200000));
        assertEquals(50, utils.getProgressPercentage(100000, 200000));
        assertEquals(100, utils.getProgressPercentage(200000, 200000));
        // A player that knows no duration yet leaves the bar at the start.
        assertEquals(0, utils.getProgressPercentage(5000, 0));
    }

    @Test
    public void thumbValueTurnsIntoMilliseconds() {
        assertEquals(0, utils.progressToTimer(0, 200000));
        // 50 of 200000 ms: 50 * 200000 / 100 = 100000.
        assertEquals(100000, utils.progressToTimer(50, 200000));
        assertEquals(200000, utils.progressToTimer(100, 200000));
        // Ten hours: the product passes the range of an int.
        assertEquals(36000000, utils.progressToTimer(100, 36000000));
    }

    @Test
    public void elapsedTimeAlwaysShowsHours() {
        assertEquals("00:00:00", CurrentTime.format(0));
        // 59999 ms truncates to 59 s, never rounding up to a minute.
        assertEquals("00:00:59", CurrentTime.format(59999));
        // 3725 s is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", CurrentTime.format(3725000));
        // 43200 s is 12 whole hours, with no day field.
        assertEquals("12:00:00", CurrentTime.format(43200000));
    }
}
