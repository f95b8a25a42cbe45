/*
 * Compares by time alone, so sorting and LrcView's row search order rows by start time; equal
 * times compare equal whatever the text.
 */
package com.jp.shivtandav.lrcview;

/**
 * One lyric line and the playback time, in milliseconds, at which it starts.
 */
public class LrcRow implements Comparable<LrcRow> {

    public long time;
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    public int compareTo(LrcRow another) {
        return Long.compare(time, another.time);
    }
}
