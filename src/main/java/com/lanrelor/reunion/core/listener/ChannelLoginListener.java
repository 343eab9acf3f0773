/*
 * The channel's login result: a channel id with data, or a code with a message.
 */
package com.lanrelor.reunion.core.listener;

public interface ChannelLoginListener {
    void onSuccess(String channelId, String data);

    void onFailed(int code, String message);
}
