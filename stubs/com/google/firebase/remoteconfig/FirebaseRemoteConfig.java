package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served): no server is asked, so the values are the
 * in-app defaults read from the defaults XML (defaultsMap/entry/key,value), and a fetch completes
 * on the main looper with them.
 */
public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new LinkedHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setDefaults(Context context, int xmlResId) {
        try (XmlResourceParser parser = context.getResources().getXml(xmlResId)) {
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, parser.getText().trim());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("remote config defaults unreadable", e);
        }
    }

    /**
     * Takes a plain Runnable, where the real method returns a Task that reports whether new values
     * were activated.
     */
    public void fetchAndActivate(Runnable onComplete) {
        new Handler(Looper.getMainLooper()).post(onComplete);
    }

    /**
     * Gives raw strings per key, where the real getAll gives a value object per key.
     */
    public Map<String, String> getAll() {
        return new LinkedHashMap<>(values);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = values.get(key);
        return value == null ? 0L : (long) Double.parseDouble(value);
    }

    public double getDouble(String key) {
        String value = values.get(key);
        return value == null ? 0D : Double.parseDouble(value);
    }
}
