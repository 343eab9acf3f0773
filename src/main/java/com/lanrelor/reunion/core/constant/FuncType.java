/*
 * Function kinds for callFunction; with no constants declared, only null fits.
 */
package com.lanrelor.reunion.core.constant;

public enum FuncType {
}
