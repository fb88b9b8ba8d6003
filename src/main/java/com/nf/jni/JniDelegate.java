/*
 * Keeps one shared hook object and the activity in static fields, both set through setDelegate,
 * and gives do-nothing defaults for the ad, payment, message, event and leaderboard calls that
 * JniService hands on. A subclass overrides only the hooks it needs. Until a hook is overridden,
 * its string-returning form answers "".
 */
package com.nf.jni;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.nf.util.NFBundle;

public class JniDelegate {
    @SuppressLint("StaticFieldLeak")
    static JniDelegate m_delegate;
    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity;
    /**
     * When true, JniService.showAd sends both showAd overloads here and skips the ad manager.
     */
    public boolean IsShowAdCustomize = false;

    public static JniDelegate getDelegate() {
        return m_delegate;
    }

    /**
     * An instance method that writes static fields, so the most recent call replaces the delegate
     * and activity for every caller.
     */
    public void setDelegate(JniDelegate _delegate, Activity activity) {
        m_delegate = _delegate;
        mActivity = activity;

    }

    public void showAD(int adType, String adId) {

    }

    public void showAD(int adType, String adId, int width, int height) {

    }

    public void closeAD(int tag) {

    }

    public void toPay(int payIndex, int payMode) {
    }

    public void customMethod(String msgName, String msgData) {
    }

    public void customMethod(String msgName, String msgData, String msgExtra) {
    }

    public String customMethodByString(String msgName, String msgData) {
        return "";
    }

    public String customMethodByString(String msgName, String msgData, String msgExtra) {
        return "";
    }

    public void InitSdk(int id) {
    }

    public void UnitySendMessage(String gameObject, String methodName, String param) {
    }

    public void onEventCount(String eventName, NFBundle params) {
    }

    public String getLeaderBoardId(int index) {
        return "";
    }

}
