/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    /** 1 and 2: a dialog, 3: a web page. */
    public int type;
    public String title = "";
    public String content = "";
    public String msg = "";
    /** 1: the player must leave the game after reading. */
    public int modal;
    public String url = "";

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", title=" + title + ", modal=" + modal + "}";
    }
}
