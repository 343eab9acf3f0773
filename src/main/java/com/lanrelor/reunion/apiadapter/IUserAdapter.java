/*
 * The account operations the SDK sends to the channel: privacy consent, login, logout, exit, role
 * reporting, extra user info, real-name checks, binding a CP user or mobile, sharing, random login
 * and password reset. Each job takes the activity to show channel UI on and a listener for the
 * outcome. Several of those listener types declare no methods, so the outcome they can report is
 * set by the channel adapter alone.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;

import org.json.JSONObject;

public interface IUserAdapter {
    void privacy(Activity activity, ReunionPrivacyListener reunionPrivacyListener);

    void login(Activity activity, ChannelLoginListener channelLoginListener);

    /**
     * clearToken is an int flag, and AdapterExample passes 1.
     */
    void logout(Activity activity, ReunionLogoutListener reunionLogoutListener, int clearToken);

    void exitGame(Activity activity, ReunionExitGameListener reunionExitGameListener);

    /**
     * Every role field is passed separately. AdapterExample fills the server name, server id and
     * gender with empty strings and the born, profession and consumption fields with 0.
     */
    void reportGameRoleInfo(Activity activity, ReunionGameRoleListener reunionGameRoleListener, RoleEvent roleEvent,
                            String roleId, String roleName, int roleLevel, String serverId, String serverName,
                            String roleGender, long roleBorn, long professionId, int consumptionLevel);

    void getUserExtraInfo(Activity activity, ChannelUserExtraListener channelUserExtraListener);

    void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener reunionVerifyIdentityListener);

    void setLoginCpUserId(int cpUserId);

    void bindCpUser(Activity activity, ReunionBindCpUserListener reunionBindCpUserListener, int cpUserId, String cpUserName, JSONObject data);

    void bindMobile(Activity activity, ReunionBindMobileListener reunionBindMobileListener);

    /**
     * ShareType declares no constants, so the only ShareType value a caller can pass here is null.
     */
    void share(Activity activity, ReunionListener reunionListener, ShareType shareType, JSONObject shareInfo);

    /**
     * FuncType declares no constants, so the only value a caller can pass here is null.
     */
    void callFunction(Activity activity, FuncType switchType);

    void randomLogin(Activity activity, RandomLoginListener randomLoginListener);

    void resetPassword(Activity activity, ReunionResetPasswordListener reunionResetPasswordListener);
}
