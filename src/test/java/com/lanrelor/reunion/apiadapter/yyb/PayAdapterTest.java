/*
 * Checks the YYB pay adapter. openPayPage answers with the channel's pay type. pay validates the
 * OrderInfo, builds the YSDK buyGoods item from it and passes YSDK's PayRet on to the Reunion pay
 * listener. Every test builds its orders through order(); validOrder carries an appkey inside its
 * infullData JSON.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import static com.pelranor.ddz.TestSupport.count;
import static com.pelranor.ddz.TestSupport.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;

public class PayAdapterTest extends AdapterTestBase {

    private static OrderInfo order(String infullData, String centerOrderNo, String productId, String productName, int amount) {
        OrderInfo order = new OrderInfo();
        order.setInfullData(infullData);
        order.setCenterOrderNo(centerOrderNo);
        order.setProductId(productId);
        order.setProductName(productName);
        order.setAmount(amount);
        return order;
    }

    /**
     * The product id holds spaces and parentheses and the amount is 605, so the logged item shows
     * how each is turned into id GemPackx10 and price 60.
     */
    private static OrderInfo validOrder() {
        return order("{\"appkey\":\"k1\"}", "C100", "Gem Pack (x10)", "钻石 x10", 605);
    }

    @Test
    public void openPayPageConfirmsTheChannelPayType() {
        payAdapter.openPayPage(activity, validOrder(), calls);
        // The answer is a JSON object whose infullType is 80120.
        assertEquals("onConfirm({\"infullType\":80120})", calls.last());
    }

    @Test
    public void payBuildsTheItemAndYsdkAnswersUnpaid() {
        // initChannel clears any pay answer, and with none set YSDK's reply reaches the listener
        // as onError for an unpaid order.
        payAdapter.pay(activity, validOrder(), calls);
        // zoneId is 1, desc falls back to the name, and num defaults to 1. appKey comes from
        // infullData's appkey and midasExt is the center order number. Spaces vanish from id, name
        // and desc.
        assertTrue(logged().contains("buyGoods, zoneId-1, id-GemPackx10, name-钻石x10, desc-钻石x10, price-60, num-1, "
                + "appKey-k1, midasExt-C100, ysdkExt-ysdkExt"));
        assertEquals("onError(支付异常，未支付！)", calls.last());

        OrderInfo described = validOrder();
        // A given description is used with its space and "!" removed, and the count becomes num.
        described.setProductDesc("十个 钻石!");
        described.setCount(3);
        payAdapter.pay(activity, described, calls);
        assertTrue(logged().contains("desc-十个钻石, price-60, num-3"));
    }

    @Test
    public void payRejectsAnInvalidOrderBeforeYsdk() {
        // Each order breaks one rule: blank infullData, non-JSON infullData, no appkey in it, an
        // empty center order number, a null product id, a blank product name, or a zero amount.
        OrderInfo[] invalid = {
                order(" ", "C1", "p", "n", 10),
                order("not json", "C1", "p", "n", 10),
                order("{\"key\":\"k\"}", "C1", "p", "n", 10),
                order("{\"appkey\":\"k\"}", "", "p", "n", 10),
                order("{\"appkey\":\"k\"}", "C1", null, "n", 10),
                order("{\"appkey\":\"k\"}", "C1", "p", " ", 10),
                order("{\"appkey\":\"k\"}", "C1", "p", "n", 0),
        };
        for (OrderInfo order : invalid) {
            calls.list.clear();
            payAdapter.pay(activity, order, calls);
            assertEquals(order.getInfullData(), "onError(下单失败，校验支付参数异常！)", calls.last());
        }
        // Validation runs before YSDK, so none of these orders logs a buyGoods call.
        assertEquals(0, count(logged(), "buyGoods"));
    }

    @Test
    public void eachYsdkPayAnswerReachesTheListenerAsWritten() {
        // Each row holds ret, payState, flag and the call expected. With ret 0 the payState
        // decides, and payState 7 calls nothing. With ret 1 the flag decides, and an unlisted flag
        // puts msg into the message.
        Object[][] answers = {
                {0, 0, 0, "onSuccess()"},
                {0, 1, 0, "onCancel()"},
                {0, 2, 0, "onError(支付异常，请稍后重试！)"},
                {0, -1, 0, "onDealing()"},
                {0, 7, 0, null},
                {1, 0, 4002, "onError(支付失败，参数错误！)"},
                {1, 0, 4001, "onCancel()"},
                {1, 0, 3100, "onError(登录状态已过期，请重新登录！)"},
                {1, 0, 5000, "onError(支付异常，bad！)"},
        };
        for (Object[] answer : answers) {
            // Logs in again each round, because a flag-3100 answer logs out and the next round
            // expects the record flag to be 0.
            YSDKApi.login(ePlatform.QQ);
            PayRet ret = new PayRet();
            ret.ret = (Integer) answer[0];
            ret.payState = (Integer) answer[1];
            ret.flag = (Integer) answer[2];
            ret.msg = "bad";
            // Every buyGoods in this round gets this answer.
            YSDKApi.setPayAnswerForTest(ret);
            calls.list.clear();
            payAdapter.pay(activity, validOrder(), calls);
            assertEquals(ret.toString(), answer[3], calls.last());
            // Only an expired login signs the user out.
            assertEquals(ret.toString(), ret.flag == 3100 ? 3100 : 0, YSDKApi.getLoginRecord().flag);
        }
    }
}
