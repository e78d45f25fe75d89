/*
 * Serializes and parses the ad model service's messages directly with CodedOutputStream and
 * CodedInputStream. Each message subclass writes its own fields in writeFields, and
 * Message.toByteArray turns that into bytes. Nested messages and map entries are written as
 * length-delimited byte arrays. Parsing runs readAll over a tag loop and hands each field number
 * to a FieldReader lambda that fills a fresh instance, while unknown fields are skipped. Builders
 * keep a private working instance and hand out a separate one on build, so setter calls made after
 * build do not change a message already built.
 */
package org.cocos2dx.javascript.model;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of the ad model service (eCPM requests, ad history, responses). The classes protoc made
 * from the service's .proto are not in the tree: these are written by hand on protobuf-javalite's
 * wire format, with the members the callers use. Field numbers follow the order of the fields
 * in each message; fields at their default value are not written (proto3).
 */
public final class Admodel {
    /**
     * The class only holds the nested message types and static helpers; it is never instantiated.
     */
    private Admodel() {
    }

    /** Reads one field of a message being parsed; false leaves the field to be skipped. */
    interface FieldReader {
        /**
         * When it returns true, the reader must already have consumed the field's value, because
         * readAll reads the next tag straight after.
         */
        boolean read(int field, CodedInputStream in) throws IOException;
    }

    /**
     * Base of every message here: subclasses supply only writeFields, and toByteArray wraps it
     * with a stream and the final flush.
     */
    abstract static class Message {
        /**
         * Implementations write nothing for empty strings, zeros and null sub-messages, so a
         * message left entirely at its defaults serializes to zero bytes.
         */
        abstract void writeFields(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bos);
                writeFields(out);
                // Without this flush, CodedOutputStream keeps bytes in its own buffer, and bos
                // would return a short or empty array.
                out.flush();
                return bos.toByteArray();
            } catch (IOException e) {
                // Writing into a ByteArrayOutputStream does not fail, so an IOException here is
                // unexpected; wrapping it unchecked spares every caller a throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Reads tags until the input ends and offers each field number to reader. Fields it declines
     * are skipped by their wire type, so an unknown field does not stop the parse.
     */
    static void readAll(CodedInputStream in, FieldReader reader) throws IOException {
        while (true) {
            int tag = in.readTag();
            // readTag returns 0 at the end of the input, which ends the message.
            if (tag == 0) {
                return;
            }
            // getTagFieldNumber drops the low three wire-type bits, so the reader sees only the
            // field number and relies on its own schema for the type.
            if (!reader.read(WireFormat.getTagFieldNumber(tag), in)) {
                // skipField returns false on an end-group tag; returning then leaves the rest of
                // the input unread.
                if (!in.skipField(tag)) {
                    return;
                }
            }
        }
    }

    /**
     * Parses a whole byte array and reports every failure as InvalidProtocolBufferException, so
     * callers handle one checked type. An exception already of that type is rethrown unchanged to
     * keep its message.
     */
    static void parseBytes(byte[] data, FieldReader reader) throws InvalidProtocolBufferException {
        try {
            readAll(CodedInputStream.newInstance(data), reader);
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
    }

    /**
     * Null and empty strings both write nothing, so they produce the same bytes and both read back
     * as the empty-string default.
     */
    static void writeString(CodedOutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            out.writeString(field, value);
        }
    }

    /**
     * Writes the sub-message as a length-delimited byte array. A null value writes nothing, while
     * a non-null message at all defaults still writes its tag with a zero length, so the field
     * reads back as present.
     */
    static void writeMessage(CodedOutputStream out, int field, Message value) throws IOException {
        if (value != null) {
            out.writeByteArray(field, value.toByteArray());
        }
    }

    /**
     * Each entry becomes its own small message, with the key as field 1 and the value as field 2,
     * repeated under the same outer field number in the map's iteration order. Empty keys or
     * values are left out by writeString and come back as empty strings on read.
     */
    static void writeMap(CodedOutputStream out, int field, Map<String, String> map) throws IOException {
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Each entry needs a fresh stream because its encoded length must be known before
            // writeByteArray writes the length prefix.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream entry = CodedOutputStream.newInstance(bos);
            writeString(entry, 1, e.getKey());
            writeString(entry, 2, e.getValue());
            entry.flush();
            out.writeByteArray(field, bos.toByteArray());
        }
    }

