/*
 * The real-name check result; its only callback reports the check as unsupported.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionVerifyIdentityListener {
    void onUnsupported();
}
