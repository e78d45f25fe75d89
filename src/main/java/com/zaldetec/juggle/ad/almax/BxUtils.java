/*
 * Groups fixed strings under Max, one nested class per bx name, each holding its BX_NAME and
 * whichever ad unit id constants that name declares. All are static final String literals, so Java
 * inlines them into referencing classes at compile time, and those classes must be rebuilt after a
 * value here changes.
 */
package com.zaldetec.juggle.ad.almax;

public class BxUtils {
    public static class Max{
        /**
         * BX4414 has only a second IS id, with a value used by no other class here.
         */
        public static class BX4414 {
            public static final String BX_NAME = "bx4414";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_1";
        }

        /**
         * BX4411, BX4410 and BX4408 declare only a name and no ad unit ids.
         */
        public static class BX4411 {
            public static final String BX_NAME = "bx4411";
        }

        public static class BX4410 {
            public static final String BX_NAME = "bx4410";
        }

        public static class BX4409 {
            public static final String BX_NAME = "bx4409";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_2";
            public static final String RV_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_3";
        }

        public static class BX4408 {
            public static final String BX_NAME = "bx4408";
        }

        /**
         * BX4406 carries exactly the same two id values as BX4409.
         */
        public static class BX4406 {
            public static final String BX_NAME = "bx4406";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_2";
            public static final String RV_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_3";
        }

        public static class BX4405 {
            public static final String BX_NAME = "bx4405";
            /**
             * BX4405 uses four ids that no other class here repeats.
             */
            public static final String IS_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_4";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_5";
            public static final String RV_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_6";
            public static final String RV_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_7";
        }

        public static class BX4404 {
            public static final String BX_NAME = "bx4404";
            public static final String IS_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_9";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_10";
            public static final String RV_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_11";
            public static final String RV_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_12";
            public static final String IS_BIDDING_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_8";
        }

        /**
         * BX4403 matches BX4404 in every id except IS_NORM_TWO_ADUNIT_ID, including the shared
         * IS_BIDDING_ADUNIT_ID.
         */
        public static class BX4403 {
            public static final String BX_NAME = "bx4403";
            public static final String IS_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_9";
            public static final String IS_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_13";
            public static final String RV_NORM_ONE_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_11";
            public static final String RV_NORM_TWO_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_12";
            public static final String IS_BIDDING_ADUNIT_ID = "YOUR_MAX_AD_UNIT_ID_8";
        }
    }
}