    static void readMapEntry(CodedInputStream in, Map<String, String> map) throws IOException {
        // Both slots start as empty strings, so an entry that lacks its key or its value still
        // adds a pair, with "" in the place of the missing part.
        final String[] kv = {"", ""};
        parseBytes(in.readByteArray(), (f, entry) -> {
            if (f == 1 || f == 2) {
                // f - 1 sends field 1 to the key slot and field 2 to the value slot; if one field
                // repeats inside an entry, the last value wins.
                kv[f - 1] = entry.readString();
                return true;
            }
            return false;
        });
        // The put comes after the entry is fully parsed; a key already in map from an earlier
        // entry is overwritten by this one.
        map.put(kv[0], kv[1]);
    }

    /**
     * Setters pass strings through here so fields never hold null and getters never return it.
     */
    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** The user the request is for. */
    public static final class ActUserInfo extends Message {
        /**
         * Both fields start as empty strings, the proto3 default, so a fresh instance and one
         * parsed from empty bytes read the same.
         */
        private String distinctId = "";
        private String extra = "";

        public String getDistinctId() {
            return distinctId;
        }

        public String getExtra() {
            return extra;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeString(out, 1, distinctId);
            writeString(out, 2, extra);
        }

        /**
         * Fills a new instance from the bytes of one nested message: field 1 is distinctId, field
         * 2 is extra, and anything else is skipped.
         */
        static ActUserInfo parse(byte[] data) throws InvalidProtocolBufferException {
            ActUserInfo m = new ActUserInfo();
            parseBytes(data, (f, in) -> {
                if (f == 1) m.distinctId = in.readString();
                else if (f == 2) m.extra = in.readString();
                else return false;
                return true;
            });
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * Working copy changed by the setters. build copies it into a new instance, so later
             * setter calls do not reach messages already built.
             */
            private final ActUserInfo m = new ActUserInfo();

            public Builder setDistinctId(String v) {
                m.distinctId = orEmpty(v);
                return this;
            }

            public Builder setExtra(String v) {
                m.extra = orEmpty(v);
                return this;
            }

            public ActUserInfo build() {
                ActUserInfo r = new ActUserInfo();
                r.distinctId = m.distinctId;
                r.extra = m.extra;
                return r;
            }
        }
    }

    /** The device and session the request comes from. */
    public static final class UserContext extends Message {
        /**
         * timeZone is written as int32 field 1 and timestamp as int64 field 2; each is left out
         * when zero and reads back as 0 when absent.
         */
        private int timeZone;
        private long timestamp;
        private String reqId = "";
        private String adFormat = "";
        private String isColdStart = "";
        private String network = "";
        private String isFirstAd = "";
        private String os = "";
        private String expName = "";
        private String country = "";
        private String deviceModel = "";
        private String osVer = "";
        private String appVer = "";
        private String manufacturer = "";
        private String carrier = "";
        private String cpu = "";
        private String disk = "";
        private String ram = "";
        private String systemLanguage = "";

        public int getTimeZone() { return timeZone; }
        public long getTimestamp() { return timestamp; }
        public String getReqId() { return reqId; }
        public String getAdFormat() { return adFormat; }
        public String getIsColdStart() { return isColdStart; }
        public String getNetwork() { return network; }
        public String getIsFirstAd() { return isFirstAd; }
        public String getOs() { return os; }
        public String getExpName() { return expName; }
        public String getCountry() { return country; }
        public String getDeviceModel() { return deviceModel; }
        public String getOsVer() { return osVer; }
        public String getAppVer() { return appVer; }
        public String getManufacturer() { return manufacturer; }
        public String getCarrier() { return carrier; }
        public String getCpu() { return cpu; }
        public String getDisk() { return disk; }
        public String getRam() { return ram; }
        public String getSystemLanguage() { return systemLanguage; }

        /**
         * The order of this array is the wire order: index i is written as field 3 + i, so reqId
         * is field 3 and systemLanguage, at index 16, is field 19. Inserting a name here shifts
         * every later field number, and setString must change with it.
         */
        private String[] strings() {
            return new String[]{reqId, adFormat, isColdStart, network, isFirstAd, os, expName, country, deviceModel,
                    osVer, appVer, manufacturer, carrier, cpu, disk, ram, systemLanguage};
        }

