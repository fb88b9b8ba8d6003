/*
 * Adapter base with empty hooks for loading banner, interstitial and rewarded-video ads per scene
 * and for starting the SDK with an app id; a subclass must override them to act.
 */
package com.nf.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.nf.adapter.BaseAdapter;

import i6.AdLoadCallback;

public class AdAdapter extends BaseAdapter {

    public void LoadBanner(String scene, @NonNull AdLoadCallback loadCallback) {

    }

    public void LoadInterstitial(String scene, @NonNull AdLoadCallback loadCallback) {

    }

    public void LoadRewardVideo(String scene, @NonNull AdLoadCallback loadCallback) {

    }

    public void Init(Activity activity, String adAppId) {

    }
}
