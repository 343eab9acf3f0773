/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
