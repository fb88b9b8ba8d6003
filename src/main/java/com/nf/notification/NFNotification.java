package com.nf.notification;

import com.nf.event.NFEvent;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import util.LogUtil;

/**
 * The app's event bus. A subscriber names one of its methods that takes an NFEvent; every push on
 * its channel calls that method. A channel nobody subscribed to reaches nobody.
 */
public class NFNotification {
    /**
     * A concurrent map and copy-on-write lists, so a push can iterate while others subscribe.
     */
    private static final Map<String, List<Subscriber>> channels = new ConcurrentHashMap<>();

    private static class Subscriber {
        final Object target;
        final Method method;

        Subscriber(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        Object call(NFEvent event) {
            try {
                return method.invoke(target, event);
            } catch (Exception e) {
                LogUtil.logException("nf_common_lib", e);
                return null;
            }
        }
    }

    public static void SubscribeList(String channel, Object target, String methodName) {
        // Walks up the superclasses, so a parent's private method is found. The first match wins,
        // and each call subscribes one method.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(methodName, NFEvent.class);
                method.setAccessible(true);
                // Subscribing twice adds the target twice, and each push then calls it twice.
                channels.computeIfAbsent(channel, k -> new CopyOnWriteArrayList<>()).add(new Subscriber(target, method));
                return;
            } catch (NoSuchMethodException ignored) {
            }
        }
        LogUtil.error("nf_common_lib", "SubscribeList: no method ", methodName, "(NFEvent) on ", target.getClass().getName());
    }

    public static void PushData(String channel, String type, Object... data) {
        PushGetObject(channel, type, data);
    }

    public static void PushDataList(String channel, String type, Object... data) {
        PushGetObject(channel, type, data);
    }

    /**
     * Calls every subscriber of the channel and returns the first answer that is not null; the
     * empty string when nobody answers, since callers read it as text.
     */
    public static Object PushGetObject(String channel, String type, Object... data) {
        List<Subscriber> subscribers = channels.get(channel);
        if (subscribers == null) {
            // No subscribers gives "" without building an event.
            return "";
        }
        NFEvent event = new NFEvent(channel, type, data);
        Object answer = null;
        // Every subscriber runs even after an answer is found. One that throws is logged and
        // counts as no answer.
        for (Subscriber subscriber : subscribers) {
            Object result = subscriber.call(event);
            if (answer == null) {
                answer = result;
            }
        }
        return answer == null ? "" : answer;
    }

    public static String PushGetString(String channel, String type, Object... data) {
        // No answer gives "" rather than "null".
        return String.valueOf(PushGetObject(channel, type, data));
    }
}
