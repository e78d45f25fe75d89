/*
 * Looks up a price for an eCPM in range tables keyed as low-high, with values written as
 * highPrice,middlePrice. Two lazily built tables share one lookup routine, and the key argument
 * picks the first or second price. In both tables the high price is the range's lower bound and
 * the middle price is 0.6 times it, so 45-50 maps to 45 and 27.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.StringUtils;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EcpmPriceTable {

    /**
     * Scans every entry, parses its key into bounds, and returns the price of the range holding
     * ecpm, lower bound inclusive and upper exclusive. So 45 falls in 45-50, not 40-45, and yields
     * 45 for type_high_price_aduint or 27 for type_middle_price_aduint. Returns -1 when no range
     * matches, the key is neither of those, or parsing throws; a negative ecpm matches nothing.
     */
    private static double lookupPriceInTable(Map<String, String> table, double ecpm, String key) {
        try {
            for (Map.Entry<String, String> entry : table.entrySet()) {
                String rangeKey = entry.getKey();
                if (StringUtils.isEmpty(rangeKey)) continue;

                // A key that splits into other than two parts, such as one holding a negative
                // bound, is skipped.
                String[] parts = rangeKey.split("-");
                if (parts.length == 2) {
                    double lowerBound = Double.parseDouble(parts[0]);
                    // +∞ becomes Double.MAX_VALUE, so the top range catches every eCPM from 200
                    // upward, short of infinity itself.
                    double upperBound = "+∞".equals(parts[1]) ? Double.MAX_VALUE : Double.parseDouble(parts[1]);

                    if (ecpm >= lowerBound && ecpm < upperBound) {
                        String value = entry.getValue();
                        if (StringUtils.isNotEmpty(value)) {
                            String[] priceParts = value.split(",");
                            // A value without exactly two comma-separated prices is passed over,
                            // and the loop keeps looking.
                            if (priceParts.length == 2) {
                                if (StringUtils.isEqual(key, "type_high_price_aduint")) {
                                    return Double.parseDouble(priceParts[0]);
                                } else if (StringUtils.isEqual(key, "type_middle_price_aduint")) {
                                    return Double.parseDouble(priceParts[1]);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }


    /**
     * Each table is created by its getter on first use and then reused; both hold the same
     * entries.
     */
    private static Map<String, String> primaryTable;
    private static Map<String, String> secondaryTable;

    public static double getPriceFromSecondary(double ecpm, String key){
        return lookupPriceInTable(getSecondaryTable(), ecpm, key);
    }

    /**
     * The map itself is returned, so entries a caller adds or changes affect later lookups.
     */
    public static Map<String,String> getSecondaryTable(){
        if (secondaryTable == null) {
            secondaryTable = new ConcurrentHashMap<>();
            secondaryTable.put("200-+∞", "200,120");
            secondaryTable.put("180-200", "180,108");
            secondaryTable.put("160-180", "160,96");
            secondaryTable.put("140-160", "140,84");
            secondaryTable.put("120-140", "120,72");
            secondaryTable.put("100-120", "100,60");
            secondaryTable.put("90-100", "90,54");
            secondaryTable.put("80-90", "80,48");
            secondaryTable.put("70-80", "70,42");
            secondaryTable.put("60-70", "60,36");
            secondaryTable.put("50-60", "50,30");
            secondaryTable.put("45-50", "45,27");
            secondaryTable.put("40-45", "40,24");
            secondaryTable.put("35-40", "35,21");
            secondaryTable.put("30-35", "30,18");
            secondaryTable.put("25-30", "25,15");
            secondaryTable.put("20-25", "20,12");
            secondaryTable.put("18-20", "18,10.8");
            secondaryTable.put("16-18", "16,9.6");
            secondaryTable.put("14-16", "14,8.4");
            secondaryTable.put("12-14", "12,7.2");
            secondaryTable.put("10-12", "10,6");
            secondaryTable.put("9-10", "9,5.4");
            secondaryTable.put("8-9", "8,4.8");
            secondaryTable.put("7-8", "7,4.2");
            secondaryTable.put("6-7", "6,3.6");
            secondaryTable.put("5-6", "5,3");
            secondaryTable.put("4-5", "4,2.4");
            secondaryTable.put("3-4", "3,1.8");
            secondaryTable.put("2-3", "2,1.2");
            secondaryTable.put("1.5-2", "1.5,0.9");
            secondaryTable.put("1-1.5", "1,0.6");
            secondaryTable.put("0.8-1", "0.8,0.48");
            secondaryTable.put("0.6-0.8", "0.6,0.36");
            secondaryTable.put("0.4-0.6", "0.4,0.24");
            secondaryTable.put("0.2-0.4", "0.2,0.12");
            // The bottom range covers 0 up to 0.2 and prices both columns at 0.
            secondaryTable.put("0-0.2", "0,0");
        }
        return secondaryTable;
    }

    // 根据 ecpm 查找对应的价格
    public static double getPriceFromPrimary(double ecpm, String key) {
        return lookupPriceInTable(getPrimaryTable(), ecpm, key);
    }

    public static Map<String,String> getPrimaryTable(){
        if (primaryTable == null) {
            primaryTable = new ConcurrentHashMap<>();
            primaryTable.put("200-+∞", "200,120");
            primaryTable.put("180-200", "180,108");
            primaryTable.put("160-180", "160,96");
            primaryTable.put("140-160", "140,84");
            primaryTable.put("120-140", "120,72");
            primaryTable.put("100-120", "100,60");
            primaryTable.put("90-100", "90,54");
            primaryTable.put("80-90", "80,48");
            primaryTable.put("70-80", "70,42");
            primaryTable.put("60-70", "60,36");
            primaryTable.put("50-60", "50,30");
            primaryTable.put("45-50", "45,27");
            primaryTable.put("40-45", "40,24");
            primaryTable.put("35-40", "35,21");
            primaryTable.put("30-35", "30,18");
            primaryTable.put("25-30", "25,15");
            primaryTable.put("20-25", "20,12");
            primaryTable.put("18-20", "18,10.8");
            primaryTable.put("16-18", "16,9.6");
            primaryTable.put("14-16", "14,8.4");
            primaryTable.put("12-14", "12,7.2");
            primaryTable.put("10-12", "10,6");
            primaryTable.put("9-10", "9,5.4");
            primaryTable.put("8-9", "8,4.8");
            primaryTable.put("7-8", "7,4.2");
            primaryTable.put("6-7", "6,3.6");
            primaryTable.put("5-6", "5,3");
            primaryTable.put("4-5", "4,2.4");
            primaryTable.put("3-4", "3,1.8");
            primaryTable.put("2-3", "2,1.2");
            primaryTable.put("1.5-2", "1.5,0.9");
            primaryTable.put("1-1.5", "1,0.6");
            primaryTable.put("0.8-1", "0.8,0.48");
            primaryTable.put("0.6-0.8", "0.6,0.36");
            primaryTable.put("0.4-0.6", "0.4,0.24");
            primaryTable.put("0.2-0.4", "0.2,0.12");
            primaryTable.put("0-0.2", "0,0");
        }
        return primaryTable;
    }

}
