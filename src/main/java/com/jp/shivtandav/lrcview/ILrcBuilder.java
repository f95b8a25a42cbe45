/*
 * Contract for turning raw LRC text into the rows a lyrics view shows.
 */
package com.jp.shivtandav.lrcview;

import java.util.List;

public interface ILrcBuilder {
    /** 根据歌词文件创建歌词浏览栏支持的List<LrcRow> rows */
    List<LrcRow> getLrcRows(String rawLrc);
}
