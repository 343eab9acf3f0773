/*
 * Called when the player confirms leaving, for example from ExitGameDialog's exit button.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionExitGameListener {
    void onExit();
}
