/*
 * Runs Google Play Billing subscription purchases. connect() builds a single BillingClient and
 * starts it. pay() or payOld() take product details from a cache, or fetch them first. realPay or
 * realPayOld then obtain an order from GeneratorOrderRequest and launch the billing flow on the UI
 * thread. Results return through onPurchasesUpdated, which either consumes the purchase
 * (acknowledgePurchase) or sends it to VerifyOrderRequest (checkOrder), reporting to the shared
 * CPayListener. tempOrder and mPayListener hold only the latest pay call, and restorePurchase
 * replays owned subscriptions through fillOrRestore.
 */
package org.cocos2dx.javascript.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.JsCallJava;
import org.cocos2dx.javascript.pay.inter.CPayListener;
import org.cocos2dx.javascript.pay.inter.GPConnectListener;
import org.cocos2dx.javascript.pay.inter.IRestoreListener;
import org.cocos2dx.javascript.pay.inter.ISkuListDetailListener;
import org.cocos2dx.javascript.pay.request.GeneratorOrderRequest;
import org.cocos2dx.javascript.pay.request.SubBaseRequest;
import org.cocos2dx.javascript.pay.request.VerifyOrderRequest;
import org.cocos2dx.javascript.pay.utils.PayUtils;
import org.cocos2dx.javascript.pay.utils.PayUtilsOld;
import org.json.JSONObject;

/**
 * Registered as the BillingClient's purchase listener in connect(), so every purchase result from
 * Play lands in onPurchasesUpdated on this instance.
 */
public class ConPayGoogleAdapter extends TPayAdapter implements PurchasesUpdatedListener {

  public static final String TAG = "ConPayGoogleAdapter";
  /**
   * Created once in connect() and then reused. restorePurchase, getSkuDetail, getSkuDetailOld and
   * queryHistory dereference it directly, so connect() must have run before any of them.
   */
  private BillingClient mBillingClient = null;

  /**
   * Built on the first connect() that finds the client not ready. It captures that call's
   * connectListener, so later connects that reuse it report to that first listener.
   */
  private BillingClientStateListener stateListener = null;

  private Activity mActivity = null;

  /**
   * The order from the most recent pay or payOld call. Launch, consume, verify and cancel results
   * all stamp and report this one object, so starting a second purchase redirects reports meant
   * for the first.
   */
  private BlOrderData tempOrder = null;
  CPayListener mPayListener;
  /**
   * Product details cached by product id when getSkuDetail succeeds. pay() and the price getters
   * read from here, and pay() only queries Play when the id is missing.
   */
  HashMap<String, ProductDetails> skuDetailMap = new HashMap<>();
  /**
   * SkuDetails cache filled by getSkuDetailOld and read by payOld and by the price getters when
   * isFeatureSupported() is false.
   */
  HashMap<String, SkuDetails> skuDetailMapOld = new HashMap<>();
  GPConnectListener mConnectListener;
  /**
   * Created lazily by reConnect. Its delayed MSG_ID message drives the retry loop, and retryCount
   * counts attempts until resetConn zeroes it.
   */
  private Handler mHandler = null;
  private static final int MSG_ID = 10000;
  private volatile int retryCount = 0;

  /**
   * Owned subscriptions from the latest restorePurchase query, sorted newest first.
   */
  private ArrayList<Purchase> mSubTypeAlreadyPurchase;

  /**
   * Time of the last PURCHASED item handled. onPurchasesUpdated drops OK updates that arrive
   * within 2000 ms of it.
   */
  long lastSuccessTime;

  /**
   * Product id whose consume is in flight, or empty when none is. It keeps a repeated update for
   * the same product from starting a second consumeAsync.
   */
  private String isConsuming_sku = "";

