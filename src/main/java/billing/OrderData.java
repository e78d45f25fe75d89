/*
 * Mutable per-purchase state handed to PayEventReporter, which reads sku and replacementMode from
 * it. Defaults are verifyMode Nomal, an empty sku, a null googleId, zero times and replacement
 * mode 1. toString prints a fixed placeholder under google_public_rsa instead of a field value.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrderData {

    public VerifyMode verifyMode = VerifyMode.Nomal;// 验证模式

    @NonNull
    public String sku = "";

    @Nullable
    public String googleId = null;

    public long createTime = 0; // 自拟ord创建时间
    public long endTime = 0; // 完结时间
    public String extraInfo = "";
    public int replacementMode = 1; // 替换模式


    @Override
    public String toString() {
        return "OrderData{" +
                "order_verifyMode=" + verifyMode +
                ", sku='" + sku + '\'' +
                ", order_creatorTime=" + createTime +
                ", order_endTime=" + endTime +
                ", order_googleid='" + googleId + '\'' +
                ", payReplacementMode='" + replacementMode + '\'' +
                ", google_public_rsa='" + "太长不打印" + '\'' +
                '}';
    }
}
