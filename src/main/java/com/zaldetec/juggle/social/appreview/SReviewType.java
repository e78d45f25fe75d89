/*
 * The three review modes: in-app review flow, the standard Play Store listing, or the custom
 * listing URL. Each constant's toString returns exactly its own constant name.
 */
package com.zaldetec.juggle.social.appreview;

import androidx.annotation.NonNull;

/**
 * 应用评价方式
 */
public enum SReviewType {
    In_Review {
        @NonNull
        @Override
        public String toString() {
            return "In_Review";
        }
    },
    OpenStore_Review {
        @NonNull
        @Override
        public String toString() {
            return "OpenStore_Review";
        }
    },
    Open_Custom_Store_Review {
        @NonNull
        @Override
        public String toString() {
            return "Open_Custom_Store_Review";
        }
    },
}
