/*
 * Called when the player agrees, for example from PrivacyDialog's only button.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionPrivacyListener {
    void onAgree();
}
