/*
 * Hosts MainFragment in a single content frame after starting the ad SDK with two string
 * resources. The "val" intent extra is passed on as the fragment's "val" argument, which picks the
 * track and lyrics. The activity finishes itself when its back stack listener sees no entries, and
 * pauses and resumes the ad object along with its own lifecycle.
 */
package com.jp.shivtandav;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.jp.shivtandav.tab.MainFragment;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MainPage extends AppCompatActivity {

    private Fragment selectedFragment = null;
    private FragmentManager fragmentManager = null;
    int selectionVal;
    public StartAppAd startAppAd = new StartAppAd(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the SDK is initialized before any layout or fragment
        // exists.
        StartAppSDK.init(this, getString(R.string.startapp_dev_id), getString(R.string.startapp_ad_id), true);

        setContentView(R.layout.mainpage);
        init();
        // After a rotation the fragment manager restores MainFragment itself.
        if (savedInstanceState == null) {
            process();
        }
    }

    private void init() {
        // A missing extra becomes 1, which MainFragment treats as the first track; any other value
        // selects the second.
        selectionVal = getIntent().getIntExtra("val", 1);
        fragmentManager = getSupportFragmentManager();
        overridePendingTransition(R.anim.slid_in_right, R.anim.slid_out_left);
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            }
        });
    }

    private void process() {
        selectedFragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt("val", selectionVal);
        selectedFragment.setArguments(args);
        invalidateOptionsMenu();

        // The transaction is not added to the back stack.
        fragmentManager.beginTransaction().replace(R.id.content_frame, selectedFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }
}
