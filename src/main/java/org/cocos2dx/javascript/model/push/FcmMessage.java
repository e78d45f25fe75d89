/*
 * Holds a message's fields in a TreeMap keyed by field number and serializes them with protobuf's
 * CodedOutputStream. The subclasses' builders call set, build calls copyInto, and callers finally
 * call toByteArray, which walks the map in ascending number order.
 */
package org.cocos2dx.javascript.model.push;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the push service's request messages (Fcm, NewFcm). The classes protoc made from the
 * service's .proto are not in the tree: the messages are written by hand on protobuf-javalite's
 * wire format. Each setter stores its field under the field's number; toByteArray writes the set
 * fields in number order, leaving out default values (proto3).
 */
abstract class FcmMessage {

    /**
     * The TreeMap keeps its keys sorted, which gives toByteArray its field order. Setting the same
     * number twice keeps the last value.
     */
    final TreeMap<Integer, Object> fields = new TreeMap<>();

    void set(int number, Object value) {
        // A null is refused at once, so the builder setter that received it throws, not the later
        // serialization.
        if (value == null) {
            throw new NullPointerException();
        }
        fields.put(number, value);
    }

    <T extends FcmMessage> T copyInto(T target) {
        // Copies references only. The values are the String, Long and Integer objects the setters
        // stored, which cannot change.
        target.fields.putAll(fields);
        return target;
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CodedOutputStream out = CodedOutputStream.newInstance(bos);
            for (Map.Entry<Integer, Object> e : fields.entrySet()) {
                Object v = e.getValue();
                if (v instanceof String) {
                    // String, Long and Integer map to the string, int64 and int32 wire types. For
                    // example, field 4 set to 0L is skipped, while 5L is written as a varint under
                    // tag 4.
                    if (!((String) v).isEmpty()) out.writeString(e.getKey(), (String) v);
                } else if (v instanceof Long) {
                    if ((Long) v != 0L) out.writeInt64(e.getKey(), (Long) v);
                } else if (v instanceof Integer) {
                    if ((Integer) v != 0) out.writeInt32(e.getKey(), (Integer) v);
                }
            }
            // flush moves the bytes buffered inside CodedOutputStream into bos. Without it,
            // toByteArray could return fewer bytes than were written.
            out.flush();
            return bos.toByteArray();
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so toByteArray declares no exception.
            throw new IllegalStateException(e);
        }
    }
}
