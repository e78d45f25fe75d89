/*
 * Holds the bid token and the win and loss URLs read from a bid-response JSON object. The keys are
 * read with optString, so an absent key gives a default rather than an exception. A null JSON
 * object throws inside the try, is swallowed by the catch, and leaves all three fields null.
 */
package com.hs.ads.base;

import org.json.JSONObject;

public class BidResponseBean {
    String bid_token;
    String win_url;
    String loss_url;

    public BidResponseBean(JSONObject json) {
        try {
            bid_token = json.optString("bid_token");
            win_url = json.optString("win_url");
            loss_url = json.optString("loss_url");
        } catch (Exception e) {

        }

    }

    public String getBid_token() {
        return bid_token;
    }

    public String getLoss_url() {
        return loss_url;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setBid_token(String bid_token) {
        this.bid_token = bid_token;
    }

    public void setLoss_url(String loss_url) {
        this.loss_url = loss_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }
}
