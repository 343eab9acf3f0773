package com.lanrelor.reunion.apiadapter.yyb;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.apiadapter.IPayAdapter;
import com.lanrelor.reunion.apiadapter.IUserAdapter;

/**
 * 渠道 SDK 接口适配类工厂
 */
public class AdapterFactory implements IAdapterFactory {

    /**
     * 获取 Activity 回调适配类
     *
     * @return IActivityAdapter 接口的实现类
     */
    @Override
    public IActivityAdapter adtActivity() {
        // Each call returns a new instance. The adapters keep their state in static fields, so all
        // instances share it.
        return new ActivityAdapter();
    }

    /**
     * 获取支付回调适配类
     *
     * @return IPayAdapter 接口的实现类
     */
    @Override
    public IPayAdapter adtPay() {
        return new PayAdapter();
    }

    /**
     * 获取用户相关回调适配类
     *
     * @return IUserAdapter 接口的实现类
     */
    @Override
    public IUserAdapter adtUser() {
        return new UserAdapter();
    }
}
