/*
 * Shares one pretty-printing Gson, which is created when the holder class loads on the first get
 * call.
 */
package utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonProvider {
    public static Gson get() {
        return GsonHolder.get();
    }

    // 静态内部类实现线程安全的单例
    private static class GsonHolder {
        private static final Gson INSTANCE = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        static Gson get() {
            return INSTANCE;
        }
    }
}
