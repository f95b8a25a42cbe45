/*
 * Runs DefaultLrcBuilder on plain strings, with no Android runtime.
 */
package com.jp.shivtandav.lrcview;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DefaultLrcBuilderTest {

    private final ILrcBuilder builder = new DefaultLrcBuilder();

    @Test
    public void rowsComeSortedOnePerTimeTag() {
        // The header and the untagged line give no row, the two-tag line gives two, and the lines
        // arrive out of time order.
        List<LrcRow> rows = builder.getLrcRows("[ti:Title]\r\n[00:10.50]second\r\n"
                + "[00:01.00][01:02.25]chorus\r\nno tag\r\n[00:05.00]first");
        assertEquals(4, rows.size());
        long[] times = {1000, 5000, 10500, 62250};
        String[] texts = {"chorus", "first", "second", "chorus"};
        for (int i = 0; i < rows.size(); i++) {
            assertEquals(times[i], rows.get(i).time);
            assertEquals(texts[i], rows.get(i).content);
        }
    }

    @Test
    public void emptyTextGivesNoRows() {
        // Splitting an empty string yields one empty line, which holds no tag.
        assertTrue(builder.getLrcRows("").isEmpty());
    }
}
