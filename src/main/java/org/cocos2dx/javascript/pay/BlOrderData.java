/*
 * Plain mutable record of one purchase order: product sku, store order id, creation and end times,
 * purchase token, a verify mode and a replacement mode, with toString building a log line from
 * them.
 */
package org.cocos2dx.javascript.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

// 自己的订单数据
public class BlOrderData {
    public PayVerifyMode order_verifyMode = PayVerifyMode.Nomal;

    //原订单字段
    @NonNull
    public String sku = "";
    /**
     * Null until an id is assigned, so toString then shows the text null.
     */
    @Nullable
    public String order_googleid = null;
    public long order_creatorTime = 0;
    public long order_endTime = 0;
    public String purchaseToken = "";

    public int payReplacementMode = 1;

    @Override
    public String toString() {
        return "OrderData{" +
                "order_verifyMode=" + order_verifyMode +
                ", sku='" + sku + '\'' +
                ", order_creatorTime=" + order_creatorTime +
                ", order_endTime=" + order_endTime +
                ", order_googleid='" + order_googleid + '\'' +
                ", payReplacementMode='" + payReplacementMode + '\'' +
                ", google_public_rsa='" + "太长不打印" + '\'' +
                '}';
    }
}
