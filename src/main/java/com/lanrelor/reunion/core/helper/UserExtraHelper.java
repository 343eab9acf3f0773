/*
 * Answers requests for extra user info straight from UserAuthHelper's stored login, with no
 * channel call.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;

public class UserExtraHelper {
    /**
     * Answers with the signed-in user's auth info, or fails when nobody is signed in.
     */
    public static void getUserExtraInfo(ChannelUserExtraListener channelUserExtraListener) {
        // On success the listener gets the stored object itself, so any change it makes also
        // changes the saved login.
        if (UserAuthHelper.checkLogin()) {
            channelUserExtraListener.onSuccess(UserAuthHelper.getUserAuthInfo());
        } else {
            channelUserExtraListener.onFailed("用户未登录！");
        }
    }
}
