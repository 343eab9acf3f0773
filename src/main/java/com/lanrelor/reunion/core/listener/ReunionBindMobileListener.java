/*
 * Listener type for IUserAdapter.bindMobile; it declares no callback methods.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionBindMobileListener {
}
