/*
 * Receives extra user info or a failure message, as UserExtraHelper sends them.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ChannelUserExtraListener {
    void onSuccess(JSONObject userExtra);

    void onFailed(String message);
}
