/*
 * Verification modes; un keeps the default enum-name string, while Quick and Nomal return their
 * literal names from toString.
 */
package org.cocos2dx.javascript.pay;

import androidx.annotation.NonNull;

/**
 * 验证类型
 */
public enum PayVerifyMode {
    un,
    Quick {
        @NonNull
        @Override
        public String toString() {
            return "Quick";
        }
    },
    Nomal {
        @NonNull
        @Override
        public String toString() {
            return "Nomal";
        }
    },
}
