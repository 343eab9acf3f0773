/*
 * A Robolectric test that drives the channel adapters from AdapterFactory on a real activity. One
 * Calls object serves as every listener, so each job's callbacks land in its single list. After
 * each job, print shows the entries the job added under the job's name. The activity adapter is
 * initialised before any user or pay job runs.
 */
package com.lanrelor.reunion.example;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.apiadapter.yyb.AdapterFactory;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.pelranor.ddz.R;
import com.pelranor.ddz.TestSupport;
import com.pelranor.ddz.TestSupport.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SDK core's part, and no more: on an activity, takes the adapters from AdapterFactory,
 * initialises the channel and calls each user and pay job, printing what each listener receives.
 * Run: mvn -q test -Dtest=AdapterExample (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterExample {
    private final Calls listener = new Calls();
    /**
     * This index persists across print calls, so each print shows only the callbacks added since
     * the previous print.
     */
    private int printed;

    private void print(String job) {
        TestSupport.idle();
        for (; printed < listener.list.size(); printed++) {
            System.out.println(job + " -> " + listener.list.get(printed));
        }
    }

    private static void tapDialogButton(String label) {
        // Finds the button with the given label in the view tree of the most recently shown dialog
        // and taps it.
        TestSupport.tap(TestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label));
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdapterFactory factory = new AdapterFactory();
        IUserAdapter user = factory.adtUser();
        IPayAdapter pay = factory.adtPay();
        factory.adtActivity().onActivityInit(activity);

        user.login(activity, listener);
        // No login record yet: the player ticks the privacy box and taps QQ in the login dialog,
        // then the auto-login banner reports the login after 3 s.
        Dialog loginDialog = ShadowDialog.getLatestDialog();
        ((CheckBox) loginDialog.findViewById(R.id.yyb_privacy_checkbox)).setChecked(true);
        TestSupport.tap(loginDialog.findViewById(R.id.yyb_login_btn_qq));
        TestSupport.await(listener, 1, 5000);
        print("login");

        OrderInfo order = new OrderInfo();
        order.setInfullData("{\"appkey\":\"midas-app-key\"}");
        order.setCenterOrderNo("C20261215001");
        order.setProductId("coin.60");
        order.setProductName("金币 x60");
        // 600 fen is 6.00 yuan. count is left at 0.
        order.setAmount(600);
        pay.openPayPage(activity, order, listener);
        print("openPayPage");
        pay.pay(activity, order, listener);
        print("pay");

        // clearToken is passed as 1.
        user.logout(activity, listener, 1);
        print("logout");
        // The role id and level are real values. The server and gender fields are empty strings,
        // and the born, profession and consumption fields are 0.
        user.reportGameRoleInfo(activity, listener, RoleEvent.ENTER_GAME, "10001", "player", 12, "", "", "", 0, 0, 0);
        print("reportGameRoleInfo");
        user.exitGame(activity, listener);
        // The exit confirmation is answered by tapping the button labelled 退出 in the latest
        // dialog.
        tapDialogButton("退出");
        print("exitGame");
        user.privacy(activity, listener);
        // The consent is answered by tapping the button labelled 同意 in the latest dialog.
        tapDialogButton("同意");
        print("privacy");
    }
}
