/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0: the order was handled and payState tells how; otherwise flag tells why not. */
    public int ret;
    public int payState;
    public int flag;
    public String msg = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + ", msg=" + msg + "}";
    }
}
