package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Billing's BillingFlowParams (the billing library is not served for the JVM):
 * what a purchase flow is to buy (product details with an offer, or an old-style SKU) and, for
 * a subscription change, the subscription it replaces.
 */
public class BillingFlowParams {
    private final List<ProductDetailsParams> productDetailsParamsList;
    private final SkuDetails skuDetails;
    private final SubscriptionUpdateParams subscriptionUpdateParams;

    private BillingFlowParams(List<ProductDetailsParams> productDetailsParamsList, SkuDetails skuDetails,
                              SubscriptionUpdateParams subscriptionUpdateParams) {
        this.productDetailsParamsList = productDetailsParamsList;
        this.skuDetails = skuDetails;
        this.subscriptionUpdateParams = subscriptionUpdateParams;
    }

    List<ProductDetailsParams> getProductDetailsParamsList() {
        return productDetailsParamsList;
    }

    SkuDetails getSkuDetails() {
        return skuDetails;
    }

    SubscriptionUpdateParams getSubscriptionUpdateParams() {
        return subscriptionUpdateParams;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        private SkuDetails skuDetails;
        private SubscriptionUpdateParams subscriptionUpdateParams;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            this.productDetailsParamsList = new ArrayList<>(productDetailsParamsList);
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            this.subscriptionUpdateParams = subscriptionUpdateParams;
            return this;
        }

        public BillingFlowParams build() {
            if (productDetailsParamsList.isEmpty() && skuDetails == null) {
                throw new IllegalArgumentException("Details of the products must be provided.");
            }
            return new BillingFlowParams(productDetailsParamsList, skuDetails, subscriptionUpdateParams);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;
        private final String offerToken;

        private ProductDetailsParams(ProductDetails productDetails, String offerToken) {
            this.productDetails = productDetails;
            this.offerToken = offerToken;
        }

        ProductDetails getProductDetails() {
            return productDetails;
        }

        String getOfferToken() {
            return offerToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;
            private String offerToken;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                this.offerToken = offerToken;
                return this;
            }

            public ProductDetailsParams build() {
                if (productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                return new ProductDetailsParams(productDetails, offerToken);
            }
        }
    }

    public static class SubscriptionUpdateParams {
        private final String oldPurchaseToken;
        private final int subscriptionReplacementMode;

        private SubscriptionUpdateParams(String oldPurchaseToken, int subscriptionReplacementMode) {
            this.oldPurchaseToken = oldPurchaseToken;
            this.subscriptionReplacementMode = subscriptionReplacementMode;
        }

        String getOldPurchaseToken() {
            return oldPurchaseToken;
        }

        int getSubscriptionReplacementMode() {
            return subscriptionReplacementMode;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String oldPurchaseToken;
            private int subscriptionReplacementMode;

            public Builder setOldPurchaseToken(String purchaseToken) {
                this.oldPurchaseToken = purchaseToken;
                return this;
            }

            public Builder setSubscriptionReplacementMode(int subscriptionReplacementMode) {
                this.subscriptionReplacementMode = subscriptionReplacementMode;
                return this;
            }

            /**
             * This builds even with no old purchase token, while the real builder throws
             * IllegalArgumentException unless an old purchase token or an external transaction id
             * is given. A missing token then gets ITEM_NOT_OWNED from launchBillingFlow.
             */
            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(oldPurchaseToken, subscriptionReplacementMode);
            }
        }
    }
}
