/*
 * Launches MainPage under Robolectric and drives its player controls through the views, checking
 * the static MainFragment.mp and the time labels. Every test registers the media lengths first,
 * since the players are made during launch; time moves only when a test advances the main looper's
 * clock.
 */
package com.jp.shivtandav.tab;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jp.shivtandav.MainPage;
import com.jp.shivtandav.MainPageStart;
import com.jp.shivtandav.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    @Before
    public void registerMedia() {
        MainPageStart.registerMedia();
    }

    private static String text(MainPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void advance(int millis) {
        // Moves the paused looper's fake clock forward and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void valPicksTheTrackAndTheSecondTabTitle() {
        // No val gives track a and AARTI; val 2 gives b and CHALISA.
        String[][] expected = {{"AARTI", String.valueOf(R.raw.a)}, {"CHALISA", String.valueOf(R.raw.b)}};
        Integer[] vals = {null, 2};
        for (int i = 0; i < vals.length; i++) {
            MainPage page = MainPageStart.launch(vals[i]).get();
            TabLayout tabs = (TabLayout) page.findViewById(R.id.tabs);
            assertEquals(2, tabs.getTabCount());
            assertEquals("MUSIC", tabs.getTabAt(0).getText());
            assertEquals(expected[i][0], tabs.getTabAt(1).getText());
            // The last segment of the player's source is the raw resource id as a number.
            Uri source = shadowOf(MainFragment.mp).getSourceUri();
            assertEquals(expected[i][1], source.getLastPathSegment());
        }
    }

    @Test
    public void showsTheTotalTime() {
        MainPage page = MainPageStart.launch(2).get();
        assertEquals("00:00:00", text(page, R.id.currentPos));
        // Nothing has played yet; b was registered as 40000 ms, which formats as 00:00:40.
        assertEquals("00:00:40", text(page, R.id.endPos));
    }

    @Test
    public void endPosStaysEmptyWithoutADuration() {
        // Clearing the retriever's durations leaves the launch with no length to show.
        ShadowMediaMetadataRetriever.reset();
        MainPage page = MainPageStart.launch(null).get();
        assertEquals("", text(page, R.id.endPos));
    }

    @Test
    public void playAdvancesAndPauseStops() {
        MainPage page = MainPageStart.launch(null).get();
        page.findViewById(R.id.btn_play).performClick();
        assertTrue(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.pause, shadowOf(page.findViewById(R.id.btn_play).getBackground()).getCreatedFromResId());
        advance(3050);
        // 3050 ms of a's 30000: 3050 * 100 / 30000 = 10 after truncation, and the label drops the
        // 50 ms.
        assertEquals(10, ((SeekBar) page.findViewById(R.id.songProgressBar)).getProgress());
        assertEquals("00:00:03", text(page, R.id.currentPos));

        page.findViewById(R.id.btn_play).performClick();
        assertFalse(MainFragment.mp.isPlaying());
        assertEquals(R.drawable.play, shadowOf(page.findViewById(R.id.btn_play).getBackground()).getCreatedFromResId());
        // Pausing freezes the position: two more seconds of clock leave it unchanged.
        int position = MainFragment.mp.getCurrentPosition();
        advance(2000);
        assertEquals(position, MainFragment.mp.getCurrentPosition());
    }

    @Test
    public void seekBarMovesThePlayer() {
        MainPage page = MainPageStart.launch(null).get();
        page.findViewById(R.id.btn_play).performClick();
        SeekBar bar = (SeekBar) page.findViewById(R.id.songProgressBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start and stop tracking wrap setProgress as a user's drag would.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(50);
        listener.onStopTrackingTouch(bar);
        advance(0);
        // 50 percent of a's 30000 ms is 15000.
        assertEquals(15000, MainFragment.mp.getCurrentPosition());
        advance(1550);
        // 1550 ms later the player is at 16550: label 00:00:16 and 16550 * 100 / 30000 = 55.
        assertEquals("00:00:16", text(page, R.id.currentPos));
        assertEquals(55, bar.getProgress());
    }

    @Test
    public void minimiseOpensTheHomeScreen() {
        MainPage page = MainPageStart.launch(null).get();
        page.findViewById(R.id.btn_minimize).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Exactly FLAG_ACTIVITY_NEW_TASK, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
    }

    @Test
    public void closingStopsEveryPlayerAndFinishes() {
        ActivityController<MainPage> controller = MainPageStart.launch(null);
        controller.get().findViewById(R.id.btn_play).performClick();
        controller.get().findViewById(R.id.btn_bell).performClick();
        controller.pause().stop().destroy();
        // The main player ends released, while the bell is only stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MainFragment.mp).getState());
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(MusicFragment.mediaPlayerforbell).getState());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void rotationKeepsTheScreenAndItsTrack() {
        ActivityController<MainPage> controller = MainPageStart.launch(2);
        MainPage rotated = controller.get();
        controller.recreate();
        // The old and new instances share one task record, so finishing either closes the screen.
        assertFalse(rotated.isFinishing());
        assertFalse(controller.get().isFinishing());
        // The recreated screen still shows b's 40 s, so the new instance still picks track b.
        assertEquals("00:00:40", text(controller.get(), R.id.endPos));
        controller.get().findViewById(R.id.btn_play).performClick();
        assertTrue(MainFragment.mp.isPlaying());
    }
}