  /**
   * Used for Quick verify mode. The purchase is consumed through consumeAsync rather than verified
   * by the server. On OK it stamps the end time and Google order id on tempOrder, reports success,
   * and stores the purchase JSON as the server-checked order. On any other code it reports failure
   * 116 with the Play code as the third argument.
   */
  private void acknowledgePurchase(Purchase purchase) {
    if (isConsuming_sku.equals(purchase.getProducts().get(0))) {
      return;
    }
    isConsuming_sku = purchase.getProducts().get(0);
    ConsumeParams consumeParams =
        ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
    mBillingClient.consumeAsync(
        consumeParams,
        new ConsumeResponseListener() {

          @Override
          public void onConsumeResponse(BillingResult billingResult, String outToken) {
            // Cleared before the result is checked, so another purchase of the same product can be
            // consumed whatever this outcome was.
            isConsuming_sku = "";

            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.OK) {
              tempOrder.order_endTime = getTimeStamp();
              tempOrder.order_googleid = purchase.getOrderId();
              // 消耗成功
              if (mPayListener != null) {
                mPayListener.onSuccess(tempOrder, purchase);
              }
              SPStore.getInstance().setServerCheckSuccOrder(purchase.getOriginalJson());
              // The local pay-success record written in onPurchasesUpdated is removed only on this
              // success path, so a failed consume leaves it stored under KEY_LOCAL_PAY_SUCC.
              SPStore.getInstance().removeLocalPaySuccOrder(purchase.getOrderId());
            } else {
              int errCode = billingResult.getResponseCode();
              String errDebugMsg = billingResult.getDebugMessage();
              String msg = "consumeAsync() failed ，按掉单处理，下次重启走补单逻辑  sku = " + tempOrder.sku;
              tempOrder.order_googleid = purchase.getOrderId();
              tempOrder.order_endTime = getTimeStamp();
              if (mPayListener != null) {
                mPayListener.onFail(tempOrder, 116, errCode, "local consumeAsync failed");
              }
            }
          }
        });
  }

  // 遍历本地保存的支付成功订单
  private void checkLocalPaySuccOrder() {
    // When the store returns no map, returns without doing anything. Otherwise it schedules one
    // thread-pool task per key with the KEY_LOCAL_PAY_SUCC prefix, and each task calls
    // getLocalPaySuccOrder for that key.
    Map all = SPStore.getInstance().getAll();
    if (all == null) {
      return;
    }
    for (String key : (Set<String>) all.keySet()) {
      if (!TextUtils.isEmpty(key) && key.startsWith(SPStore.KEY_LOCAL_PAY_SUCC)) {
        ThreadPoolUtils.getInstance().executor(() -> SPStore.getInstance().getLocalPaySuccOrder(key));
      }
    }
  }

  private long getTimeStamp() {
    return System.currentTimeMillis();
  }

  /**
   * Verification path for Nomal mode. It runs on the thread pool, converts the purchase together
   * with the current order's sku, and maps VerifyOrderRequest's answer to onSuccess or to onFail
   * code 115. Unlike acknowledgePurchase, it never consumes the purchase or touches the stored
   * records.
   */
  private void checkOrder(Purchase purchase) {
    ThreadPoolUtils.getInstance()
            .executor(
                    () -> {
                        // Read inside the task, so it takes the sku of whatever order is current
                        // when the task runs. Without an order it falls back to an empty sku.
                        String skuCopy = tempOrder == null ? "" : tempOrder.sku;
                        VerifyOrderRequest.getInstance().check(PayUtils.convert(skuCopy, purchase), new VerifyOrderRequest.ICheckResult() {
                            @Override
                            public void failed() {
                                if (tempOrder != null) {
                                    tempOrder.order_endTime = getTimeStamp();
                                }
                                if (mPayListener != null) {
                                    mPayListener.onFail(tempOrder, 115, -200, "server verify order failed");
                                }
                            }

                            @Override
                            public void success() {
                                if (tempOrder != null) {
                                    tempOrder.order_endTime = getTimeStamp();
                                }
                                if (mPayListener != null) {
                                    mPayListener.onSuccess(tempOrder, purchase);
                                }
                            }
                        });
                    });
  }

  /**
   * Reports code and msg for the current order to mPayListener, always with -200 in the Play-code
   * slot. All pre-launch and launch failures in realPay, realPayOld, pay and payOld end here.
   */
  private void payFailed(String orderId, int code, String msg, int gpCode) {
    String gpMsg = gpCode + "-" + orderId + "-" + msg;
    if (mPayListener != null) {
      mPayListener.onFail(tempOrder, code, -200, msg);
    }
  }

  /**
   * Bound to the main looper, so reconnects run on the UI thread. Each message reruns connect()
   * with the last activity and listener, then calls reConnect(). That queues the next attempt 20 s
   * later unless the client became ready or three attempts are used up.
   */
  private void initHandler() {
    mHandler =
        new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            connect(mActivity, mConnectListener);
            reConnect();
          }
        };
  }

  /**
   * Shared failure path for both detail queries. It reports code 105 plus a
   * response-code/debug-message string to analytics and to the listener; for example, code 6 with
   * message m gives "6-m".
   */
  private void queryDetailFailed(
      @NonNull BillingResult billingResult,
      Object skuDetailsList,
      String sku,
      ISkuListDetailListener mListener) {
    int code = billingResult.getResponseCode();
    String msg = billingResult.getDebugMessage();
    String fOne = code + "-" + msg;
    String fTwo = " skuDetailsList = " + skuDetailsList;
    PayStatistic.analytics_getSKUFail(sku, 105, fOne);
    if (mListener != null) {
      mListener.onFail(sku, 105, fOne);
    }
  }

  /**
   * Called after the listener has already heard of the cancel or failure. It only stamps the end
   * time and blanks the Google order id, and it dereferences tempOrder, so a pay call must have
   * set it.
   */
  private void purchasesUpdatedFailed(@NonNull BillingResult result) {
    int gp_code = result.getResponseCode();
    String gp_msg = result.getDebugMessage();
    String five = "";
    if (gp_code == BillingClient.BillingResponseCode.USER_CANCELED) {
      five = "用户手动取消 gCode = " + gp_code;
    } else {
      five = "支持失败 gCode = " + gp_code;
    }
    String six = "  gp_msg = " + gp_msg;
    tempOrder.order_endTime = getTimeStamp();
    tempOrder.order_googleid = "";
  }

  /**
   * Handles the owned-subscription query started by restorePurchase, looking only at the newest
   * purchase. Type 0 fills it when it is unacknowledged and not on the no-fill list, or asks for
   * the subscription state when it is acknowledged and the user is not VIP. Type 1 restores it
   * only when acknowledged. Any exception, such as a null list, is swallowed without calling the
   * callback.
   */
  private void restorePurchaseResult(
      IRestoreListener callback, int type, @NonNull BillingResult billingResult, List list) {
    try {
      if (mSubTypeAlreadyPurchase == null) {
        mSubTypeAlreadyPurchase = new ArrayList<>();
      }
      mSubTypeAlreadyPurchase.clear();
      mSubTypeAlreadyPurchase.addAll(list);
      // An empty result is the only outcome reported through onFail here. The other branches leave
      // the callback to FillRestoreCallback, or never call it.
      if (list.isEmpty()) {
        if (callback != null) {
          callback.onFail();
        }
        return;
      }
      // Sorts by purchase time, descending; for example, purchases at times 100 and 300 become
      // [300, 100], so get(0) is the later one.
      Collections.sort(
          mSubTypeAlreadyPurchase,
          new Comparator<Purchase>() {
            @Override
            public int compare(Purchase p1, Purchase p2) {
              return Long.compare(p2.getPurchaseTime(), p1.getPurchaseTime());
            }
          });
      if (mSubTypeAlreadyPurchase.isEmpty()) {
        return;
      }
      Purchase purchase = mSubTypeAlreadyPurchase.get(0);
      PayUtils.printPurchase(purchase);
      // Orders on this list never enter the type 0 fill branch. They can still be replayed with
      // type 1 when acknowledged.
      List<String> nofillList = SPStore.getInstance().getNoNeedFillOrders();
      if (!nofillList.contains(purchase.getOrderId()) && type == 0) {
        if (!PayUtils.getAcknowledge(purchase)) {
          fillOrRestore(callback, type, purchase);
        } else {
          if (!SPayManager.getInstance().isVIP()) {
            SubBaseRequest.querySubState("fill_check");
          }
        }
      } else {
        if (PayUtils.getAcknowledge(purchase) && type == 1) {
          fillOrRestore(callback, type, purchase);
        }
      }
      // When an acknowledged purchase has the same order id as the stored server-checked order
      // JSON, it writes the current autoRenewing flag and product id back into that JSON.
      if (PayUtils.getAcknowledge(purchase)) {
        try {
          String orderId = PayUtils.getOrderID(purchase);
          boolean autoRenew = purchase.isAutoRenewing();
          String json = SPStore.getInstance().getServerCheckSuccOrder();
          if (!TextUtils.isEmpty(json)) {
            JSONObject jsonObject = new JSONObject(json);
            String jsonOrder = jsonObject.optString("orderId", "");
            if (!TextUtils.isEmpty(orderId) && orderId.equals(jsonOrder)) {
              jsonObject.put("autoRenewing", autoRenew);
              jsonObject.put("productId", PayUtils.getProductID(purchase));
              SPStore.getInstance().setServerCheckSuccOrder(jsonObject.toString());
            }
          }
        } catch (Exception e) {
          // ignored
        }
      }
    } catch (Exception e) {
      // ignored
    }
  }

  /**
   * Builds a verification request from the purchase with an empty sku, marks it as a fill, and
   * attaches the order-generation token stored for its order id. It copies type into recover.
   * FillRestoreCallback then turns the server's answer into the restore listener's callbacks.
   */
  private static void fillOrRestore(IRestoreListener callback, int type, Purchase purchase) {
    PurchaseDecorate temp = PayUtils.convert("", purchase);
    temp.fill = true;
    temp.generator_order_token = SPStore.getInstance().getFillGeneratorToken(PayUtils.getOrderID(purchase));
    temp.recover = type;
    VerifyOrderRequest.getInstance().check(temp, new FillRestoreCallback(temp, purchase, type, callback));
  }

  /**
   * Saves the activity and listener for later reconnects. It builds the client once, with pending
   * purchases enabled and this class as the purchase listener. If the client is ready it reports
   * success at once; otherwise it starts a connection, whose state listener calls reConnect after
   * a disconnect or failed setup and resetConn after success.
   */
  @Override
  public void connect(Activity activity, GPConnectListener connectListener) {
    mActivity = activity;
    mConnectListener = connectListener;
    if (mBillingClient == null) {
      mBillingClient =
          BillingClient.newBuilder(activity)
              .enablePendingPurchases()
              .setListener(ConPayGoogleAdapter.this)
              .build();
    }
    if (mBillingClient.isReady()) {
      if (connectListener != null) {
        connectListener.onSuccess();
      }
    } else {
      // Reused across calls, so repeated connects keep one state listener instead of creating a
      // new one each time.
      if (stateListener == null) {
        stateListener =
            new BillingClientStateListener() {
              @Override
              public void onBillingServiceDisconnected() {
                PayStatistic.analytics_initFail(102,
                        "-100-onBillingServiceDisconnected");

                if (connectListener != null) {
                  connectListener.onFail(
                      102,
                      "-100-onBillingServiceDisconnected");
                }
                // A disconnect also schedules a reconnect, limited to three attempts by
                // retryCount.
                reConnect();
              }

              @Override
              public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                  // The BillingClient is ready.
                  PayStatistic.analytics_initSucc();
                  if (connectListener != null) {
                    connectListener.onSuccess();
                  }
                  // Clears the retry count and any queued reconnect, so a later disconnect gets
                  // three fresh attempts.
                  resetConn();
                } else {
                  PayStatistic.analytics_initFail(
                          101,
                      billingResult.getResponseCode() + "-" + billingResult.getDebugMessage());
                  if (connectListener != null) {
                    connectListener.onFail(
                        billingResult.getResponseCode(), billingResult.getDebugMessage());
                  }
                  reConnect();
                }
              }
            };
      }
      PayStatistic.analytics_init();
      mBillingClient.startConnection(stateListener);
    }
  }

  /**
   * Calls onStart, then asks GeneratorOrderRequest for an order on the thread pool. Only after
   * that succeeds does it build the flow params on the UI thread and launch billing. Failures are
   * reported as 107 when the order fetch fails, 104 when there is no offer token, and 106 when the
   * launch fails. The purchase outcome itself arrives later in onPurchasesUpdated.
   */
  private void realPay(Activity activity, BlOrderData orderData, ProductDetails productDetails) {

    if (mPayListener != null) {
      mPayListener.onStart(tempOrder);
    }
    PayStatistic.analytics_clickPay(orderData.sku);
    ThreadPoolUtils.getInstance()
        .executor(
            () -> {
                GeneratorOrderRequest.getInstance().fetch(orderData.sku, new GeneratorOrderRequest.IGenerator() {
                    @Override
                    public void failed() {
                        payFailed("", 107, "failed to generate order", 1077);
                    }

                    @Override
                    public void success() {
                        SPayManager.getInstance().runOnUI(() -> {
                            String offerToken = "";
                            try {
                                List<ProductDetails.SubscriptionOfferDetails> offerDetails =
                                        productDetails.getSubscriptionOfferDetails();
                                // Only the first subscription offer is used. A null or empty offer
                                // list throws, and the catch turns that into an empty token.
                                ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails1 = offerDetails.get(0);
                                offerToken = subscriptionOfferDetails1.getOfferToken();
                            } catch (Exception e) {
                                offerToken = "";
                            }
                            if (TextUtils.isEmpty(offerToken)) {
                                payFailed("", 104, "offerToken is empty",
                                        104);
                                return;
                            }
                            // Get the productDetailsParams from the productDetails object
                            BillingFlowParams.ProductDetailsParams productDetailsParams =
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(offerToken)
                                            .build();
                            BillingFlowParams.Builder builder =
                                    BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                    Collections.singletonList(productDetailsParams));
                            // With a stored old purchase token and the VIP flag both set, the flow
                            // becomes a subscription change that replaces the old token using
                            // orderData.payReplacementMode. Otherwise it buys a new subscription.
                            String oldToken = SPStore.getInstance().getOldPurchaseToken();
                            if (!TextUtils.isEmpty(oldToken)) {
                                if (SPStore.getInstance().getVIP()) {
                                    PayStatistic.analytics_vip_upgrade(orderData);
                                    builder.setSubscriptionUpdateParams(
                                            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                    .setOldPurchaseToken(oldToken)
                                                    .setSubscriptionReplacementMode(
                                                            orderData.payReplacementMode)
                                                    .build());
                                }
                            }
                            // onLaunchPageView reports only whether the purchase page opened, not
                            // whether the user completed the purchase.
                            SPayManager.getInstance().runOnUI(() -> {
                                    BillingResult responseCode =
                                            mBillingClient.launchBillingFlow(activity, builder.build());
                                    int code = responseCode.getResponseCode();
                                    String msg = responseCode.getDebugMessage();
                                    boolean success = code == BillingClient.BillingResponseCode.OK;
                                    if (mPayListener != null) {
                                        mPayListener.onLaunchPageView(tempOrder, success);
                                    }
                                    if (success) {
                                        PayStatistic.analytics_show_pay_success(orderData);
                                    } else {
                                        PayStatistic.analytics_show_pay_failed(orderData.sku, code, msg);
                                        payFailed(
                                    "", 106, "failed to pull up the purchase page", code);
                                    }
                            });
            });
                    }
                });
        });
  }

  /**
   * Makes this order, listener and activity the current purchase, then pays with the cached
   * details or fetches them first. A failed fetch reports code 103. After a successful fetch,
   * payment proceeds only if this sku is then in skuDetailMap.
   */
  @Override
  public void pay(Activity activity, BlOrderData orderData, CPayListener mPayListener) {
    this.mPayListener = mPayListener;
    this.tempOrder = orderData;
    this.mActivity = activity;
    String sku = orderData.sku;
    ProductDetails productDetails = skuDetailMap.get(sku);
    if (productDetails == null) {
      // 内部主动再次发起请求商品详情
      getSkuDetail(
          orderData.sku,
          new ISkuListDetailListener() {

            @Override
            public void onSuccess(String data) {
              ProductDetails subProductDetails = skuDetailMap.get(orderData.sku);
              if (subProductDetails != null) {
                realPay(activity, orderData, subProductDetails);
              }
            }

            @Override
            public void onFail(String productId, int errCode, String errMsg) {
              payFailed("", 103, "product detail empty", 103);
            }
          });
      return;
    }
    realPay(activity, orderData, productDetails);
  }

    @Override
    public String getAdapterVersion() {
        return "7.0.0";
    }

    /**
     * Same order-then-launch sequence as realPay, but it uses the SkuDetails flow params, with no
     * offer token and no subscription replacement.
     */
    private void realPayOld(Activity activity, BlOrderData orderData, SkuDetails productDetails) {

        if (mPayListener != null) {
            mPayListener.onStart(tempOrder);
        }
        PayStatistic.analytics_clickPay(orderData.sku);
        ThreadPoolUtils.getInstance()
                .executor(
                        () -> {
                            GeneratorOrderRequest.getInstance().fetch(orderData.sku, new GeneratorOrderRequest.IGenerator() {
                                @Override
                                public void failed() {
                                    payFailed("", 107, "failed to generate order old", 1077);
                                }

                                @Override
                                public void success() {
                                    SPayManager.getInstance().runOnUI(() -> {

                                        BillingFlowParams mBillingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(productDetails).build();

                                        SPayManager.getInstance().runOnUI(() -> {
                                            BillingResult responseCode =
                                                    mBillingClient.launchBillingFlow(activity, mBillingFlowParams);
                                            int code = responseCode.getResponseCode();
                                            String msg = responseCode.getDebugMessage();
                                            boolean success = code == BillingClient.BillingResponseCode.OK;
                                            if (mPayListener != null) {
                                                mPayListener.onLaunchPageView(tempOrder, success);
                                            }
                                            if (success) {
                                                PayStatistic.analytics_show_pay_success(orderData);
                                            } else {
                                                PayStatistic.analytics_show_pay_failed(orderData.sku, code, msg);
                                                payFailed(
                                                        "", 106, "old failed to pull up the purchase page", code);
                                            }
                                        });
                                    });
                                }
                            });
                        });
    }

    /**
     * SkuDetails counterpart of pay(). It uses skuDetailMapOld and getSkuDetailOld, and reports a
     * failed fetch as code 103.
     */
    public void payOld(Activity activity, BlOrderData orderData, CPayListener mPayListener) {
        this.mPayListener = mPayListener;
        this.tempOrder = orderData;
        this.mActivity = activity;
        String sku = orderData.sku;
        SkuDetails productDetails = skuDetailMapOld.get(sku);
        if (productDetails == null) {
            // 内部主动再次发起请求商品详情
            getSkuDetailOld(
                    orderData.sku,
                    new ISkuListDetailListener() {

                        @Override
                        public void onSuccess(String data) {
                            SkuDetails subProductDetails = skuDetailMapOld.get(orderData.sku);
                            if (subProductDetails != null) {
                                realPayOld(activity, orderData, subProductDetails);
                            }
                        }

                        @Override
                        public void onFail(String productId, int errCode, String errMsg) {
                            payFailed("", 103, "product detail empty", 103);
                        }
                    });
            return;
        }
        realPayOld(activity, orderData, productDetails);
    }

    /**
     * Receives every purchase result from the client. On OK, each PURCHASED item is stored locally
     * and then routed by tempOrder.order_verifyMode: Quick consumes it, Nomal verifies it on the
     * server. PENDING items trigger onPending, USER_CANCELED triggers onCancel, and other codes
     * report 117 with the Play code. Both of the last two branches then stamp tempOrder via
     * purchasesUpdatedFailed.
     */
    @Override
    public void onPurchasesUpdated(
            @NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK) {
            // Debounces repeated OK deliveries. An update 1500 ms after the last handled purchase
            // is dropped, while one 2500 ms later is processed.
            long temp = Math.abs(System.currentTimeMillis() - lastSuccessTime);
            if (temp <= 2000) {
                return;
            }
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    if (purchase == null) {
                        continue;
                    }
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Set before the checks below, so even an item that returns early here
                        // opens the 2-second window.
                        lastSuccessTime = System.currentTimeMillis();
                        // Uses return rather than continue: without a current order, or with an
                        // already verified order id, the remaining purchases in this update are
                        // not processed.
                        if (tempOrder == null) {
                            return;
                        }
                        if (SPStore.getInstance()
                                .getAlreadyVerifyOrderid()
                                .contains(purchase.getOrderId())) {
                            return;
                        }
                        // Stores the purchase under its order id before it is consumed or
                        // verified. Only a successful consume in acknowledgePurchase removes that
                        // record.
                        SPStore.getInstance()
                                .setLocalPaySuccOrder(purchase.getOrderId(), tempOrder.sku, purchase);
                        SPStore.getInstance().setQuerySubState(10000);
                        // 购买成功回调，判断是直接消耗还是服务端校验发货
                        PayStatistic.analytics_pay_success(tempOrder, PayUtils.getOrderID(purchase));
                        // A verify mode other than Quick or Nomal leaves the purchase stored but
                        // neither consumed nor verified.
                        if (tempOrder.order_verifyMode.equals(PayVerifyMode.Quick)) {
                            acknowledgePurchase(purchase);
                        } else if (tempOrder.order_verifyMode.equals(PayVerifyMode.Nomal)) {
                            tempOrder.purchaseToken = purchase.getPurchaseToken();
                            tempOrder.order_googleid = purchase.getOrderId();
                            checkOrder(purchase);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        // Handle pending purchases，当属于延迟支付情况显示 pending
                        if (tempOrder != null) {
                            PayStatistic.analytics_pay_pending(tempOrder.sku);
                        }
                        if (mPayListener != null) {
                            mPayListener.onPending(tempOrder);
                        }
                    }
                }
            } else {
                String fTwo =
                        "onPurchasesUpdated code=OK，bug list is null";
                // An OK result with no purchase list is reported as failure 109.
                payFailed(billingResult.getDebugMessage(), 109, fTwo, code);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            if (mPayListener != null) {
                mPayListener.onCancel(tempOrder);
            }
            if (tempOrder != null) {
                PayStatistic.analytics_pay_cancel(tempOrder.sku);
            }
            purchasesUpdatedFailed(billingResult);
        } else {
            if (mPayListener != null) {
                mPayListener.onFail(tempOrder, 117, code, billingResult.getDebugMessage());
            }
            // Handle any other error codes.
            purchasesUpdatedFailed(billingResult);
        }
    }

    /**
     * Queries owned SUBS purchases and passes them, with type, to restorePurchaseResult. If the
     * client is not ready it fails at once. isFeatureSupported() chooses between the params-based
     * and the string-based queryPurchasesAsync call.
     */
    @Override
    public void restorePurchase(IRestoreListener callback, int type) {
        if (!mBillingClient.isReady()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build();
        PurchasesResponseListener listener1 =
                (billingResult, list) -> restorePurchaseResult(callback, type, billingResult, list);
        if (isFeatureSupported()) {
            mBillingClient.queryPurchasesAsync(queryPurchasesParams, listener1);
        } else {
            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener1);
        }
    }

    /**
     * Takes a comma-separated id list, removes duplicates and trims each id, then queries them as
     * subscriptions. On OK it caches every result and hands the listener a JSON array string; an
     * empty or failed result goes to queryDetailFailed. A client that is not ready gets code 200
     * without any query. For example, "a,b,a" queries a and b, in no fixed order.
     */
    @Override
    public void getSkuDetail(String skuId, ISkuListDetailListener mListener) {
        if (mBillingClient.isReady()) {
            String[] copyArray = removeDuplicates(skuId.split(","));
            List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
            for (String str : copyArray) {
                QueryProductDetailsParams.Product productDetail =
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(str.trim())
                                .setProductType(BillingClient.SkuType.SUBS)
                                .build();
                skuList.add(productDetail);
            }
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder().setProductList(skuList).build();
            PayStatistic.analytics_getSKU(skuId);
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {

                        // Serializes one product and adds a trailing comma unless it is the last
                        // one, so the caller only wraps the result in brackets. trailDay is 0 when
                        // the product has no trial.
                        private void appendDetail(ProductDetails productDetails, StringBuilder stringBuilder, boolean isLast) {
                            JsonBuilder builder = new JsonBuilder();
                            builder.put("productId", productDetails.getProductId());
                            builder.put("type", productDetails.getProductType());
                            builder.put("title", productDetails.getTitle());
                            builder.put("name", productDetails.getName());
                            builder.put("priceAmountMicros", PayUtils.getPriceAmountMicros(productDetails));
                            builder.put("priceCurrencyCode", PayUtils.getPriceCurrencyCode(productDetails));
                            builder.put("formattedPrice", PayUtils.getFormattedPrice(productDetails));
                            builder.put("billingPeriod", PayUtils.getPeriodMode(productDetails));
                            int recurrenceMode = PayUtils.getRecurrenceMode(productDetails);
                            builder.put("recurrenceMode", recurrenceMode);
                            builder.put("trailDay", PayUtils.existTrail(productDetails) ? PayUtils.getTrailDays(productDetails) : 0);
                            if (isLast) {
                                stringBuilder.append(builder.builder());
                            } else {
                                stringBuilder.append(builder.builder());
                                stringBuilder.append(",");
                            }
                        }

                        @Override
                        public void onProductDetailsResponse(
                                @NonNull BillingResult billingResult,
                                @NonNull List<ProductDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    ProductDetails productDetails = list.get(i);
                                    // Every returned product is cached before the JSON is built,
                                    // so pay() can find it even if the listener ignores the data.
                                    skuDetailMap.put(productDetails.getProductId(), productDetails);
                                    appendDetail(productDetails, stringBuilder, i == list.size() - 1);
                                }
                                // With an OK response, only an empty list counts as a failure. One
                                // product gives "[{...}]" and two give "[{...},{...}]".
                                if (list.isEmpty() && TextUtils.isEmpty(stringBuilder)) {
                                    queryDetailFailed(billingResult, list, skuId, mListener);
                                } else {
                                    stringBuilder.insert(0, "[");
                                    stringBuilder.append("]");
                                    String one = stringBuilder.toString();
                                    PayStatistic.analytics_getSKUSucc(skuId, one);
                                    if (mListener != null) {
                                        mListener.onSuccess(one);
                                    }
                                }
                            } else {
                                queryDetailFailed(billingResult, list, skuId, mListener);
                            }
                        }
                    });

        } else {
            if (mListener != null) {
                mListener.onFail(skuId, 200, "BillingClient is not ready");
            }
        }
    }

    /**
     * SkuDetails version of getSkuDetail. Ids are deduplicated but not trimmed, results are cached
     * in skuDetailMapOld, and they are serialized with the same JSON keys.
     */
    public void getSkuDetailOld(String skuId, ISkuListDetailListener mListener) {
        if (mBillingClient.isReady()) {
            String[] copyArray = removeDuplicates(skuId.split(","));
            SkuDetailsParams skuDetailsParams =
                    SkuDetailsParams.newBuilder()
                            .setSkusList(Arrays.asList(copyArray))
                            .setType(BillingClient.SkuType.SUBS)
                            .build();
            PayStatistic.analytics_getSKU(skuId);
            mBillingClient.querySkuDetailsAsync(
                    skuDetailsParams,
                    new SkuDetailsResponseListener() {

                        private void appendSkuDetail(SkuDetails skuDetails, StringBuilder stringBuilder, boolean isLast) {
                            JsonBuilder builder = new JsonBuilder();
                            builder.put("productId", skuDetails.getSku());
                            builder.put("type", skuDetails.getType());
                            builder.put("title", skuDetails.getTitle());
                            // Title fills both title and name, so the JSON has the same keys as
                            // getSkuDetail's output.
                            builder.put("name", skuDetails.getTitle());
                            builder.put("priceAmountMicros", PayUtilsOld.getPriceAmountMicros(skuDetails));
                            builder.put("priceCurrencyCode", PayUtilsOld.getPriceCurrencyCode(skuDetails));
                            builder.put("formattedPrice", PayUtilsOld.getFormattedPrice(skuDetails));
                            builder.put("billingPeriod", PayUtilsOld.getPeriodMode(skuDetails));
                            // SkuDetails 无法获取，给默认值
                            int recurrenceMode = 1;
                            builder.put("recurrenceMode", recurrenceMode);
                            builder.put("trailDay", PayUtilsOld.existTrail(skuDetails) ? PayUtilsOld.getTrailDays(skuDetails) : 0);
                            if (isLast) {
                                stringBuilder.append(builder.builder());
                            } else {
                                stringBuilder.append(builder.builder());
                                stringBuilder.append(",");
                            }
                        }

                        @Override
                        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                                StringBuilder stringBuilder = new StringBuilder();
                                for (int i = 0; i < list.size(); i++) {
                                    SkuDetails productDetails = list.get(i);
                                    skuDetailMapOld.put(productDetails.getSku(), productDetails);
                                    appendSkuDetail(productDetails, stringBuilder, i == list.size() - 1);
                                }
                                if (list.isEmpty() && TextUtils.isEmpty(stringBuilder)) {
                                    queryDetailFailed(billingResult, list, skuId, mListener);
                                } else {
                                    stringBuilder.insert(0, "[");
                                    stringBuilder.append("]");
                                    String one = stringBuilder.toString();
                                    PayStatistic.analytics_getSKUSucc(skuId, one);
                                    if (mListener != null) {
                                        mListener.onSuccess(one);
                                    }
                                }
                            } else {
                                queryDetailFailed(billingResult, list, skuId, mListener);
                            }
                        }
                    });

        } else {
            if (mListener != null) {
                mListener.onFail(skuId, 200, "BillingClient is not ready");
            }
        }
    }

    /**
     * Returns null for any id not yet fetched through getSkuDetail.
     */
    public ProductDetails getProductDetail(String sku) {
        return skuDetailMap.get(sku);
    }

    /**
     * Readiness check that also returns false before connect() has built a client; reConnect
     * relies on it.
     */
    public boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

  /**
   * Each price getter reads the cache matching the API that isFeatureSupported() selects. The
   * details must have been fetched through that same path, or PayUtils receives null.
   */
  public String getPriceCurrencyCode(String sku) {
    if (isFeatureSupported()) {
      return PayUtils.getPriceCurrencyCode(skuDetailMap.get(sku));
    } else {
      return PayUtilsOld.getPriceCurrencyCode(skuDetailMapOld.get(sku));
    }
  }

  public long getPriceAmountMicros(String sku) {
    if (isFeatureSupported()) {
      return PayUtils.getPriceAmountMicros(skuDetailMap.get(sku));
    } else {
      return PayUtilsOld.getPriceAmountMicros(skuDetailMapOld.get(sku));
    }
  }

  public boolean existTrail(String sku) {
    if (isFeatureSupported()) {
      return PayUtils.existTrail(skuDetailMap.get(sku));
    } else {
      return PayUtilsOld.existTrail(skuDetailMapOld.get(sku));
    }
  }

  /**
   * Decides between the ProductDetails and the SkuDetails APIs across this class. It is false when
   * no client exists yet.
   */
  public boolean isFeatureSupported() {
    return mBillingClient != null && mBillingClient.isFeatureSupported("fff").getResponseCode() == BillingClient.BillingResponseCode.OK;
  }

  /**
   * The result comes from a HashSet, so input order is lost; for example, {"x","y","x"} yields x
   * and y in either order.
   */
  public static String[] removeDuplicates(String[] data) {
    Set<String> set = new HashSet<>(Arrays.asList(data)); // 将数组转换为HashSet
    return set.toArray(new String[0]); // 将HashSet转换为数组并返回
  }

  /**
   * Called after a successful setup. It stops the retry chain and restores the full budget of
   * three attempts.
   */
  private void resetConn() {
    retryCount = 0;
    if (mHandler != null) {
      mHandler.removeMessages(MSG_ID);
    }
  }

  // 最多重连 3 次
  public void reConnect() {

    // Schedules one connect() 20 s (20 * 1000 ms) ahead, replacing any queued attempt, and counts
    // it toward the limit. It does nothing when there is no client, when the client is already
    // ready, or after three attempts since the last resetConn.
    if (mBillingClient == null) {
      return;
    }
    if (isReady()) {
      return;
    }
    if (retryCount >= 3) {
      return;
    }
    retryCount++;
    if (mHandler == null) {
      initHandler();
    }
    if (mHandler != null) {
      mHandler.removeMessages(MSG_ID);
      mHandler.sendEmptyMessageDelayed(MSG_ID, 20 * 1000);
    }
  }

  /**
   * Asks Play for the subscription purchase history. On an OK reply with a list, it records that
   * the query ran and whether any history exists. When history exists, it also switches the game
   * into audit mode and sends the s_data_install_sub event.
   */
  public void queryHistory() {
    if (!mBillingClient.isReady()) {
      return;
    }
    mBillingClient.queryPurchaseHistoryAsync(
        BillingClient.SkuType.SUBS,
        new PurchaseHistoryResponseListener() {
          @Override
          public void onPurchaseHistoryResponse(
              @NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
              SPStore.getInstance().setSubSuccHistoryQuery(true);
              boolean hasSubHistory = !list.isEmpty();
              SPStore.getInstance().setSubSuccHistory(hasSubHistory);
              if (hasSubHistory) {
                JsCallJava.setGameAuditMode(true, "gpsdk_history");
                GlDataManager.thinking.eventTracking("s_data_install_sub", null);
              }
              try {
                for (PurchaseHistoryRecord purchaseHistoryRecord : list) {
                  String productId = purchaseHistoryRecord.getSkus().get(0);
                  long timeStamp = purchaseHistoryRecord.getPurchaseTime();
                  String purchaseToken = purchaseHistoryRecord.getPurchaseToken();
                }
              } catch (Exception e) {
                // ignored
              }
            }
          }
        });
  }

}
