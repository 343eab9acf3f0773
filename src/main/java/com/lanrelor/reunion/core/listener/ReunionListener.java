/*
 * Listener type for IUserAdapter.share; it declares no callback methods.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionListener {
}
