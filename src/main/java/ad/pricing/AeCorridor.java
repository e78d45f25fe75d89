/*
 * Holds one immutable price corridor and reports a high and a low value for an ad unit to a
 * RateCallback. The Builder gathers the fields, checks the unit id in build() and passes itself to
 * the private constructor, which copies each value through the Builder's static getters.
 * dispatch() calls the callback at most once per call.
 */
package ad.pricing;

import ad.dispatch.AdController;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class AeCorridor {

	private final String unitId;
	private final double lowPrice;
	private final double highPrice;
	private final double lowRate ;
	private final double highRate;
	/**
	 * 1 reports only for a matching unit id and 2 reports for any id; any other value makes
	 * dispatch do nothing.
	 */
	private final int setWay;


	private AeCorridor(Builder builder) {
		unitId = Builder.getUnitId(builder);
		lowPrice = Builder.getLowPrice(builder);
		highPrice = Builder.getHighPrice(builder);
		lowRate = Builder.getLowRate(builder);
		highRate = Builder.getHighRate(builder);
		setWay = Builder.getSetWay(builder);
	}

	/**
	 * 获取设置的单价
	 */
	public void dispatch(String unitId, double revenue, RateCallback callback) {
		// Fixed prices win over rates whenever either price is above zero. Unset builder fields
		// stay 0, so 0 means not set. Rates are multiplied by revenue times 1000: highRate 1.2,
		// lowRate 0.8 and revenue 0.005 give 6.0 and 4.0. With all four values at or below 0, no
		// callback is made.
		if (this.setWay == 1 && unitId.equals(this.unitId)) {
			if(this.highPrice > 0 || this.lowPrice > 0){
				callback.onRates(this.unitId, this.highPrice, this.lowPrice);
			}else if(this.highRate > 0 || this.lowRate > 0){
				callback.onRates(this.unitId, this.highRate * revenue * 1000, this.lowRate * revenue * 1000);
			}
		} else if (this.setWay == 2) {
			// Mode 2 ignores the unitId argument and reports this corridor's own unitId instead.
			if(this.highPrice > 0 || this.lowPrice > 0){
				callback.onRates(this.unitId, this.highPrice, this.lowPrice);
			}else if(this.highRate > 0 || this.lowRate > 0){
				callback.onRates(this.unitId, this.highRate * revenue * 1000, this.lowRate * revenue * 1000);
			}
		}
	}

	@Override
	public String toString() {
		return "AECorridor{" +
				"unitId='" + unitId + '\'' +
				", highRate='" + highRate + '\'' +
				", lowRate=" + lowRate +
				", lowPrice='" + lowPrice + '\'' +
				", highPrice='" + highPrice + '\'' +
				", setWay='" + setWay + '\'' +
				'}';
	}


	public static final class Builder {
		private String unitId;
		private double lowPrice;
		private double highPrice;
		private double lowRate;
		private double highRate;
		private int setWay;

		public Builder(int setWay) {
			this.setWay = setWay;
		}

		/**
		 * An empty unitId is rejected only while AdFlags.adEnabled is set; otherwise build()
		 * accepts any unitId.
		 */
		private void validate() {
			if (AdFlags.adEnabled && StringUtils.isEmpty(unitId)) {
				throw new RuntimeException("unitId 不能为空");
			}
		}

		public AeCorridor build() {
			validate();
			return new AeCorridor(this);
		}

		public Builder setHighRate(double mHighRate) {
			this.highRate = mHighRate;
			return this;
		}

		public Builder setLowRate(double mLowRate) {
			this.lowRate = mLowRate;
			return this;
		}

		public Builder setLowPrice(double mLowPrice) {
			this.lowPrice = mLowPrice;
			return this;
		}

		public Builder setHighPrice(double mHighPrice) {
			this.highPrice = mHighPrice;
			return this;
		}

		public Builder setUnitId(String mUnitId) {
			this.unitId = mUnitId;
			return this;
		}
		/**
		 * Stores whatever AdController.getSplitPart returns for corridor, a comma delimiter and
		 * index.
		 */
		public Builder setUnitIdFromSegment(String corridor, int index) {
			this.unitId = AdController.getSplitPart(corridor,",", index);
			return this;
		}

		static double getHighPrice(Builder builder) {
			return builder.highPrice;
		}

		static double getHighRate(Builder builder) {
			return builder.highRate;
		}

		static double getLowPrice(Builder builder) {
			return builder.lowPrice;
		}

		static double getLowRate(Builder builder) {
			return builder.lowRate;
		}

		static int getSetWay(Builder builder) {
			return builder.setWay;
		}

		static String getUnitId(Builder builder) {
			return builder.unitId;
		}
	}



	public interface RateCallback {
		void onRates(String unitId, double highRate, double lowRate);
	}
}
