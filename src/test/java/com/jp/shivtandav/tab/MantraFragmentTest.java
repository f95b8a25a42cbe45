/*
 * Checks the lyric view inside MainPage by what it draws: a bare Canvas under Robolectric records
 * each drawText call, so the tests read rows and positions instead of pixels.
 */
package com.jp.shivtandav.tab;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jp.shivtandav.MainPage;
import com.jp.shivtandav.MainPageStart;
import com.jp.shivtandav.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MantraFragmentTest {

    @Before
    public void registerMedia() {
        MainPageStart.registerMedia();
    }

    /** The lyrics as LrcView draws them; the highlighted row is the one drawn in the middle. */
    private static List<String> drawn(View lrcView, boolean highlightedOnly) {
        // No bitmap is needed; the shadow keeps the text and coordinates of every drawText.
        Canvas canvas = new Canvas();
        lrcView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent row = shadow.getDrawnTextEvent(i);
            // With no drag in progress only the highlighted row lands exactly at half the view's
            // height, since onDraw offsets every other row by whole row heights.
            if (!highlightedOnly || row.y == lrcView.getHeight() / 2f) {
                rows.add(row.text);
            }
        }
        return rows;
    }

    @Test
    public void showsTheLyricsOfTheChosenTrack() {
        View a = MainPageStart.launch(null).get().findViewById(R.id.lrcview);
        // Every row is listed, not only the visible ones, because onDraw draws all rows whatever
        // their y.
        assertEquals(Arrays.asList("Track a, line 1", "Track a, line 2", "Track a, line 3",
                "Track a, line 4", "Track a, line 5", "Track a, line 6"), drawn(a, false));
        View b = MainPageStart.launch(2).get().findViewById(R.id.lrcview);
        assertEquals(Arrays.asList("Track b, line 1", "Track b, line 2", "Track b, line 3",
                "Track b, line 4"), drawn(b, false));
    }

    @Test
    public void highlightFollowsThePlayer() throws InterruptedException {
        MainPage page = MainPageStart.launch(null).get();
        page.findViewById(R.id.btn_play).performClick();
        // Twelve seconds of fake clock; the highlighted row should be the last one whose time is
        // at or before the player's position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        View lrcView = page.findViewById(R.id.lrcview);
        // The lyrics timer ticks once a second on its own thread and posts to the main looper.
        for (int wait = 0; wait < 30 && !drawn(lrcView, true).contains("Track a, line 3"); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList("Track a, line 3"), drawn(lrcView, true));
    }

    @Test
    public void draggingTheLyricsSeeksThePlayer() {
        View lrcView = MainPageStart.launch(null).get().findViewById(R.id.lrcview);
        long now = SystemClock.uptimeMillis();
        // MantraFragment sets a text size of 50, so a row is 75 pixels high: drag up two rows.
        lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        // Release picks row 0 + round(150 / 75) = 2; the test expects row 2 of track a to start at
        // 10000 ms.
        lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 250, 0));
        lrcView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 250, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10000, MainFragment.mp.getCurrentPosition());
    }
}
