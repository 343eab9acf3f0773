/*
 * The game calls this once it has finished quitting during an account switch.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionGameQuitListener {
    void onQuit();
}
