/*
 * Builds the tab of sound buttons: on view creation it finds the three buttons, binds each to
 * start its own player, then makes the players from raw resources. The players sit in static
 * fields, so the listeners, MainFragment and the tests reach whichever ones the latest view
 * creation made.
 */
package com.jp.shivtandav.tab;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jp.shivtandav.BaseFragment;
import com.jp.shivtandav.R;

/**
 * Plays the conch and the two bells. The players are not released here: MainFragment.finishTask
 * stops them when MainPage closes.
 */
public class MusicFragment extends BaseFragment {

    public static MediaPlayer mediaPlayerforshankh;
    public static MediaPlayer mediaPlayerforbell;
    public static MediaPlayer mediaPlayerforbell1;
    View btn_shankh, btn_bell, btn_bell1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set before the players exist; that holds because process follows at once
        // on the same thread, before any click can arrive.
        init(view);
        setListener();
        process();
    }

    @Override
    public void init(View view) {
        btn_shankh = view.findViewById(R.id.btn_shankh);
        btn_bell = view.findViewById(R.id.btn_bell);
        btn_bell1 = view.findViewById(R.id.btn_bell1);
    }

    @Override
    public void setListener() {
        btn_shankh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start on a player already playing lets it carry on, and no other sound is
                // stopped, so all three can sound together.
                mediaPlayerforshankh.start();
            }
        });
        btn_bell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerforbell.start();
            }
        });
        btn_bell1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaPlayerforbell1.start();
            }
        });
    }

    @Override
    public void process() {
        mediaPlayerforshankh = create(R.raw.shankh);
        mediaPlayerforbell = create(R.raw.bell);
        mediaPlayerforbell1 = create(R.raw.bell1);
    }

    private MediaPlayer create(int raw) {
        // Needs an attached activity; MediaPlayer.create returns a prepared player, ready for
        // start, or null when creation fails.
        return MediaPlayer.create(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + raw));
    }

    @Override
    public void onUpdate(Object object) {

    }
}
