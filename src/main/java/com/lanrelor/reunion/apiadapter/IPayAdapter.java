/*
 * Channel payment. openPayPage shows the channel's pay choice and confirms through
 * ChannelSelectPayListener. pay charges an OrderInfo and reports through ReunionPayListener's
 * outcomes.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.listener.ChannelSelectPayListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

public interface IPayAdapter {
    void openPayPage(Activity activity, OrderInfo reunionOrderInfo, ChannelSelectPayListener channelSelectPayListener);

    void pay(Activity activity, OrderInfo reunionOrderInfo, ReunionPayListener reunionPayListener);
}
