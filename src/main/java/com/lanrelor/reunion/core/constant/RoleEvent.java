/*
 * Role event kinds for reportGameRoleInfo; entering the game is the only one.
 */
package com.lanrelor.reunion.core.constant;

public enum RoleEvent {
    ENTER_GAME
}
