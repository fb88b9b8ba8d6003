/*
 * Logs a package's version under a tag, but only when debug logging is on.
 */
package com.nf.adapter;

import util.LogUtil;
import util.ReflectionUtils;

public class VersionLogBase {
    public void LogVersionName(String tag, String packageName) {
        if (LogUtil.isDebug()) {
            ReflectionUtils.logVersion(tag, packageName);
        }
    }
}
