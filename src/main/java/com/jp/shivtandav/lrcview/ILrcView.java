/*
 * Contract for a lyrics view: take rows, scroll to a playback time, set text size, and report the
 * row the user drags to.
 */
package com.jp.shivtandav.lrcview;

import java.util.List;

public interface ILrcView {
    /** 设置歌词拖动监听器 */
    void setListener(LrcViewListener listener);

    /** 设置歌词 */
    void setLrc(List<LrcRow> rows);

    /** 跳到具体歌词位置 */
    void seekLrcToTime(long time);

    /** 歌词浏览栏歌词大小 */
    void setTextSize(int textSize);

    /** 歌词拖动监听器 */
    public interface LrcViewListener {
        void onLrcSeeked(int newPosition, LrcRow row);
    }
}
