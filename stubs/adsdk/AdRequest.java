// Stand-in for the offline/decision ad SDK's init request: holds the user id and ad way number the
// app hands over at init.
package adsdk;

public class AdRequest {
    private final String userId;
    private final String adWayNum;

    private AdRequest(Builder builder) {
        this.userId = builder.userId;
        this.adWayNum = builder.adWayNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getAdWayNum() {
        return adWayNum;
    }

    public static class Builder {
        private String userId = "";
        private String adWayNum = "";

        public Builder setUserId(String userId) {
            this.userId = userId == null ? "" : userId;
            return this;
        }

        public Builder setAdWayNum(String adWayNum) {
            this.adWayNum = adWayNum == null ? "" : adWayNum;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
