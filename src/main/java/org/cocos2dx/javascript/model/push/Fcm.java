/*
 * Builds the two request messages of the first push API on FcmMessage's field map. Each Builder
 * writes its fields by number into a private message, and build copies them into a fresh one, so
 * later setter calls on the builder do not change a message already returned. FcmRequest and
 * SendPushRequest use the same field numbers 1 to 5 with the same types, so the same values give
 * the same bytes.
 */
package org.cocos2dx.javascript.model.push;

/**
 * Messages of the first push service API (schedule one push task). Written by hand, see
 * FcmMessage.
 */
public final class Fcm {
    private Fcm() {
    }

    /** Schedules one push: user, token, task type, start time and language. */
    public static final class FcmRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final FcmRequest m = new FcmRequest();

            /**
             * Setters reject null through FcmMessage.set. An empty string is stored but left out
             * of the bytes.
             */
            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            public Builder setFcmToken(String v) { m.set(2, v); return this; }
            public Builder setOption(String v) { m.set(3, v); return this; }
            public Builder setStartTime(long v) { m.set(4, v); return this; }
            public Builder setLanguage(String v) { m.set(5, v); return this; }

            public FcmRequest build() {
                // Copying gives each build its own map, so building twice yields two independent
                // messages with the same fields.
                return m.copyInto(new FcmRequest());
            }
        }
    }

    /** The same request as PushScheduler and SendPushTask name its fields. */
    public static final class SendPushRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final SendPushRequest m = new SendPushRequest();

            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            public Builder setPushToken(String v) { m.set(2, v); return this; }
            public Builder setTaskType(String v) { m.set(3, v); return this; }
            public Builder setSendTime(long v) { m.set(4, v); return this; }
            public Builder setLanguage(String v) { m.set(5, v); return this; }

            public SendPushRequest build() {
                return m.copyInto(new SendPushRequest());
            }
        }
    }
}
