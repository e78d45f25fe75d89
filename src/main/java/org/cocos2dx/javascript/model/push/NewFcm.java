/*
 * Builds the newer push API's four request messages on FcmMessage: a scheduled task, a push task
 * with package, way numbers and send settings, and two per-app removal requests. Each Builder sets
 * fields by number into its own message, and build copies them into a new one. NewFcmRequest
 * shares numbers 1 to 5 with Fcm.FcmRequest and adds 6 to 11. The removal messages use only 1 and
 * 2.
 */
package org.cocos2dx.javascript.model.push;

/**
 * Messages of the newer push service API (win-streak tasks, update, removal). Written by hand,
 * see FcmMessage.
 */
public final class NewFcm {
    private NewFcm() {
    }

    /** Schedules one push task with the plan (strategy) and win count it belongs to. */
    public static final class NewFcmRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final NewFcmRequest m = new NewFcmRequest();

            /**
             * Numbers 1 to 5 match Fcm.FcmRequest, so these fields produce the same bytes in both
             * messages.
             */
            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            public Builder setFcmToken(String v) { m.set(2, v); return this; }
            public Builder setOption(String v) { m.set(3, v); return this; }
            public Builder setStartTime(long v) { m.set(4, v); return this; }
            public Builder setLanguage(String v) { m.set(5, v); return this; }
            public Builder setBundleId(String v) { m.set(6, v); return this; }
            public Builder setPushStrategy(String v) { m.set(7, v); return this; }
            /**
             * The win count is a string and is written with the string wire type, so an empty
             * value is left out rather than sent as zero.
             */
            public Builder setWinningNum(String v) { m.set(8, v); return this; }
            /**
             * int fields are written as int32, and a value of 0 is dropped. For example,
             * setIsSilent(0) produces the same bytes as never calling it.
             */
            public Builder setVersionCode(int v) { m.set(9, v); return this; }
            public Builder setIsSilent(int v) { m.set(10, v); return this; }
            public Builder setPlatform(int v) { m.set(11, v); return this; }

            public NewFcmRequest build() {
                return m.copyInto(new NewFcmRequest());
            }
        }
    }

    /** Removes the user's pending push tasks of one app. */
    public static final class RemoveMessageRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final RemoveMessageRequest m = new RemoveMessageRequest();

            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            /**
             * Only two fields. An empty bundle id is left out, so the message then carries the
             * distinct id alone.
             */
            public Builder setBundleId(String v) { m.set(2, v); return this; }

            public RemoveMessageRequest build() {
                return m.copyInto(new RemoveMessageRequest());
            }
        }
    }

    /** A push task as PushScheduler sends (and updates) it. */
    public static final class PushTaskRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final PushTaskRequest m = new PushTaskRequest();

            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            public Builder setPushToken(String v) { m.set(2, v); return this; }
            public Builder setTaskType(String v) { m.set(3, v); return this; }
            /**
             * The send time is written as int64, and 0 is left out.
             */
            public Builder setSendTime(long v) { m.set(4, v); return this; }
            public Builder setLanguage(String v) { m.set(5, v); return this; }
            public Builder setPackageName(String v) { m.set(6, v); return this; }
            /**
             * Typed as strings like setWinningNum, so the same rule applies: an empty value is
             * omitted.
             */
            public Builder setOpewaynum(String v) { m.set(7, v); return this; }
            public Builder setWinOpewaynum(String v) { m.set(8, v); return this; }
            /**
             * Timeout, send type and retry times are int32 fields 9 to 11. Setting any of them to
             * 0 sends nothing for that field.
             */
            public Builder setTimeout(int v) { m.set(9, v); return this; }
            public Builder setSendType(int v) { m.set(10, v); return this; }
            public Builder setRetryTimes(int v) { m.set(11, v); return this; }

            /**
             * build can be called again after more setter calls, and messages built earlier keep
             * their own fields.
             */
            public PushTaskRequest build() {
                return m.copyInto(new PushTaskRequest());
            }
        }
    }

    /** Cancels the user's push tasks of one package. */
    public static final class CancelWinRequest extends FcmMessage {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final CancelWinRequest m = new CancelWinRequest();

            public Builder setDistinctId(String v) { m.set(1, v); return this; }
            /**
             * Field 2 holds the package name here, while RemoveMessageRequest puts the bundle id
             * under the same number.
             */
            public Builder setPackageName(String v) { m.set(2, v); return this; }

            public CancelWinRequest build() {
                return m.copyInto(new CancelWinRequest());
            }
        }
    }
}
