// Stand-in for the app's wrapper library's init request (the ADX SDK in com/hs/adx takes its user id
// at start, see MuteStatus): holds the user id, ad way number, unit id, priority score and session
// data the app hands over at init.
package adsdk;

public class AdRequest {
    private final String userId;
    private final String adWayNum;
    private final String unitId;
    private final String priorityScore;
    private final String sessionData;

    private AdRequest(Builder builder) {
        this.userId = builder.userId;
        this.adWayNum = builder.adWayNum;
        this.unitId = builder.unitId;
        this.priorityScore = builder.priorityScore;
        this.sessionData = builder.sessionData;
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
        private String unitId = "";
        private String priorityScore = "";
        private String sessionData = "";

        public Builder setUserId(String userId) {
            this.userId = userId == null ? "" : userId;
            return this;
        }

        public Builder setAdWayNum(String adWayNum) {
            this.adWayNum = adWayNum == null ? "" : adWayNum;
            return this;
        }

        public Builder setUnitId(String unitId) {
            this.unitId = unitId == null ? "" : unitId;
            return this;
        }

        public Builder setPriorityScore(String priorityScore) {
            this.priorityScore = priorityScore == null ? "" : priorityScore;
            return this;
        }

        public Builder setSessionData(String sessionData) {
            this.sessionData = sessionData == null ? "" : sessionData;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
