/*
 * Reads each line's leading time tags as milliseconds and returns all the rows sorted by time.
 */
package com.jp.shivtandav.lrcview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses LRC text whose lines look like "[mm:ss.xx]words". A line gives one row for each time tag
 * at its start; a line with none, such as a "[ti:...]" header, gives no row.
 */
public class DefaultLrcBuilder implements ILrcBuilder {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        for (String line : rawLrc.split("\r\n")) {
            Matcher tag = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            // A tag counts only if it begins where the last one ended, so the run must start at
            // column 0 and a later tag stays in the words.
            while (tag.find() && tag.start() == end) {
                // Minutes times 60000 plus rounded seconds times 1000: [01:02.25] gives 60000 +
                // 2250 = 62250.
                times.add(Long.parseLong(tag.group(1)) * 60000 + Math.round(Double.parseDouble(tag.group(2)) * 1000));
                end = tag.end();
            }
            for (Long time : times) {
                rows.add(new LrcRow(time, line.substring(end).trim()));
            }
        }
        // The sort is stable, so rows with equal times keep file order.
        Collections.sort(rows);
        return rows;
    }
}