        /**
         * Inverse of strings(): the index is the field number minus 3, so field 10 (index 7) sets
         * country. Any index above 15 falls to systemLanguage, which parse only sends for field
         * 19.
         */
        private void setString(int index, String v) {
            switch (index) {
                case 0: reqId = v; break;
                case 1: adFormat = v; break;
                case 2: isColdStart = v; break;
                case 3: network = v; break;
                case 4: isFirstAd = v; break;
                case 5: os = v; break;
                case 6: expName = v; break;
                case 7: country = v; break;
                case 8: deviceModel = v; break;
                case 9: osVer = v; break;
                case 10: appVer = v; break;
                case 11: manufacturer = v; break;
                case 12: carrier = v; break;
                case 13: cpu = v; break;
                case 14: disk = v; break;
                case 15: ram = v; break;
                default: systemLanguage = v; break;
            }
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            // A zero time zone or timestamp is not written, so on read it cannot be told apart
            // from an unset one.
            if (timeZone != 0) out.writeInt32(1, timeZone);
            if (timestamp != 0) out.writeInt64(2, timestamp);
            String[] s = strings();
            for (int i = 0; i < s.length; i++) {
                writeString(out, 3 + i, s[i]);
            }
        }

        /**
         * Field numbers 3 to 19 go through setString; this range must match the length of
         * strings(), or string fields would be dropped or misplaced.
         */
        static UserContext parse(byte[] data) throws InvalidProtocolBufferException {
            UserContext m = new UserContext();
            parseBytes(data, (f, in) -> {
                if (f == 1) m.timeZone = in.readInt32();
                else if (f == 2) m.timestamp = in.readInt64();
                else if (f >= 3 && f <= 19) m.setString(f - 3, in.readString());
                else return false;
                return true;
            });
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final UserContext m = new UserContext();

            public Builder setTimeZone(int v) { m.timeZone = v; return this; }
            public Builder setTimestamp(long v) { m.timestamp = v; return this; }
            public Builder setReqId(String v) { m.reqId = orEmpty(v); return this; }
            public Builder setAdFormat(String v) { m.adFormat = orEmpty(v); return this; }
            public Builder setIsColdStart(String v) { m.isColdStart = orEmpty(v); return this; }
            public Builder setNetwork(String v) { m.network = orEmpty(v); return this; }
            public Builder setIsFirstAd(String v) { m.isFirstAd = orEmpty(v); return this; }
            public Builder setOs(String v) { m.os = orEmpty(v); return this; }
            public Builder setExpName(String v) { m.expName = orEmpty(v); return this; }
            public Builder setCountry(String v) { m.country = orEmpty(v); return this; }
            public Builder setDeviceModel(String v) { m.deviceModel = orEmpty(v); return this; }
            public Builder setOsVer(String v) { m.osVer = orEmpty(v); return this; }
            public Builder setAppVer(String v) { m.appVer = orEmpty(v); return this; }
            public Builder setManufacturer(String v) { m.manufacturer = orEmpty(v); return this; }
            public Builder setCarrier(String v) { m.carrier = orEmpty(v); return this; }
            public Builder setCpu(String v) { m.cpu = orEmpty(v); return this; }
            public Builder setDisk(String v) { m.disk = orEmpty(v); return this; }
            public Builder setRam(String v) { m.ram = orEmpty(v); return this; }
            public Builder setSystemLanguage(String v) { m.systemLanguage = orEmpty(v); return this; }

            /**
             * Serializes the working copy and parses it back, giving a new instance that shares
             * nothing with the builder. An InvalidProtocolBufferException could only mean
             * writeFields and parse disagree, so it becomes an unchecked error.
             */
            public UserContext build() {
                try {
                    return parse(m.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** One ad shown: its revenue, format, network, time and extras (ad unit, placement). */
    public static final class AdHistInfo extends Message {
        /**
         * A revenue of 0.0 is not written, and neither is -0.0, since it compares equal to 0; both
         * read back as 0.0.
         */
        private double revenue;
        private String adFormat = "";
        private String adPlatform = "";
        private long timestamp;
        /**
         * Insertion-ordered, so writeMap emits entries in the order putExtra first saw each key,
         * and the same calls give the same bytes.
         */
        private final Map<String, String> extra = new LinkedHashMap<>();

        public double getRevenue() { return revenue; }
        public String getAdFormat() { return adFormat; }
        public String getAdPlatform() { return adPlatform; }
        public long getTimestamp() { return timestamp; }

        /**
         * Read-only view backed by the live map; callers cannot change extra through it.
         */
        public Map<String, String> getExtraMap() {
            return Collections.unmodifiableMap(extra);
        }

        /**
         * Returns defaultValue only for a missing key; a key stored with an empty value returns
         * the empty string.
         */
        public String getExtraOrDefault(String key, String defaultValue) {
            String v = extra.get(key);
            return v == null ? defaultValue : v;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            if (revenue != 0) out.writeDouble(1, revenue);
            writeString(out, 2, adFormat);
            writeString(out, 3, adPlatform);
            if (timestamp != 0) out.writeInt64(4, timestamp);
            writeMap(out, 5, extra);
        }

        static AdHistInfo parse(byte[] data) throws InvalidProtocolBufferException {
            AdHistInfo m = new AdHistInfo();
            parseBytes(data, (f, in) -> {
                if (f == 1) m.revenue = in.readDouble();
                else if (f == 2) m.adFormat = in.readString();
                else if (f == 3) m.adPlatform = in.readString();
                else if (f == 4) m.timestamp = in.readInt64();
                else if (f == 5) readMapEntry(in, m.extra);
                else return false;
                return true;
            });
            return m;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final AdHistInfo m = new AdHistInfo();

            public Builder setRevenue(double v) { m.revenue = v; return this; }
            public Builder setAdFormat(String v) { m.adFormat = orEmpty(v); return this; }
            public Builder setAdPlatform(String v) { m.adPlatform = orEmpty(v); return this; }
            public Builder setTimestamp(long v) { m.timestamp = v; return this; }

            /**
             * Null keys or values throw at the call. A repeated key replaces the earlier value but
             * keeps its first position, as LinkedHashMap does.
             */
            public Builder putExtra(String key, String value) {
                if (key == null || value == null) {
                    throw new NullPointerException();
                }
                m.extra.put(key, value);
                return this;
            }

            /**
             * Round-trips through bytes as UserContext.build does, so the built message gets its
             * own copy of extra.
             */
            public AdHistInfo build() {
                try {
                    return parse(m.toByteArray());
                } catch (InvalidProtocolBufferException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The eCPM request: the user, their last ads and the request context. */
    public static final class UserAdEcpmReq extends Message {
        /**
         * Null until set: the getter then returns an empty default, and writeFields leaves field 1
         * out.
         */
        private ActUserInfo actUserInfo;
        /**
         * Each entry is written as a separate field 2 in list order, and parseFrom appends them
         * back in that same order.
         */
        private final List<AdHistInfo> adHists = new ArrayList<>();
        private UserContext userContext;

        /**
         * When unset, a new empty ActUserInfo is made on every call, so two calls return different
         * objects.
         */
        public ActUserInfo getActUserInfo() {
            return actUserInfo == null ? new ActUserInfo() : actUserInfo;
        }

        public List<AdHistInfo> getAdHistsList() {
            return Collections.unmodifiableList(adHists);
        }

        public UserContext getUserContext() {
            return userContext == null ? new UserContext() : userContext;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeMessage(out, 1, actUserInfo);
            for (AdHistInfo h : adHists) {
                writeMessage(out, 2, h);
            }
            writeMessage(out, 3, userContext);
        }

        /**
         * Each nested message is parsed from its own byte slice, so a malformed sub-message fails
         * the whole request with InvalidProtocolBufferException.
         */
        public static UserAdEcpmReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
            UserAdEcpmReq m = new UserAdEcpmReq();
            parseBytes(data, (f, in) -> {
                if (f == 1) m.actUserInfo = ActUserInfo.parse(in.readByteArray());
                else if (f == 2) m.adHists.add(AdHistInfo.parse(in.readByteArray()));
                else if (f == 3) m.userContext = UserContext.parse(in.readByteArray());
                else return false;
                return true;
            });
            return m;
        }

        /**
         * Copies the list but shares the nested message objects. Those have no public setters, so
         * sharing them does not let one request change another's contents.
         */
        public Builder toBuilder() {
            Builder b = new Builder();
            b.m.actUserInfo = actUserInfo;
            b.m.adHists.addAll(adHists);
            b.m.userContext = userContext;
            return b;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final UserAdEcpmReq m = new UserAdEcpmReq();

            public Builder setActUserInfo(ActUserInfo v) {
                m.actUserInfo = v;
                return this;
            }

            public Builder setUserContext(UserContext v) {
                m.userContext = v;
                return this;
            }

            public Builder addAdHists(AdHistInfo v) {
                if (v == null) {
                    throw new NullPointerException();
                }
                m.adHists.add(v);
                return this;
            }

            /**
             * Removes by position and shifts later entries down; an index outside 0 to size - 1
             * throws IndexOutOfBoundsException.
             */
            public Builder removeAdHists(int index) {
                m.adHists.remove(index);
                return this;
            }

            /**
             * Read-only view of the builder's live list, so it reflects later add and remove
             * calls.
             */
            public List<AdHistInfo> getAdHistsList() {
                return Collections.unmodifiableList(m.adHists);
            }

            /**
             * Same as build: no field is required, so there is no check for a partial message to
             * skip.
             */
            public UserAdEcpmReq buildPartial() {
                return toBuilderCopy();
            }

            public UserAdEcpmReq build() {
                return toBuilderCopy();
            }

            /**
             * Copies the list, so the built request keeps its entries even if the builder is
             * changed afterwards.
             */
            private UserAdEcpmReq toBuilderCopy() {
                UserAdEcpmReq r = new UserAdEcpmReq();
                r.actUserInfo = m.actUserInfo;
                r.adHists.addAll(m.adHists);
                r.userContext = m.userContext;
                return r;
            }
        }
    }

    /** Asks for the eCPM values stored under one request id. */
    public static final class GetRequest extends Message {
        /**
         * Written as field 1; when it is empty nothing is written, and the request serializes to
         * zero bytes.
         */
        private String reqId = "";

        public String getReqId() {
            return reqId;
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeString(out, 1, reqId);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            /**
             * The builder keeps only the string and makes a new GetRequest on every build, so one
             * builder can produce several requests.
             */
            private String reqId = "";

            public Builder setReqId(String v) {
                reqId = orEmpty(v);
                return this;
            }

            public GetRequest build() {
                GetRequest r = new GetRequest();
                r.reqId = reqId;
                return r;
            }
        }
    }

    /** Asks for the values of some keys of one type. */
    public static final class AdModelRequest extends Message {
        private String type = "";
        /**
         * Repeated field 2, kept in the order addValue was called.
         */
        private final List<String> value = new ArrayList<>();

        public String getType() {
            return type;
        }

        public List<String> getValueList() {
            return Collections.unmodifiableList(value);
        }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            writeString(out, 1, type);
            for (String v : value) {
                // Each value is written as its own field 2, even when empty, unlike type, so an
                // empty string in the list still counts as one entry on the wire.
                out.writeString(2, v);
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final AdModelRequest m = new AdModelRequest();

            public Builder setType(String v) {
                m.type = orEmpty(v);
                return this;
            }

            /**
             * Null values throw NullPointerException; empty strings are accepted and kept.
             */
            public Builder addValue(String v) {
                if (v == null) {
                    throw new NullPointerException();
                }
                m.value.add(v);
                return this;
            }

            /**
             * Copies the type and the list into a new request, so later addValue calls on this
             * builder do not reach it.
             */
            public AdModelRequest buildPartial() {
                AdModelRequest r = new AdModelRequest();
                r.type = m.type;
                r.value.addAll(m.value);
                return r;
            }

            public AdModelRequest build() {
                return buildPartial();
            }
        }
    }

    /** The service's answer: a status, a message and the data as text. */
    public static final class AdModelResponse extends Message {
        /**
         * Reads back as 0 when field 1 is absent, the same as a status written as zero.
         */
        private int status;
        private String message = "";
        private String data = "";

        public int getStatus() { return status; }
        public String getMessage() { return message; }
        public String getData() { return data; }

        @Override
        void writeFields(CodedOutputStream out) throws IOException {
            if (status != 0) out.writeInt32(1, status);
            writeString(out, 2, message);
            writeString(out, 3, data);
        }

        /**
         * Reads until the stream ends, so the input must hold exactly one response; any trailing
         * bytes are read as more fields, and a repeated field keeps its last value.
         */
        public static AdModelResponse parseFrom(CodedInputStream input) throws IOException {
            AdModelResponse m = new AdModelResponse();
            readAll(input, (f, in) -> {
                if (f == 1) m.status = in.readInt32();
                else if (f == 2) m.message = in.readString();
                else if (f == 3) m.data = in.readString();
                else return false;
                return true;
            });
            return m;
        }

        /**
         * Wraps the stream parse for a byte array. Other IOExceptions are wrapped so that this
         * overload throws only InvalidProtocolBufferException, like UserAdEcpmReq.parseFrom.
         */
        public static AdModelResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            try {
                return parseFrom(CodedInputStream.newInstance(data));
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
        }

        @Override
        public String toString() {
            // Includes message and data in full with no truncation, so the string grows with the
            // response text.
            return "AdModelResponse{status=" + status + ", message=" + message + ", data=" + data + "}";
        }
    }
}
