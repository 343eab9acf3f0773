/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
