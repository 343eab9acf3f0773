/*
 * Stored through ReunionSDK.setSwitchAccountListener, and the game's handler runs when the account
 * is switched.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionSwitchAccountListener {
    /**
     * The game quits its session, then calls gameQuitListener.onQuit() so the SDK clears the login.
     */
    void onSwitch(ReunionGameQuitListener gameQuitListener);
}
