/*
 * Plays one bundled audio track chosen by the "val" argument and shows a two-tab pager with a
 * music page and a lyrics page. onViewCreated runs init to build the views and pages, then
 * setListener to wire the buttons and seek bar, then process to create the player and two 100 ms
 * update loops. The player, selectionVal and the play flags are static, so MantraFragment can read
 * the position and seek. finishTask also stops MusicFragment's static players. Destroying the
 * fragment stops and releases the player.
 */
package com.jp.shivtandav.tab;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jp.shivtandav.BaseFragment;
import com.jp.shivtandav.Constants;
import com.jp.shivtandav.R;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {

    public static TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Page count reported to the pager; it must equal the sizes of tabFragemntList and
     * tabFragemntNameArray, because getItem and getPageTitle index them directly.
     */
    private int MAX_CHILD = 2;
    private ArrayList<BaseFragment> tabFragemntList = new ArrayList<BaseFragment>();
    /**
     * Index 0 is always MUSIC; onCreateView overwrites index 1 before the tabs are built.
     */
    private String[] tabFragemntNameArray = new String[]{Constants.TAB.MUSIC.name(), Constants.TAB.STUTI.name()};
    String path;
    AudioManager manager;
    /**
     * Static so MantraFragment and the play button share one player; process creates it and
     * onDestroy releases it.
     */
    static MediaPlayer mp;
    /**
     * Static copy of the "val" argument; MantraFragment reads it to pick the matching lyrics file.
     */
    static int selectionVal;
    private SeekBar songProgressBar;
    private Utilities utils;
    public static boolean isPlaying;
    public static boolean isTrackPlaying;
    ImageButton btn_play, btn_minimize;
    PowerManager.WakeLock mWakeLock;
    Uri uri;
    TextView currentTxt;
    TextView endTxt;
    long timeInmillisec;
    long duration;
    long hours;
    long minutes;
    long seconds;
    private Runnable mUpdateCountTask;
    private Handler timeHandler;
    private Runnable mUpdateTimeTask;

    private Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Example: val 1 titles the second tab AARTI. Otherwise the app_name and aarti2 strings
        // are compared, ignoring case, to pick MANTRA, CHALISA or STUTI in that order.
        selectionVal = getArguments().getInt("val", 1);
        if (selectionVal == 1) {
            tabFragemntNameArray[1] = Constants.TAB.AARTI.name();
        } else if (getActivity().getResources().getString(R.string.app_name).equalsIgnoreCase("Mahadev Aarti")) {
            tabFragemntNameArray[1] = Constants.TAB.MANTRA.name();
        } else if (getActivity().getResources().getString(R.string.aarti2).equalsIgnoreCase("Chalisa")) {
            tabFragemntNameArray[1] = Constants.TAB.CHALISA.name();
        } else {
            tabFragemntNameArray[1] = Constants.TAB.STUTI.name();
        }
        return inflater.inflate(R.layout.maintabpage, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        setListener();
        process();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the fragment on the visible page, since list index and pager
        // position coincide.
        tabFragemntList.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void init(View view) {
        // Order matters: MusicFragment is page 0 and MantraFragment page 1, matching the title
        // array.
        tabFragemntList.add(new MusicFragment());
        tabFragemntList.add(new MantraFragment());

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both page views created while either tab is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);

        currentTxt = view.findViewById(R.id.currentPos);
        endTxt = view.findViewById(R.id.endPos);

        utils = new Utilities();
        btn_play = view.findViewById(R.id.btn_play);
        btn_minimize = view.findViewById(R.id.btn_minimize);
        songProgressBar = view.findViewById(R.id.songProgressBar);
    }

    /**
     * The click and seek handlers use mp, mHandler and timeHandler, which process creates
     * afterwards, so they rely on onViewCreated calling process before any user input.
     */
    @Override
    public void setListener() {
        // Sends the user to the home screen without finishing the activity or stopping the player
        // here.
        btn_minimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A playing player is paused and both flags are cleared; otherwise playback
                // resumes looping from its current position and the update loops are posted.
                if (mp.isPlaying()) {
                    mp.pause();
                    btn_play.setBackgroundResource(R.drawable.play);
                    isPlaying = false;
                    isTrackPlaying = false;
                } else {
                    isPlaying = true;
                    isTrackPlaying = true;
                    mp.start();
                    mp.setLooping(true);
                    btn_play.setBackgroundResource(R.drawable.pause);
                    songProgressBar.setProgress(0);
                    // Max 100 makes the bar a percentage, matching getProgressPercentage in the
                    // tick task.
                    songProgressBar.setMax(100);
                    updateProgressBar();

                }
            }
        });
        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops both loops so they do not move the thumb while the user drags it.
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                timeHandler.removeCallbacks(mUpdateCountTask);

                int totalDuration = mp.getDuration();
                // Converts the 0 to 100 thumb position into a position within totalDuration for
                // seekTo, then restarts the loops.
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

                mp.seekTo(currentPosition);

                updateProgressBar();
            }
        });
    }

    @Override
    public void process() {
        // Val 1 plays raw a and any other value plays raw b, through an android.resource URI built
        // from the package name and resource id.
        if (selectionVal == 1) {
            path = "android.resource://" + getActivity().getPackageName() + "/" + String.valueOf(R.raw.a);
        } else {
            path = "android.resource://" + getActivity().getPackageName() + "/" + String.valueOf(R.raw.b);
        }
        uri = Uri.parse(path);
        manager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        // MediaPlayer.create returns an already prepared player, or null if the resource cannot be
        // opened.
        mp = MediaPlayer.create(getActivity(), uri);
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(getActivity(), uri);

            String durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mediaMetadataRetriever.release();
            timeInmillisec = Long.parseLong(durationStr);
            // Worked example: 3725000 ms gives duration 3725 s, hours 1, minutes (3725 - 3600) /
            // 60 = 2 and seconds 5, shown as 01:02:05.
            duration = timeInmillisec / 1000;
            hours = duration / 3600;
            minutes = (duration - hours * 3600) / 60;
            seconds = duration - (hours * 3600 + minutes * 60);
            endTxt.setText(String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            currentTxt.setText("00:00:00");
        } catch (Exception ede) {
            ede.printStackTrace();
        }

        mHandler = new Handler();
        // Once posted, runs every 100 ms and recomputes the bar percentage. It reposts itself
        // whether or not the player is playing, and only an exception before the repost ends the
        // loop.
        mUpdateTimeTask = new Runnable() {

            public void run() {
                try {
                    long totalDuration = mp.getDuration();
                    long currentDuration = mp.getCurrentPosition();

                    int progress = utils.getProgressPercentage(currentDuration, totalDuration);
                    songProgressBar.setProgress(progress);

                    mHandler.postDelayed(this, 100);
                } catch (Exception ede) {
                    ede.printStackTrace();
                }
            }
        };

        timeHandler = new Handler();
        // Updates the elapsed-time label every 100 ms but reposts only while playing, so pausing
        // ends this loop and updateProgressBar must restart it.
        mUpdateCountTask = new Runnable() {

            public void run() {
                if (mp.isPlaying()) {
                    int currentTime = mp.getCurrentPosition();
                    currentTxt.setText(CurrentTime.format(currentTime));

                    if (mp.getCurrentPosition() > mp.getDuration()) {
                        mp.pause();
                        isTrackPlaying = false;
                    }
                    timeHandler.postDelayed(this, 100);
                }
            }
        };
    }

    @Override
    public void onUpdate(Object object) {

    }

    class FragmentTabAdapter extends FragmentPagerAdapter {

        public FragmentTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragemntList.get(position);
        }

        @Override
        public int getCount() {
            return MAX_CHILD;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabFragemntNameArray[position];
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Both loops start after a 100 ms delay, on the main thread that created the handlers in
     * process.
     */
    public void updateProgressBar() {
        mHandler.postDelayed(mUpdateTimeTask, 100);
        timeHandler.postDelayed(mUpdateCountTask, 100);
    }

    /**
     * Removes only the count loop's callbacks, then stops the main player and MusicFragment's
     * three static players if they are playing; all four players must already exist.
     */
    public void finishTask() {
        timeHandler.removeCallbacks(mUpdateCountTask);
        if (mp.isPlaying()) {
            mp.stop();
        }
        if (MusicFragment.mediaPlayerforshankh.isPlaying()) {
            MusicFragment.mediaPlayerforshankh.stop();
        }
        if (MusicFragment.mediaPlayerforbell.isPlaying()) {
            MusicFragment.mediaPlayerforbell.stop();
        }
        if (MusicFragment.mediaPlayerforbell1.isPlaying()) {
            MusicFragment.mediaPlayerforbell1.stop();
        }
    }

    /**
     * Teardown order: stop the players and the count loop, release any wake lock, then release the
     * shared player.
     */
    @Override
    public void onDestroy() {
        finishTask();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
        // Closing this fragment also closes its host activity, but not when a rotation recreates it.
        if (!getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }
    }
}
