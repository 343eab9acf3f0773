/*
 * Receives the data the player confirmed on the channel's pay choice page.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ChannelSelectPayListener {
    void onConfirm(JSONObject data);
}
