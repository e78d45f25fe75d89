/*
 * Declares the contract a store billing adapter fills in: connecting, product detail lookup,
 * purchasing, restoring purchases and reporting its version, with results returned through
 * listener arguments.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;

import org.cocos2dx.javascript.pay.inter.CPayListener;
import org.cocos2dx.javascript.pay.inter.GPConnectListener;
import org.cocos2dx.javascript.pay.inter.IRestoreListener;
import org.cocos2dx.javascript.pay.inter.ISkuListDetailListener;

public abstract class TPayAdapter {

    // 主动连接
    public abstract void connect(Activity activity, GPConnectListener connectListener);

    // 请求查询的商品详情
    public abstract void getSkuDetail(String skuID, ISkuListDetailListener callInterface);

    // 请求商品购买
    public abstract void pay(Activity activity, BlOrderData data, CPayListener pCallInterface);

    // 恢复购买
    public abstract void restorePurchase(IRestoreListener callInterface, int queryMode);

    // 获取版本号
    public abstract String getAdapterVersion();

}
