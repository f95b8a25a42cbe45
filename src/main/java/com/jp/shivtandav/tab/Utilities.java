/*
 * Both directions use integer arithmetic and truncate: 3050 ms of 30000 gives 10.
 */
package com.jp.shivtandav.tab;

/**
 * Converts between the player's milliseconds and the 0–100 value of the seek bar.
 */
public class Utilities {

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        return (int) (currentDuration * 100 / totalDuration);
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Widening to long first keeps 100 * 36000000 from passing the int range before the
        // divide.
        return (int) ((long) progress * totalDuration / 100);
    }
}
