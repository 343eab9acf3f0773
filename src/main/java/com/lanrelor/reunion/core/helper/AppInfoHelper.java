/*
 * Loads the bundled JSON config from the app's assets through ReunionSDK's stored context. The
 * file is re-read and re-parsed on every call. Any failure, including a null context before SDK
 * init, is logged and returns null, and callers turn null into defaults.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取随应用发布的配置 assets/reunion_config.json
 */
public class AppInfoHelper {
    private static final String APP_CONFIG_FILE = "reunion_config.json";

    /**
     * @return 配置，读取或解析失败时为 null
     */
    public static JSONObject getAppConfig() {
        try (InputStream in = ReunionSDK.getContext().getAssets().open(APP_CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. The greater-than-zero test ends the loop there.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 before parsing, so a file saved in another encoding
            // can fail to parse or come out garbled.
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            ReunionLog.error(String.format("[AppInfoHelper->read %s fail, msg-%s]", APP_CONFIG_FILE, e.getMessage()));
            return null;
        }
    }

    /**
     * @return 配置中的 screenOrientation（ActivityInfo.SCREEN_ORIENTATION_*），没有时为 -1
     */
    public static int getScreenOrientation() {
        JSONObject appConfig = getAppConfig();
        // optInt falls back to -1 when the key is absent or not a number. For example,
        // {"screenOrientation":0} gives 0, which is SCREEN_ORIENTATION_LANDSCAPE.
        return appConfig == null ? -1 : appConfig.optInt("screenOrientation", -1);
    }
}
