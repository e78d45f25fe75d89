/*
 * Mutable holder for one purchase: order ID, purchase token, state, product ID, acknowledgement
 * flag, raw JSON and a generator order token, plus a fill flag and an int recover. The string
 * fields start empty, so toString prints "" rather than null unless a caller assigns null.
 */
package billing;

public class PurchaseRecord
{
    public String orderId = "";//订单号
    public String purchaseToken = "";//凭证
    public String purchaseState = "";
    public String productId = "";//product
    public boolean acknowledged = false;
    public String originJson = "";

    public String generatorOrderToken = "";


    public boolean fill = false;
    public int recover = 0;


    @Override
    public String toString() {
        return "PurchaseDecorate{" +
                "orderID='" + orderId + '\'' +
                ", purchase_token='" + purchaseToken + '\'' +
                ", purchase_state='" + purchaseState + '\'' +
                ", product_id='" + productId + '\'' +
                ", acknowledged=" + acknowledged +
                ", origin_json='" + originJson + '\'' +
                ", generator_order_token='" + generatorOrderToken + '\'' +
                ", fill='" + fill + '\'' +
                ", recover='" + recover + '\'' +
                '}';
    }
}
