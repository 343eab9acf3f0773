/*
 * Checks the YYB activity adapter against the messages it logs under the tag YSDK, and checks how
 * the user listener handles wakeups. The lifecycle test clears the log and drives every hook, with
 * null and real activities and both player states. It then compares the exact sequence of YSDK
 * messages. The wakeup test signs in on WX and checks which wakeup flag keeps the login record.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityAdapterTest extends AdapterTestBase {

    /**
     * Keeps only items tagged YSDK, in log order, so the assertion sees the calls into YSDK and
     * nothing else the adapter logs.
     */
    private static List<String> ysdkCalls() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void lifecycleStartsAndEndsTheAntiAddictionSessionAsWritten() {
        // Drops what initChannel logged, such as autoLogin and its answer, so only this test's
        // calls are compared.
        ShadowLog.clear();
        activityAdapter.onStop(activity, PlayerState.LOBBY, null);
        activityAdapter.onStop(activity, PlayerState.PLAYING, null);
        activityAdapter.onRestart(activity, PlayerState.PLAYING, null);
        activityAdapter.onRestart(activity, PlayerState.LOBBY, null);
        activityAdapter.onDestroy(null);
        activityAdapter.onDestroy(activity);
        activityAdapter.reportGameStart(null, 1, null);
        activityAdapter.reportGameStart(activity, 1, null);
        activityAdapter.reportGameEnd(activity, 1, null);
        activityAdapter.onActivityResult(activity, 5, -1, null);
        // Ten calls give seven messages, so some calls log nothing; the list fixes both which
        // calls those are and the order of the rest. onActivityResult logs its codes, and the
        // result code -1 shows as "--1".
        assertEquals(Arrays.asList("setAntiAddictGameEnd", "setAntiAddictGameStart", "setAntiAddictGameEnd",
                "setAntiAddictGameEnd", "setAntiAddictGameStart", "setAntiAddictGameEnd",
                "onActivityResult, requestCode-5, resultCode--1"), ysdkCalls());
    }

    @Test
    public void wakeupSignsOutUnlessFlagged3302() {
        YSDKApi.login(ePlatform.WX);
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        UserAdapter.yybUserListener.OnWakeupNotify(wakeup);
        // Flag 3302 leaves the WX record at flag 0; any other flag, here 0, logs out, after which
        // the record's flag reads 3100.
        assertEquals(0, YSDKApi.getLoginRecord().flag);
        wakeup.flag = 0;
        UserAdapter.yybUserListener.OnWakeupNotify(wakeup);
        assertEquals(3100, YSDKApi.getLoginRecord().flag);
    }
}
