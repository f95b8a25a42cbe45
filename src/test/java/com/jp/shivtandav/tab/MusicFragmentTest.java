/*
 * Clicks the three sound buttons in turn and checks which players are playing after each click.
 */
package com.jp.shivtandav.tab;

import android.media.MediaPlayer;

import com.jp.shivtandav.MainPage;
import com.jp.shivtandav.MainPageStart;
import com.jp.shivtandav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicFragmentTest {

    @Test
    public void eachButtonPlaysItsOwnSound() {
        MainPageStart.registerMedia();
        MainPage page = MainPageStart.launch(null).get();
        int[] buttons = {R.id.btn_shankh, R.id.btn_bell, R.id.btn_bell1};
        // Read after launch, because process assigns these fields during view creation.
        MediaPlayer[] players = {MusicFragment.mediaPlayerforshankh, MusicFragment.mediaPlayerforbell, MusicFragment.mediaPlayerforbell1};
        for (int i = 0; i < buttons.length; i++) {
            page.findViewById(buttons[i]).performClick();
            for (int j = 0; j < players.length; j++) {
                // After click i, players 0 to i play: a later sound stops no earlier one, and with
                // the clock not advanced no 2 s clip has ended.
                assertEquals(j <= i, players[j].isPlaying());
            }
        }
    }
}
