/*
 * Adapts the framework's payment calls to YSDK purchases. openPayPage offers one fixed channel pay
 * method by handing a single-key JSON object to the listener's onConfirm. pay stores the caller's
 * listener on YSDKCallback, then validates the order and builds a PayItem in static state through
 * createChannelPayInfo. It then starts YSDK buyGoods with the centre order number as token and the
 * shared listener registered by ActivityAdapter. Validation failures and other exceptions go to
 * the listener's onError instead of propagating.
 */
package com.lanrelor.reunion.apiadapter.yyb;

import android.app.Activity;

import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.yyb.util.ChannelConstant;
import com.lanrelor.reunion.apiadapter.yyb.util.YSDKCallback;
import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道SDK Pay接口适配类
 */
public class PayAdapter implements IPayAdapter {
    /**
     * Rebuilt from each order's infullData by createChannelPayInfo and read by pay straight
     * afterwards. Because it is static, every order overwrites it.
     */
    private static String midasAppKey = "";
    /**
     * Reset to null and rebuilt for each order; it is only non-null after a validation pass
     * succeeds.
     */
    private static PayItem channelPayItem;
    //YSDK 支付分区
    private static final String ZONE_ID = "1";
    //平台透传信息
    private static final String YSDK_EXT = "ysdkExt";
    // 是否允许货币抵扣，默认关闭
    private static final boolean CAN_CHANGE = false;

    /**
     * Assigned during ActivityAdapter's channel init and passed as the result listener to every
     * buyGoods call.
     */
    static PayListener yybPayListener;

    /**
     * 选择渠道支付方式
     *
     * @param activity              Activity
     * @param reunionOrderInfo      ReunionOrderInfo
     * @param channelSelectPayListener ChannelSelectPayListener
     */
    @Override
    public void openPayPage(Activity activity, OrderInfo reunionOrderInfo, ChannelSelectPayListener channelSelectPayListener) {
        JSONObject data = new JSONObject();
        try {
            // 设置 80120 对应的渠道支付方式
            data.put(ChannelConstant.INFULL_TYPE_NAME, ChannelConstant.INFULL_TYPE_VALUE);
        } catch (JSONException e) {
            // A JSONException is only logged, so onConfirm still receives the object even if the
            // put failed.
            ReunionLog.printStackTrace(e);
        }
        ReunionLog.debug(String.format("[channelSdk->openPayPage, data-%s]", data.toString()));
        channelSelectPayListener.onConfirm(data);
    }

    /**
     * 调用渠道SDK支付
     *
     * @param activity            当前Activity
     * @param reunionOrderInfo    ReunionOrderInfo
     * @param reunionPayListener ReunionPayListener
     */
    @Override
    public void pay(Activity activity, OrderInfo reunionOrderInfo, ReunionPayListener reunionPayListener) {
        // Stored before validation so that YSDK's result handling can reach this order's caller;
        // the next pay call replaces it.
        YSDKCallback.reunionPayListener = reunionPayListener;
        try {
            // Must run first, because it fills channelPayItem and midasAppKey, which buyGoods
            // reads on the next line.
            createChannelPayInfo(reunionOrderInfo);
            String tokenId = reunionOrderInfo.getCenterOrderNo();
            // CAN_CHANGE, ZONE_ID and YSDK_EXT are the same for every order; only the item, key
            // and token change.
            YSDKApi.buyGoods(CAN_CHANGE, ZONE_ID, channelPayItem, midasAppKey, null, tokenId, YSDK_EXT, yybPayListener);
        } catch (IllegalArgumentException e) {
            ReunionLog.error(String.format("[channelSdk->pay param exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionPayListener.onError("下单失败，校验支付参数异常！");
        } catch (Exception e) {
            ReunionLog.error(String.format("[channelSdk->pay exception, msg-%s]", e.getMessage()));
            ReunionLog.printStackTrace(e);
            reunionPayListener.onError("支付失败，请稍后重试！");
        }
    }

    /**
     * 创建channelPayInfo对象参数
     *
     * @param reunionOrderInfo ReunionOrderInfo
     * @throws IllegalArgumentException 无效异常
     */
    private static void createChannelPayInfo(OrderInfo reunionOrderInfo) throws IllegalArgumentException {
        // Cleared first so a failed validation never leaves the previous order's item in place.
        channelPayItem = null;
        if (CommonUtil.isBlank(reunionOrderInfo.getInfullData())) {
            throw new IllegalArgumentException("orderInfo.infullData isEmpty");
        }
        try {
            // infullData must parse as a JSON object, and any parse failure is rethrown as
            // IllegalArgumentException. A missing key makes optString return an empty string,
            // which the blank check below rejects.
            JSONObject jsonObject = new JSONObject(reunionOrderInfo.getInfullData());
            midasAppKey = jsonObject.optString(ChannelConstant.MIDAS_APP_KEY);
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            throw new IllegalArgumentException(String.format("orderInfo.infullData format to jsonObject error, data-%s", reunionOrderInfo.getInfullData()));
        }
        if (CommonUtil.isBlank(midasAppKey)) {
            throw new IllegalArgumentException("infullData.midasAppKey isEmpty");
        }
        if (CommonUtil.isBlank(reunionOrderInfo.getCenterOrderNo())) {
            throw new IllegalArgumentException("orderInfo.centerOrderNo isEmpty");
        }
        if (CommonUtil.isBlank(reunionOrderInfo.getProductId())) {
            throw new IllegalArgumentException("orderInfo.productId isEmpty");
        }
        if (CommonUtil.isBlank(reunionOrderInfo.getProductName())) {
            throw new IllegalArgumentException("orderInfo.productName isEmpty");
        }
        // Only an amount of exactly zero is rejected here.
        if (reunionOrderInfo.getAmount() == 0) {
            throw new IllegalArgumentException("orderInfo.amount isEquals 0");
        }
        channelPayItem = new PayItem();
        // ID, name and description pass through replaceSpecialSymbols before being sent.
        channelPayItem.id = replaceSpecialSymbols(reunionOrderInfo.getProductId());
        channelPayItem.name = replaceSpecialSymbols(reunionOrderInfo.getProductName());
        // A blank description falls back to the already-cleaned name.
        if (CommonUtil.isBlank(reunionOrderInfo.getProductDesc())) {
            channelPayItem.desc = channelPayItem.name;
        } else {
            channelPayItem.desc = replaceSpecialSymbols(reunionOrderInfo.getProductDesc());
        }
        // Integer division truncates, so an amount of 605 becomes a price of 60.
        channelPayItem.price = reunionOrderInfo.getAmount() / 10;
        // A count of 0 means one item: count 0 gives num 1, and count 3 gives num 3.
        channelPayItem.num = reunionOrderInfo.getCount() == 0 ? 1 : reunionOrderInfo.getCount();
        ReunionLog.debug(String.format("[channelSdk->pay params, productId-%s, productName-%s, productDesc-%s, amount-%s, num-%s, centerOrderNo-%s]",
                channelPayItem.id,
                channelPayItem.name,
                channelPayItem.desc,
                channelPayItem.price,
                channelPayItem.num,
                reunionOrderInfo.getCenterOrderNo()));
    }

    /**
     * Keeps only ASCII letters, digits, CJK characters from U+4E00 to U+9FA5, dot, underscore,
     * hyphen and slash, and removes everything else. For example, "Gem Pack (x10)!" becomes
     * "GemPackx10". A null input throws NullPointerException.
     */
    private static String replaceSpecialSymbols(String content) {
        return content.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5._\\-/]", "");
    }

}
