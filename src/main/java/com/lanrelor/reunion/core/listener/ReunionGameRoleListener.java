/*
 * The result of reporting role info to the channel: success or a message.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionGameRoleListener {
    void onSuccess();

    void onFailed(String message);
}
