/*
 * Shows the lyrics that go with the track MainFragment plays. It reads a.lrc or b.lrc from assets
 * according to MainFragment.selectionVal, parses the text into rows with DefaultLrcBuilder and
 * hands them to the lyrics view. A Timer then reads MainFragment.mp's position each second and
 * scrolls the view to it on the UI thread. Dragging the lyrics seeks the shared player, and
 * playback completion or fragment destruction cancels the timer.
 */
package com.jp.shivtandav.tab;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jp.shivtandav.BaseFragment;
import com.jp.shivtandav.R;
import com.jp.shivtandav.lrcview.DefaultLrcBuilder;
import com.jp.shivtandav.lrcview.ILrcBuilder;
import com.jp.shivtandav.lrcview.ILrcView;
import com.jp.shivtandav.lrcview.LrcRow;
import com.jp.shivtandav.lrcview.LrcView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MantraFragment extends BaseFragment {

    private ILrcView lrcview;
    /**
     * Timer period in ms; at 1000 the highlighted line can lag the audio by up to a second.
     */
    private int mPlayTimerDuration = 1000;
    /** 刷新歌词定时器 */
    private Timer mTimer;
    /** 更新歌词任务 */
    private TimerTask mTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_mantra, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setListener();
        process();
    }

    @Override
    public void init(View vi) {
        lrcview = (LrcView) vi.findViewById(R.id.lrcview);
    }

    @Override
    public void setListener() {
        String rawLrc;
        // Same rule as MainFragment.process: val 1 loads a.lrc to match raw a, and anything else
        // loads b.lrc.
        if (MainFragment.selectionVal==1) {
             rawLrc = getFromAssets("a.lrc");
        }else {
             rawLrc = getFromAssets("b.lrc");
        }
        ILrcBuilder builder = new DefaultLrcBuilder();
        List<LrcRow> rows = builder.getLrcRows(rawLrc);
        lrcview.setLrc(rows);
        lrcview.setTextSize(50);
        // MainFragment.mp must already exist here, because beginLrcPlay sets a completion listener
        // on it.
        beginLrcPlay();
        lrcview.setListener(new ILrcView.LrcViewListener() {
            public void onLrcSeeked(int newPosition, LrcRow row) {
                if (MainFragment.mp != null) {
                    Log.d("SeekLine", "onLrcSeeked:" + row.time);
                    // row.time is cast to int for seekTo, which takes milliseconds.
                    MainFragment.mp.seekTo((int) (row.time));
                }
            }
        });
    }

    @Override
    public void process() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUpdate(Object object) {

    }

    // 从assets读取歌词文件, 跳过空行; 出错时返回空字符串
    public String getFromAssets(String fileName) {
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                if (line.trim().equals("")) {
                    continue;
                }
                // Example: lines "[00:01.00]a", "" and "[00:02.00]b" give
                // "[00:01.00]a\r\n[00:02.00]b\r\n".
                result += line + "\r\n";
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Drops any text read before the failure.
            result = "";
        }
        return result;
    }

    public void beginLrcPlay() {
        try {
            // MediaPlayer.create hands MainFragment a player that is already prepared, so the
            // timer starts now. It is created only once; a later call keeps the running one.
            if (mTimer == null) {
                mTimer = new Timer();
                mTask = new LrcTask();
                mTimer.scheduleAtFixedRate(mTask, 0, mPlayTimerDuration);
            }
            // Replaces any completion listener already on the shared player; when playback
            // completes, the lyric timer stops.
            MainFragment.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    stopLrcPlay();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void stopLrcPlay() {
        if (mTimer != null) {
            // A cancelled Timer cannot be rescheduled, so it is dropped and beginLrcPlay can build
            // a new one.
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it stops reading the player and posting to the view once the
        // fragment is gone.
        stopLrcPlay();
    }

    class LrcTask extends TimerTask {
        long beginTime = -1;

        public void run() {
            if (beginTime == -1) {
                beginTime = System.currentTimeMillis();
            }

            // Reads the position on the timer thread, then posts the seek to the UI thread, where
            // views must be changed.
            final long timePassed =  MainFragment.mp.getCurrentPosition();
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    lrcview.seekLrcToTime(timePassed);
                }
            });
        }
    }

}
