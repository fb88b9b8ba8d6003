/*
 * Carries one notification's text, ids and routing codes as a mutable bean whose field defaults
 * make a freshly built instance usable: id 1, empty title and content, and the LAUNCH_MAIN click
 * code.
 */
package com.melvirex.lenovo.notification;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Serializable holder for one notification. The Bundle field is not Serializable, so it is
 * transient and left out when an instance is Java-serialized.
 */
public class NotificationDataBean implements Serializable {

    public static final int LAUNCH_MAIN = 1;
    public static final int LAUNCH_GAME = 2;

    private int notificationId = 1;

    private String notiTitle = "";

    private String notiContent = "";

    /**
     * Holds a LAUNCH_* code, though the setter accepts any int without checking it.
     */
    private int noticlickT = LAUNCH_MAIN;

    /**
     * 0 matches none of the NotificationGroupData codes, which start at UNLAUNCH = 1.
     */
    private int notiGroup = 0;

    /**
     * Starts at -1 and is set only through setNotiSign.
     */
    private int notiSign = -1;

    /**
     * Java deserialization leaves a transient field null, so a restored bean has no eventBundle
     * until one is set again.
     */
    private transient Bundle eventBundle = null;

    public NotificationDataBean() {
    }


    public Bundle getEventBundle() {
        return eventBundle;
    }

    public String getNotiContent() {
        return notiContent;
    }

    public int getNotiGroup() {
        return notiGroup;
    }

    public int getNotiSign() {
        return notiSign;
    }

    public String getNotiTitle() {
        return notiTitle;
    }

    public int getNoticlickT() {
        return noticlickT;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public void setEventBundle(Bundle eventBundle) {
        this.eventBundle = eventBundle;
    }

    public void setNotiContent(String notiContent) {
        this.notiContent = notiContent;
    }

    public void setNotiGroup(int notiGroup) {
        this.notiGroup = notiGroup;
    }

    public void setNotiSign(int notiSign) {
        this.notiSign = notiSign;
    }

    public void setNotiTitle(String notiTitle) {
        this.notiTitle = notiTitle;
    }

    public void setNoticlickT(int noticlickT) {
        this.noticlickT = noticlickT;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override
    public String toString() {
        // The text leaves out notiSign, and eventBundle prints through Bundle's own toString or as
        // null.
        return "NotificationDataBean{" +
                "notificationId=" + notificationId +
                ", notiTitle='" + notiTitle + '\'' +
                ", notiContent='" + notiContent + '\'' +
                ", noticlickT=" + noticlickT +
                ", notiGroup=" + notiGroup +
                ", eventBundle=" + eventBundle +
                '}';
    }
}
