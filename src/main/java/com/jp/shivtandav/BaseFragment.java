/*
 * Nothing here invokes these hooks: each subclass calls them from its own onViewCreated, as
 * MusicFragment does.
 */
package com.jp.shivtandav;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The screens' common shape: onViewCreated calls init, setListener and process in that order.
 */
public abstract class BaseFragment extends Fragment {

    public abstract void init(View view);

    public abstract void setListener();

    public abstract void process();

    public abstract void onUpdate(Object object);
}
