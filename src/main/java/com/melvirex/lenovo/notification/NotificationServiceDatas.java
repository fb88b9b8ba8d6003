/*
 * Top-level serializable container for the list of notification groups; it starts empty, and
 * callers fill it through the getter or replace it through the setter.
 */
package com.melvirex.lenovo.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotificationServiceDatas implements Serializable{

    private List<NotificationGroupData> noti = new ArrayList<NotificationGroupData>();

    public NotificationServiceDatas() {

    }

    public List<NotificationGroupData> getNoti() {
        return noti;
    }

    public void setNoti(List<NotificationGroupData> noti) {
        this.noti = noti;
    }

    @Override
    public String toString() {
        return "NotificationServiceDatas{" +
                "noti=" + noti +
                '}';
    }
}
