/*
 * Static helpers for short display text and locale-independent formatting: prices, counts and byte
 * sizes turned into suffixed forms, JSON text merged into a JSONObject, random alphanumeric
 * strings, int-to-bytes conversion, and case mapping and formatting fixed to Locale.US. Apart from
 * the character table used by randomString the class holds no state. formatAppPrice and formatNum
 * use the same thousand, million, billion and trillion ranges but round differently and return
 * different values for bad input.
 */
package com.hs.adx.utils;

import android.text.TextUtils;
import android.util.Pair;

import com.hs.adx.utils.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

public class StringUtils {
    private static final String TAG = "StringUtils";
    private static final String RANDOM_STRING_VALUE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * Copies each top-level key of appendJson into originJson and overwrites keys that already
     * exist. Values go in through optString, so numbers and nested objects are stored as their
     * text. An empty appendJson returns originJson as is, even null. If appendJson does not parse,
     * the result is originJson unchanged, or a new empty object when it was null.
     */
    public static JSONObject appendJson(JSONObject originJson, String appendJson) {
        if (TextUtils.isEmpty(appendJson)) {
            return originJson;
        }
        try {
            if (originJson == null) {
                originJson = new JSONObject();
            }
            JSONObject jsonObject = new JSONObject(appendJson);
            Iterator<?> iterator = jsonObject.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next().toString();
                originJson.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
        }
        return originJson;
    }

    public static String decimalFormatIgnoreLocale(String pattern, double value) {
        return new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US)).format(value);
    }

    /**
     * Null, unparsable or non-positive input gives "Free". setScale(2, 4) rounds half up to two
     * places, and doubleValue drops trailing zeros in the text; for example 1500 becomes 1.5 and
     * then "1.5K", and 5 becomes "5.0". A value of exactly 1000000000000 matches no range and
     * stays "Free".
     */
    public static String formatAppPrice(String priceStr) {
        String result = "Free";
        try {
            double price = Double.parseDouble(priceStr);
            if (price <= 0) {
                return result;
            }
            if (price > 0 && price < 1000) {
                result = "" + new BigDecimal(price).setScale(2, 4).doubleValue();
            } else if (price >= 1000 && price <= 1000000) {
                result = new BigDecimal(price / 1000).setScale(2, 4).doubleValue() + "K";
            } else if (price > 1000000 && price <= 1000000000) {
                result = new BigDecimal(price / 1000000).setScale(2, 4).doubleValue() + "M";
            } else if (price > 1000000000 && price < 1000000000000L) {
                result = new BigDecimal(price / 1000000000).setScale(2, 4).doubleValue() + "B";
            } else if (price > 1000000000000L) {
                result = new BigDecimal(price / 1000000000000L).setScale(2, 4).doubleValue() + "T";
            }
            return result;
        } catch (Exception e) {
            Logger.w(TAG, e);
            return "Free";
        }
    }

    /**
     * Only plain digit strings pass isNumeric, so "12.5", "-3" or null give "". Values under 1000
     * return numStr unchanged, leading zeros included. Larger values round half up to one place
     * with a suffix; for example "15300" becomes 15.3 and then "15.3K". Exactly 1000000000000
     * gives "".
     */
    public static String formatNum(String numStr) {
        String result = "";
        try {
            if (!isNumeric(numStr)) {
                return result;
            }
            double num = Double.parseDouble(numStr);
            if (num <= 0) {
                return result;
            }
            if (num > 0 && num < 1000) {
                result = numStr;
            } else if (num >= 1000 && num <= 1000000) {
                result = new BigDecimal(num / 1000).setScale(1, 4).doubleValue() + "K";
            } else if (num > 1000000 && num <= 1000000000) {
                result = new BigDecimal(num / 1000000).setScale(1, 4).doubleValue() + "M";
            } else if (num > 1000000000 && num < 1000000000000L) {
                result = new BigDecimal(num / 1000000000).setScale(1, 4).doubleValue() + "B";
            } else if (num > 1000000000000L) {
                result = new BigDecimal(num / 1000000000000L).setScale(1, 4).doubleValue() + "T";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatStringIgnoreLocale(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    /**
     * The regex checks the untrimmed string, so " 12" fails even though its trimmed form is not
     * blank. A null str throws NullPointerException from trim.
     */
    private static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str.trim())) {
            return str.matches("^[0-9]*$");
        } else {
            return false;
        }
    }

    /**
     * Each character is picked uniformly from the 62-character table; a zero or negative length
     * returns "".
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sBuilder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sBuilder.append(RANDOM_STRING_VALUE.charAt(number));
        }
        return sBuilder.toString();
    }

    public static String simpleDateFormatIgnoreLocale(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }


    /**
     * Joins the number and unit with no space; for example 1536 gives 1.5 at level 1, which "%.0f"
     * rounds to "2KB".
     */
    public static String sizeToString(long size) {
        Pair<String, String> pair = sizeToStringPair(size);
        return pair.first + pair.second;
    }

    /**
     * Divides by 1024 until the value drops below 1024 and counts the steps to choose the unit and
     * the number of decimals. Negative sizes stay at level 0. Sizes of 1024^4 bytes or more reach
     * the default branch and print the raw byte count with "B".
     */
    private static Pair<String, String> sizeToStringPair(long bytes) {
        int level = 0;
        double result = (double) bytes;
        while (result >= 1024.0D) {
            ++level;
            result /= 1024.0D;
        }

        String size;
        String unit;
        switch (level) {
            case 0:
                size = bytes + "";
                unit = "B";
                break;
            case 1:
                size = formatStringIgnoreLocale("%.0f", result);
                unit = "KB";
                break;
            case 2:
                size = formatStringIgnoreLocale("%.1f", result);
                unit = "MB";
                break;
            case 3:
                size = formatStringIgnoreLocale("%.2f", result);
                unit = "GB";
                break;
            default:
                size = bytes + "";
                unit = "B";
        }
        return android.util.Pair.create(size, unit);
    }


    /**
     * Little-endian order with the lowest byte first; for example 0x01020304 gives {4, 3, 2, 1}.
     */
    public static byte[] toBytes(int i) {
        byte[] result = new byte[4];
        for (int j = 0; j < 4; j++) {
            result[j] = (byte) (i >> 8 * j);
        }
        return result;
    }

    public static String toLowerCaseIgnoreLocale(String original) {
        return original.toLowerCase(Locale.US);
    }

    public static String toUpperCaseIgnoreLocale(String original) {
        return original.toUpperCase(Locale.US);
    }

    /**
     * Null or empty input gives "".
     */
    public static String trim(String orginal) {
        return TextUtils.isEmpty(orginal) ? "" : orginal.trim();
    }
}
