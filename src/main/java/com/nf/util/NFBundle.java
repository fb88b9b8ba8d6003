/*
 * Pooled wrapper around an Android Bundle with a persistent flag and a tag. Instances come from
 * obtain, of, create or persistentOf, are filled with the put methods, and return to ObjectPool
 * through reset. The Bundle is created once per instance and emptied each time the instance is
 * handed out again.
 */
package com.nf.util;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import app.pool.ObjectPool;
import app.pool.Poolable;

import util.StringUtil;

public class NFBundle extends Poolable {


    public boolean persistent = false;
    public String tag = "";
    public int flags;

    private Bundle bundle; // only init once,clear when reuse
    private StringBuilder builder = null;

    HashMap<String, String> extras = null;

    public static NFBundle obtain() {
        return obtainInstance(false);
    }

    public static NFBundle of(String k, String v) {
        return create(k, v, false);
    }

    public static NFBundle create(String k, String v, boolean persistent) {
        NFBundle bundle = obtain();
        bundle.persistent = persistent;
        bundle.bundle.putString(k, v);
        return bundle;
    }


    /**
     * With allocate false the pool is tried first, and a new instance is made only if the pool
     * yields none; either way the returned bundle is empty.
     */
    public static NFBundle obtainInstance(boolean allocate) {

        // allocate: always create a new instance instead of taking one from the pool
        NFBundle builder = null;
        if (!allocate)
            builder = (NFBundle) ObjectPool.acquire(NFBundle.class);

        if (builder == null)
            builder = new NFBundle();

        if (builder.bundle != null)
            builder.bundle.clear();
        else
            builder.bundle = new Bundle();
        return builder;
    }

    public static NFBundle persistentOf(String k, String v) {
        return create(k, v, true);
    }


    /**
     * StringUtil.valueType classifies the key: codes 1 to 4 strip 4, 5, 7 or 5 trailing characters
     * and store a parsed int, long, double or boolean, and any other code stores the string. For
     * example, a 10-character key of code 1 is stored under its first 6 characters as
     * Integer.parseInt(value). Bad numbers throw NumberFormatException, Boolean.parseBoolean gives
     * false for anything but "true", and a null bundle stores nothing.
     */
    public static void putTyped(String key, String value, Bundle bundle) {
        if (bundle != null) {

            int idx = key.length();
            int vType = StringUtil.valueType(key);

            if (vType == 1) {
                key = key.substring(0, idx - 4);
                bundle.putInt(key, Integer.parseInt(value));
            } else if (vType == 2) {
                key = key.substring(0, idx - 5);
                bundle.putLong(key, Long.parseLong(value));
            } else if (vType == 3) {
                key = key.substring(0, idx - 7);
                bundle.putDouble(key, Double.parseDouble(value));
            } else if (vType == 4) {
                key = key.substring(0, idx - 5);
                bundle.putBoolean(key, Boolean.parseBoolean(value));
            } else {
                bundle.putString(key, value);
            }

        }
    }

    public Bundle getBundle() {
        return bundle;
    }

//    clone bundle out of the pool, can not release;
    public Bundle copyBundle() {
        // The clone is separate from the pooled Bundle, so it stays usable after reset releases
        // this instance.
        return (Bundle) bundle.clone();
    }
    public void putDouble(String key, double value) {
        bundle.putDouble(key, value);
    }

    public void putValue(String key, String value) {
        putTyped(key, value, bundle);
    }

    /**
     * flags and the bundle contents are left as they are until the next obtain clears the bundle.
     */
    public void reset() {
        persistent = false;
        tag = "";
        ObjectPool.release(this);
    }

    @NonNull
    @Override
    public String toString() {
        return tag + ";bundle=" + bundle.toString();
    }
}
