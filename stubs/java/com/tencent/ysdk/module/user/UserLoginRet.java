/*
 * Stand-in for Tencent YSDK (sign-in and billing service), which cannot be had here.
 * Only the members the yyb channel adapter calls; see README.md.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public String msg = "";
    public String nick_name = "";
    public String open_id = "";
    /** ePlatform.val() of the platform signed in on, 0 for none. */
    public int platform;
    private String accessToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
