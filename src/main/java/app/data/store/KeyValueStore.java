/*
 * Declares a string-to-string store with whole-map read, write and clear.
 */
package app.data.store;

import java.util.Map;

public interface KeyValueStore {
    Map<String, String> getData();

    void putData(Map<String, String> data);

    void clear();
}
