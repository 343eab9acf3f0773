/*
 * Sets up what every YYB adapter test shares. Before each test it resets the static state held by
 * YSDKApi, UserAuthHelper, ReunionSDK, YSDKCallback and UserAdapter. It then builds the three
 * adapters from one AdapterFactory and initialises the channel on a freshly resumed activity.
 * Subclasses use activity, the adapters and calls, one recorder that can be passed as any Reunion
 * listener.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import android.app.Activity;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.pelranor.ddz.TestSupport.Calls;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK core's part: the adapters from AdapterFactory, the channel initialised on an activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {
    protected Activity activity;
    protected IActivityAdapter activityAdapter;
    protected IUserAdapter userAdapter;
    protected IPayAdapter payAdapter;
    /**
     * A new recorder for each test, because JUnit makes a fresh instance of the test class for
     * every test method.
     */
    protected final Calls calls = new Calls();

    @Before
    public void initChannel() {
        // The adapters and the stand-in keep static state: start each test signed out.
        YSDKApi.logout();
        YSDKApi.setPayAnswerForTest(null);
        UserAuthHelper.clearUserAuthInfo();
        ReunionSDK.setSwitchAccountListener(null);
        YSDKCallback.channelLoginListener = null;
        // Cleared so that a test reading mLoginDialog or mAutoLoginDialog sees only a dialog it
        // caused; ChannelLoginTest expects null after a token refresh.
        UserAdapter.mLoginDialog = null;
        UserAdapter.mAutoLoginDialog = null;

        AdapterFactory factory = new AdapterFactory();
        activityAdapter = factory.adtActivity();
        userAdapter = factory.adtUser();
        payAdapter = factory.adtPay();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Must come after the resets, because channel init registers the YSDK callback and runs
        // autoLogin, which then finds no login record. ChannelLoginTest reads the log this leaves.
        activityAdapter.onActivityInit(activity);
    }
}
