package com.nf.util;

import m1.EventCallback;

import app.pool.Poolable;

public class NFFastJson extends Poolable {

    /**
     * Allocated once per instance and kept across pool reuse.
     */
    private final EventCallback json;

    public NFFastJson() {
        json = new EventCallback();
    }


}
