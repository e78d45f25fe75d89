/*
 * Pairs each error with a numeric code and a message. Codes are grouped by range: 1xxx base, 2xxx
 * interstitial, 3xxx rewarded and 7xxx other. getErrorMsg prefixes the message with the channel.
 */
package com.zaldetec.juggle.ad.channels.base;

/**
 * 广告错误信息枚举
 */
public enum ChannelErrorType {

    // 基础错误码
    AD_CHANNEL_IMPL_NUll(1001, "AdChannelTypeImpl null"),



    //插屏错误码
    AD_LOAD_INTERS_AD_VALID(2001, "inters ad valid not load"),
    AD_LOAD_INTERS_AD_IS_LOADING(2002, "inters ad is loading not load"),
    AD_SHOW_INTERS_AD_INVALID(2003, "inters ad expire not show"),
    AD_SHOW_INTERS_MODEL_NULL(2004, "ad model null"),


    //奖励广告错误码
    AD_LOAD_REWARD_AD_VALID(3001, "reward ad valid not load"),
    AD_LOAD_REWARD_AD_IS_LOADING(3002, "reward ad is loading not load"),
    AD_SHOW_REWARD_AD_INVALID(3003, "reward ad expire not show"),
    AD_SHOW_REWARD_MODEL_NULL(3004, "ad model null"),

    // 其他错误码
    AD_CHANNEL_DEFAULT_EXCEPTION(7001, "Unknown Exception"),
    AD_CHANNEL_ACTIVITY_INVALID(7002, "activity is invalid");

    /**
     * Package-private and set only by the constructor.
     */
    int code;
    String message;

    ChannelErrorType(int code, String msg) {
        this.code = code;
        message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public static String getErrorMsg(AdChannelType channelType, ChannelErrorType error) {
        // Joins the channel's string form, a space and the message; a null channelType gives
        // "null" as the prefix, and a null error throws.
        return channelType + " " + error.getMessage();
    }


}
