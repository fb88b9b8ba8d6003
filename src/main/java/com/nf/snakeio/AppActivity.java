/*
 * Main Unity activity. onCreate requests READ_PHONE_STATE, starts Crashlytics and the SDK
 * initializer, fetches Firebase remote config with local defaults and forwards the result to
 * Unity, then sets up MAX ads and finally Singular. Ad rewards and resume events also go to
 * Unity's "Platform" object.
 */
package com.nf.snakeio;

import android.content.Intent;
import android.os.Bundle;

import com.nf.ad.AdInfo;
import com.nf.ad.AdListener;
import com.nf.firebase.FBCrashlytics;
import com.nf.firebase.FirebaseManager;
import com.nf.service.UnitySendMessage;
import com.nf.singular.SingularMgr;
import com.unity3d.player.UnityPlayer;
import com.zentabex.io.snake.zone.slinky.game.R;

import ad.applovin.max.MaxAdManager;

import h6.BaseActivity;

import i6.RemoteConfigCallback;

import configdata.ConfigRepo;
import configdata.ConfigValue;

import p6.PermissionUtil;

import y2.SdkInitializer;

public class AppActivity extends BaseActivity {

    private String[] permissions;

    private void initAds() {
        // Only rewards are forwarded to Unity; status updates are dropped.
        MaxAdManager.setAdListener(new AdListener() {
            @Override
            public void AdStatusListen(AdInfo adInfo) {

            }

            @Override
            public void OnVideoAdReward(AdInfo adInfo) {
                UnitySendMessage.OnVideoAdReward(adInfo);
            }
        });
        MaxAdManager.init(this);


    }

    @Override
    public void onGameReady() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);


        permissions = new String[]{
                "android.permission.READ_PHONE_STATE",
        };
        // The result for request code 99002 comes back through onRequestPermissionsResult to
        // PermissionUtil.
        PermissionUtil.requestPermissions(this, 99002, permissions);

        FBCrashlytics.init(this, false);

        SdkInitializer.getInstance().Init(this);
        FirebaseManager.init(this, R.xml.remote_config_defaults, new RemoteConfigCallback() {

            @Override
            public void onFetched(ConfigRepo<ConfigValue> data) {

                UnitySendMessage.sendRemoteConfig(data);

                System.out.println(">>>> firebase data  : " + data);
                UnityPlayer.UnitySendMessage("Platform", "OnFireBaseRemoteConfig", data.toString());

            }
        });
        initAds();
        // Singular starts last and reads its key and secret from the config service.
        SingularMgr.start(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unity gets an OnResume call with an empty argument on every resume.
        UnityPlayer.UnitySendMessage("Platform", "OnResume", "");

    }
}
