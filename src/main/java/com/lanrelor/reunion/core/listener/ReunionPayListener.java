/*
 * The pay outcome: success, player cancel, an error with a message, or onDealing.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionPayListener {
    void onSuccess();

    void onCancel();

    void onError(String message);

    void onDealing();
}
