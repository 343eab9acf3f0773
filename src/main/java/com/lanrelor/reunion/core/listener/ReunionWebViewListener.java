/*
 * Outcomes of ReunionSDK.openWebView: the page loaded, the dialog was closed, or the load failed.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionWebViewListener {
    void onSuccess();

    void onBack(JSONObject extendData);

    void onFailed(String description);
}
