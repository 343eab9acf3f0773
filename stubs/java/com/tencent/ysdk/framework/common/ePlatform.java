/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    WX(1),
    QQ(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
