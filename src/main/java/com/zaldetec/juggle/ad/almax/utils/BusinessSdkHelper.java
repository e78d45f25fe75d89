/*
 * Picks the largest of three doubles and returns it with its 1-based position.
 */
package com.zaldetec.juggle.ad.almax.utils;

public class BusinessSdkHelper {

    public static class Result {
        public double maxValue;
        public int index;

        public Result(double maxValue, int index) {
            this.maxValue = maxValue;
            this.index = index;
        }
    }

    /**
     * 取入参三个值最大的那一个值 索引
     */
    public static Result findMax(double value1, double value2, double value3){
        // Ties keep the earlier position because only strictly greater values replace it; for
        // example, (2, 5, 5) gives index 2.
        double max = value1;
        int index = 1;

        if (value2 > max) {
            max = value2;
            index = 2;
        }

        if (value3 > max) {
            max = value3;
            index = 3;
        }

        return new Result(max, index);
    }

}
