/*
 * Called once the channel logout has finished successfully.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionLogoutListener {
    void onSuccess();
}
