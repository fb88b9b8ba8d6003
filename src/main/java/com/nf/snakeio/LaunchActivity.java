/*
 * Launch screen that shows an ad and then opens AppActivity. The first creation in a process shows
 * a blank full-screen layout, stores PRIVATE_SHOW in preferences and sets privacyShown. Later
 * creations in the same process skip the layout and go straight to the ad.
 */
package com.nf.snakeio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import i6.ResultCallback;

import j6.AdShower;

import util.PrefStore;

public class LaunchActivity extends Activity {
    /**
     * Held in memory only, so it resets when the process restarts; the stored preference is not
     * read back here.
     */
    public static boolean privacyShown = false;

    private void showPrivacy() {

        PrefStore.init(getApplication());
        PrefStore.putBoolean("PRIVATE_SHOW", true);
        privacyShown = true;
        requestAd();
    }

    private void requestAd() {
        AdShower.getInstance().show(LaunchActivity.this, 0, new ResultCallback() {
            @Override
            public void onCallBack(int code, String msg) {

                // Codes 1, 2 and 3 open AppActivity and finish this screen; code 4 and any other
                // code leave it open.
                switch (code) {
                    case 1:
                    case 2:
                        openAppActivity();
                        break;
                    case 3:
                        openAppActivity();
                        break;
                    case 4:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void openAppActivity() {
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing takes the launch screen off the back stack, so Back from AppActivity does not
        // return to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        try {
            if (privacyShown) {
                requestAd();
                return;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout backgroundView = new FrameLayout(this);
            backgroundView.setLayoutParams(layoutParams);


            setContentView(backgroundView);

            showPrivacy();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

}
