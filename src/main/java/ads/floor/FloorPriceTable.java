/*
 * Maps an eCPM to a floor price through two parallel tables ordered from high to low, where every
 * floor is 0.6 times its threshold. Both lookup methods use the same tables and scan, and return 0
 * for an eCPM below the lowest band or on any exception. getFloorPriceFactor only delegates to
 * InstallHourFloorPrice.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 地板价看板：根据 ecpm 落入的档位返回对应的地板价
 *
 */
public class FloorPriceTable {

	/**
	 * Descending order matters: the scan returns the first threshold the eCPM reaches, which is
	 * the highest band it qualifies for.
	 */
	static final double[] ecpmThresholds = new double[]{200.0,180.0,160.0,140.0,120.0,100.0,90.0,80.0,70.0,60.0,50.0,45.0,40.0,35.0,30.0,25.0,20.0,18.0,16.0,14.0,12.0,10.0,9.0,8.0,7.0,6.0,5.0,4.0,3.0,2.0,1.5,1.0,0.8,0.6,0.4,0.2};

	static final double[] floorPrices = new double[]{120.0,108.0,96.0,84.0,72.0,60.0,54.0,48.0,42.0,36.0,30.0,27.0,24.0,21.0,18.0,15.0,12.0,10.8,9.6,8.4,7.2,6.0,5.4,4.8,4.2,3.6,3.0,2.4,1.8,1.2,0.9,0.6,0.48,0.36,0.24,0.12};

	//获取地板价系数
	public static double getFloorPriceFactor(String adUnitId, double interFactor) {
		return InstallHourFloorPrice.getInstallHourFloorPrice(adUnitId, interFactor);
	}

	public static double getInterFloorPriceAfterAdShow(double ecpm) {
		//根据看板确定地板价
		try{
			// 调试时可用 test_last_ecpm 覆盖传入的 ecpm
			if (AdFlags.adEnabled) {
				// With the ads flag on, a positive test_last_ecpm stored in MMKV replaces the
				// passed eCPM.
				double testLastEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("test_last_ecpm", 0.0);
				if(testLastEcpm > 0){
					ecpm = testLastEcpm;
				}
			}
			// If the two tables ever differ in length, no band is used and 0 is returned.
			if (floorPrices.length == ecpmThresholds.length) {
				for (int i = 0; i < ecpmThresholds.length; i++) {
					// Example: ecpm 13 passes 200 down to 14 and stops at 12, returning 7.2; ecpm
					// 0.1 matches nothing and reaches return 0.
					if (ecpm >= ecpmThresholds[i]) {
						return floorPrices[i];
					}
				}
			}
			return 0;
		}catch (Exception e){
			if(AdFlags.adEnabled) {
			}
			return 0;
		}

	}


	public static double getRewardFloorPriceAfterAdShow(double ecpm) {
		//根据看板确定地板价
		try {
			// 调试时可用 test_last_ecpm 覆盖传入的 ecpm
			if (AdFlags.adEnabled) {
				double testLastEcpm = AdConfigStore.getInstance().getMmkv().decodeDouble("test_last_ecpm", 0.0);
				if (testLastEcpm > 0) {
					ecpm = testLastEcpm;
				}
			}
			if (floorPrices.length == ecpmThresholds.length) {
				for (int i = 0; i < ecpmThresholds.length; i++) {
					if (ecpm >= ecpmThresholds[i]) {
						return floorPrices[i];
					}
				}
			}
			return 0;
		}catch (Exception e){
			if(AdFlags.adEnabled) {
			}
			return 0;
		}

	}
}
