/*
 * Groups notification beans under one code that tells how long ago the app was last launched, from
 * never launched up to more than 48 hours.
 */
package com.melvirex.lenovo.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分组数据
 */
public class NotificationGroupData implements Serializable{
    public static final int UNLAUNCH = 1; //未启动
    public static final int BEYOND_12 = 2; //上次启动超出12小时
    public static final int BEYOND_24 = 3; //上次启动超出24小时
    public static final int BEYOND_48 = 4; //上次启动超出48小时

    private int notiGroup = UNLAUNCH;

    private List<NotificationDataBean> data = new ArrayList<>();


    public NotificationGroupData() {
    }

    /**
     * Returns the live list rather than a copy; the lock covers only reading the reference, so
     * callers that change the list must guard it themselves.
     */
    public synchronized List<NotificationDataBean> getData() {
        return data;
    }

    public int getNotiGroup() {
        return notiGroup;
    }

    public synchronized void setData(List<NotificationDataBean> data) {
        this.data = data;
    }

    public void setNotiGroup(int notiGroup) {
        this.notiGroup = notiGroup;
    }

    @Override
    public String toString() {
        return "NotificationGroupData{" +
                "notiGroup=" + notiGroup +
                ", data=" + data +
                '}';
    }
}
