/*
 * Supplies the channel's activity, pay and user adapters.
 */
package com.lanrelor.reunion.apiadapter;

/**
 * 渠道适配类工厂，SDK 通过它取得渠道的各个适配类
 */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IPayAdapter adtPay();

    IUserAdapter adtUser();
}
