/*
 * A single completion callback, taken by the channel's splash initialisation step.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionCommonListener {
    void onFinish();
}
