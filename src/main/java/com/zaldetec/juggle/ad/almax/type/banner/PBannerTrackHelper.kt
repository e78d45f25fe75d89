/*
 * Collects banner ad revenue into one singleton model that is saved as JSON under the key
 * jbannerlocalmodel. Each object passed to addTrackObjToList adds one to the count, adds its
 * revenue and appends its network name. When the count reaches the threshold, the totals are sent
 * as a tracking event through GlDataManager.thinking and then reset. Otherwise they are saved so
 * that a restart can restore them through initDataList.
 */
package com.zaldetec.juggle.ad.almax.type.banner

import android.text.TextUtils
import com.zaldetec.juggle.ad.almax.type.banner.RiBannerLocalModel as BannerTrackModel
import com.zaldetec.juggle.common.utils.AdFlags
import com.zaldetec.juggle.common.utils.ConfigManager
import com.zaldetec.juggle.common.utils.StringUtils
import com.zaldetec.juggle.datareport.core.api.GlDataManager
import kotlin.LazyThreadSafetyMode
import org.json.JSONArray
import org.json.JSONObject

class PBannerTrackHelper private constructor() {


    companion object {

        /**
         * Created on first access without locking, and creating it loads any saved totals.
         */
        val instance: PBannerTrackHelper by lazy(mode = LazyThreadSafetyMode.NONE) { PBannerTrackHelper() }
    }


    private  val TAG = "PBannerTrackHelper"


   private  var start_track = 0

     private lateinit var mBannerModel: BannerTrackModel

    /**
     * A report fires once num reaches 3. After the first report this value is raised to 10 and
     * stays there for the life of the instance.
     */
    private var start_track_num = 3
    /**
     * This is the event name used for reports. When it is empty, trackAndResetModel sends
     * s_ad_banner_revenue instead.
     */
    var uploadEvents: String = ""


    init {
       initDataList()
    }

    private fun initDataList() {
        start_track = 0
        // An empty stored value means no batch is pending, so a fresh model is used.
        val string = ConfigManager.getInstance().getString2("jbannerlocalmodel", "")
        if (TextUtils.isEmpty(string)) {
            initModel()
        } else {
            StringBuilder().append("本地取值json串为=====").append(string)
            try {
                val jsonObject = JSONObject(string)
                // The model is created before its fields are read, so keys missing from the JSON
                // keep their defaults. Any parse failure discards the stored data and starts a
                // fresh model.
                initModel()
                if (jsonObject.has("num")) {
                    mBannerModel.num = (jsonObject.getInt("num"))
                }
                if (jsonObject.has("revenue")) {
                    mBannerModel.revenue = (jsonObject.getDouble("revenue"))
                }
                if (jsonObject.has("banner_network_name")) {
                    mBannerModel.bannerNetworkName = (jsonObject.getString("banner_network_name"))
                }
            } catch (e: Throwable) {
                initModel()
            }
        }
    }


    private fun initModel() {
        mBannerModel = BannerTrackModel()
    }

    /**
     * 冷启动 直接上报
     */
    private fun processTrackFromCold(jsonObject: JSONObject) {
        try {
            // Counts the event and reports at once, whatever the threshold. If revenue is missing,
            // num has already been raised but nothing is reported.
            mBannerModel.num = mBannerModel.num + 1
            mBannerModel.revenue = mBannerModel.revenue + jsonObject.getDouble("revenue")
            trackAndResetModel()
        } catch (e: Exception) {
            StringBuilder().append("冷启动上报error=").append(e.message)
        }
    }

    private fun processTrackFromNormal(jsonObject: JSONObject) {
        var bannerNetName = ""
        mBannerModel.num = mBannerModel.num + 1
        // Revenue is read outside the try. So a missing revenue throws out of addTrackObjToList
        // after num has been raised.
        mBannerModel.revenue = mBannerModel.revenue + jsonObject.getDouble("revenue")
        try {
            bannerNetName = jsonObject.getString("banner_network_name")
            // Names build up separated by commas, so "a" plus "b" gives "a,b". A missing name key
            // leaves the list as it was.
            if (!TextUtils.isEmpty(mBannerModel.bannerNetworkName)) {
                mBannerModel.bannerNetworkName = mBannerModel.bannerNetworkName + "," + bannerNetName
            } else {
                mBannerModel.bannerNetworkName = bannerNetName
            }

        } catch (e: Exception) {
        }


        // Starting from an empty model, the third event makes num 3, which reaches the threshold
        // and sends a report. Later batches report at 10 events.
        if (mBannerModel.num == start_track_num || mBannerModel.num > start_track_num) {
            trackAndResetModel()
            start_track_num = 10
            //上报接口
        } else {
            // Below the threshold, the running totals are saved so they survive a restart.
            addToLocal()
        }
    }

    /**
     * 上报并清除model
     */
    private fun trackAndResetModel() {
        // The saved copy is cleared first, so a batch that has been reported is not restored and
        // counted again on the next start.
        removeLocal()
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        jsonObject.put("revenue", mBannerModel.revenue)
        jsonObject.put("num", mBannerModel.num)
        jsonObject.put("banner_network_name", mBannerModel.bannerNetworkName)
        StringBuilder().append("trackAndResetModel上报清除=====").append(jsonObject)
        if (StringUtils.isEqual("", uploadEvents)) {
            GlDataManager.thinking.theventTracking("s_ad_banner_revenue", jsonObject)
        } else {
            GlDataManager.thinking.theventTracking(uploadEvents, jsonObject)
        }

        // The same model object is zeroed here and goes on to collect the next batch.
        mBannerModel.num =  0
        mBannerModel.revenue = 0.0
        mBannerModel.bannerNetworkName = ""
    }

    fun addToLocal() {
        // When num is 0 nothing is written, so an empty model never overwrites what is stored.
        if (mBannerModel.num > 0) {
            val jsonObject = JSONObject()

            jsonObject.put("num", mBannerModel.num)
            jsonObject.put("revenue", mBannerModel.revenue)
            jsonObject.put("banner_network_name", mBannerModel.bannerNetworkName)
            if (AdFlags.adEnabled) {
                StringBuilder().append("addToLocal=====").append(jsonObject)
            }
            ConfigManager.getInstance()
                .putStringCommit("jbannerlocalmodel", jsonObject.toString())
        }
    }

    fun addTrackObjToList(jsonObject: JSONObject?) {
        // A null object is ignored without being counted.
        if (jsonObject == null) {
            return
        }
        StringBuilder().append("addTrackObjToList=====").append(jsonObject)
        processTrackFromNormal(jsonObject)
    }

    fun removeLocal() {
        ConfigManager.getInstance().putString2("jbannerlocalmodel", "")
    }


    /**
     * The given object is sent as a show-failure event, apart from the revenue totals and the
     * threshold.
     */
    fun trackBannerShowFail(map:JSONObject){
        GlDataManager.thinking.eventTracking("s_ad_banner_show_fail",map)
    }
}
