/*
 * Whether the player is in the lobby or playing, for onStop and onRestart.
 */
package com.lanrelor.reunion.core.constant;

public enum PlayerState {
    LOBBY,
    PLAYING
}
