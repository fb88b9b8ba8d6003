/*
 * Poolable holder of one fastjson JSONObject, created empty.
 */
package com.nf.util;

import com.alibaba.fastjson.JSONObject;

import app.pool.Poolable;

public class NFFastJson extends Poolable {

    private final JSONObject json;

    public NFFastJson() {
        json = new JSONObject();
    }


}
