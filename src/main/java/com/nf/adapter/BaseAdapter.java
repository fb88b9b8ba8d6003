/*
 * Serves as the base for SDK adapters. It holds the activity, config JSON, channel and init flag
 * they share, and gives every lifecycle hook (init, start, resume, pause, stop, new intent,
 * activity result, push data) an empty default that subclasses override. onDestroy drops the
 * activity reference.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import util.StringUtil;

public class BaseAdapter extends VersionLogBase {
    protected JSONObject mParaObject;
    protected Activity mActivity;
    protected boolean isInit = false;
    protected String mParameterChannel = "";
    private String mParameter = "";
    protected boolean _isDebug;

    /**
     * Builds the suffix once and caches it in mParameter: a channel of "gp" gives "_gp". Even an
     * empty channel yields "_", which is non-empty, so later changes to mParameterChannel are not
     * picked up.
     */
    protected String GetParameterChannel() {
        if (StringUtil.isNullOrEmpty(mParameter)) {
            mParameter = "_" + mParameterChannel;
        }
        return mParameter;
    }

    public JSONObject ParaObject() {
        return mParaObject;
    }

    public Activity GetActivity() {
        return mActivity;
    }

    public void Init(Activity activity) {

    }

    public void initSdk() {

    }

    @Deprecated
    public void initApplication(Application application) {

    }

    public void init(Application application) {

    }

    public void Init(Application application) {

    }

    public void onResume(Bundle notification) {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    protected void Init() {
    }

    public void myHandleMessage(Message message) {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        mActivity = null;
    }

    public void handlePushData(boolean isColdBoot) {

    }
}
