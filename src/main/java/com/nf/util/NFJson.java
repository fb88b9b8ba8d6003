/*
 * Poolable holder of one org.json JSONObject, created empty.
 */
package com.nf.util;

import org.json.JSONObject;

import app.pool.Poolable;

public class NFJson extends Poolable {
    private final JSONObject json;

    public NFJson() {
        json = new JSONObject();
    }
}
