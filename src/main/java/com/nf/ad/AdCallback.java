package com.nf.ad;

/** Set on an ad object by a caller that waits for it. */
public interface AdCallback {
}
