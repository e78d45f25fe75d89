/*
 * Gathers the string keys and fixed values that the ad SDK uses for context lookups, request
 * types, response and request fields, and VAST source types, grouped into nested interfaces by
 * purpose. Interface fields are implicitly public, static and final, and nested interfaces are
 * implicitly static, so callers read them as AdConstants.AdResponse.KEY_DATA without any instance.
 * Some names repeat across groups with different strings, so callers must always qualify a
 * constant by its group.
 */
package com.hs.adx.hella.internal;

/***
 * 广告相关的常量定义
 */
public interface AdConstants {
    /**
     * The value is the constant's own name written as text, not a version number; it serves as a
     * key.
     */
    String HELA_VERSION = "HELA_VERSION";
    /***
     * 上下文相关定义
     */
    interface ContextUtil{
        /**
         * ContextUtil holds a single key string.
         */
        String FULL_SCREEN_AD = "full_screen_ad";
    }

    /***
     * 请求类型定义
     */
    interface PortalKey{
        /**
         * These two values name the kind of request being made.
         */
        String GET_AD = "get_ad";
        String CONFIG = "config";
    }

    /***
     * 请求响应的字段定义
     */
    interface AdResponse{
        //请求状态码
        String KEY_REP_CODE = "code";
        //失败时，此错误信息
        String KEY_ERROR_MESSAGE = "message";

        /**
         * Key under which the response payload is read, next to the code and message keys.
         */
        String KEY_DATA = "data";
        /**
         * Service接收到请求的时间
         */
        String KEY_SERVICE_GET_REQUEST_TIME = "s_r_t";
        /**
         * Service 发送回给广告SDK的时间
         */
        String KEY_SERVICE_SEND_RESPONSE_TIME = "s_s_t";

        /**
         * The response uses "timestamp" while AdRequest.KEY_TIMESTAMP uses "ts", so the two
         * same-named constants cannot stand in for each other.
         */
        String KEY_TIMESTAMP = "timestamp";

        /**
         * Spelled out in full, unlike the ad id key three lines below.
         */
        String KEY_TAG_ID = "tag_id";

        String KEY_POS_ID = "pos_id";

        /**
         * Shortened to "a_id", so a lookup written as "ad_id" would not match.
         */
        String KEY_AD_ID = "a_id";

        //素材列表
        String KEY_CREATIVES = "creatives";

        //素材ID
        String KEY_CREATIVE_ID = "crid";

        //渲染模板ID
        String KEY_CREATIVE_TMPL_ID = "display_tmpl";

        //结束卡片模板ID
        String KEY_CREATIVE_END_CARD_TMPL_ID = "endcard_tmpl";

        //素材类型
        String KEY_MATERIAL_TYPE = "material_type";

        /**
         * Title, description and button keys are plain text fields read per creative.
         */
        String KEY_TITLE = "title";

        String KEY_DESC = "description";

        String KEY_BTN_TEXT = "btn";

        //曝光上报地址
        String KEY_IMPRESSION_URLS = "impression_urls";

        //点击上报地址
        String KEY_CLICK_URLS = "click_urls";

        //win上报地址
        String KEY_NURLS = "nurls";

        //loss上报地址
        String KEY_LURLS = "lurls";

        //出价
        String KEY_BID_PRICE = "bid_price";

        //icon地址
        String KEY_ICON_URL = "icon";

        //落地页地址
        String KEY_LANDING_URL = "landing_url";

        //应用内跳转地址
        String KEY_DEEPLINK_URL = "deeplink_url";

        //广告交叉请求的应用ID
        String KEY_CROSS_APP_ID = "cross_app_id";

        //交叉请求的参数
        String KEY_CROSS_PARAMS = "cross_params";

        //过期的间隔，单位分钟
        String KEY_EXPIRED_INTERVAL = "expired_interval";

        //视频地址或者 vast内容，看类型
        String KEY_VIDEO = "video";

        /**
         * Plural key, in line with the other list-valued keys here such as creatives and
         * click_urls.
         */
        String KEY_IMAGE_URLS = "images";

        //扩展字段
        String KEY_EXT = "ext";

        //打开应用的包名
        String KEY_OPEN_APP = "open_app";

        //html 渲染内容
        String KEY_WEB_HTML = "web_html";

        //交叉请求的广告活动ID
        String KEY_CROSS_AD_CAMPAIGN_ID = "cross_ad_camp_id";

        //交叉请求的广告活动名字
        String KEY_CROSS_AD_CAMPAIGN_NAME = "cross_ad_camp_name";

        /**
         * Separate from the "ext" key above; the two strings differ and are not interchangeable.
         */
        String KEY_EXT_INFO = "ext_info";

        String KEY_IS_CROSS_AD = "is_cross_ad";

        //关闭按钮延迟
        String KEY_CLOSE_DELAY = "close_delay";

        /**
         * The field name and its key string differ in wording, so search by the string when
         * tracing payloads.
         */
        String KEY_VIDEO_SKIP_DURATION = "play_skip_duration";//videoSkipDuration

        String KEY_REWARDED_MIX_PLAY = "rewarded_mix_play";

        //ab层配置数据
        String KEY_AB_CONFIGS = "abcfgs";

        //分层配置版本号
        String KEY_LAYER_CONFIG_VER = "layer_config_version";

        //是否替换 loss 上报地址中的宏
        String KEY_ENABLE_REPLACE_LOSS_MACRO = "enable_loss_macro_rep";

        //最大竞价次数
        String KEY_MAX_BID_CNT = "max_bid_cnt";
        /**
         * Key for the DSP name.
         */
        String KEY_DSP_NAME = "dsp_name";
        String KEY_VIDEO_MUTE = "video_mute";
    }

    /***
     * 请求参数字段的定义
     */
    interface AdRequest{
        //应用安装信息
        String KEY_APP_INSTALL_INFO = "app_install_info";
        /**
         * Key for the oaid value.
         */
        String KEY_OAID = "oaid";
        String KEY_GG_SERVICE_VER = "gg_service_ver";

        //GDPR
        String KEY_AD_GDPR = "gdpr";
        //GDPR TC 字符串
        String KEY_AD_GDPR_TC = "gdpr_tc";

        //AdSDK 唯一设备id
        String KEY_DISTINCT_ID = "distinct_id";

        //最大可以拉取的广告数量
        String KEY_AD_COUNT = "count";

        //加载广告的ID
        String KEY_START_LOAD_ID = "s_id";

        /**
         * Offset, boot and airplane keys are sent as given, with no unit stated here.
         */
        String KEY_OFFSET = "offset";

        String KEY_BOOT = "boot";

        String KEY_AIR_PLANE = "airplane";

        //电量剩余
        String KEY_BATTERY_REMAINING_PCT = "battery_remaining_pct";

        //是否充电
        String KEY_IS_CHARGING = "is_charging";

        //是否省电模式
        String KEY_LOW_POWER_MODE = "low_power_mode";
        /**
         * Flag key in the same "is_" style as is_charging.
         */
        String KEY_IS_SCREEN_OFF = "is_screen_off";

        //设备类型
        String KEY_DEVICE_TYPE = "type";

        //开机时间
        String KEY_POWER_ON_TIME = "power_on_time";

        //sdcard 大小
        String KEY_SDCARD_SIZE = "sdcard_size";

        //剩余空间大小
        String KEY_FREE_SPACE_IN = "free_space_in";

        //当前时间戳
        String KEY_TIMESTAMP = "ts";

        //时区
        String KEY_TIMEZONE = "timezone";

        //广告位列表
        String KEY_PLACEMENTS = "placements";

        //当前手机系统版本号
        String KEY_OS_VERSION = "os_version";

        //手机系统rom 版本
        String KEY_ROM_VERSION = "rom_version";

        //加载类型
        String KEY_LOAD_TYPE = "type";
        /**
         * KEY_LOAD_TYPE has the same string as KEY_DEVICE_TYPE, so both read and write whatever
         * sits under "type".
         */
        String KEY_APP_TOKEN = "app_token";

        //Adb 调试状态
        String KEY_ADB_STATUS = "adb_status";

        /**
         * Singular "placement" is a different key from the plural "placements" above.
         */
        String KEY_PLACEMENT = "placement";

        //手机品牌
        String KEY_DEVICE = "device";

        //手机型号
        String KEY_MODEL = "model";

        //手机当前操作系统类型
        String KEY_OS = "os";
        String KEY_VENDOR = "vendor";

        //总内存
        String KEY_TOTAL_MEM = "total_mem";

        //系统ROM 总大小
        String KEY_TOTAL_SPACE = "total_space";

        //运营商
        String KEY_CARRIER = "carrier";

        //手机网络类型
        String KEY_NET = "net";

        //手机屏幕密度
        String KEY_DPI = "dpi";

        //屏幕亮度
        String KEY_SCREEN_BRIGHT = "screen_bright";

        //手机语言-国家
        String KEY_LANGUAGE = "language";

        //国际运营商代码
        String KEY_MCC_MNC = "mccmnc";
        /**
         * App details follow; package_name, version_name and version_code name the installed app.
         */
        String KEY_APP = "app";
        String KEY_APP_SDK_VERSION = "sdk_version";
        String KEY_APP_NAME = "app_name";
        String KEY_APP_PKG_NAME = "package_name";
        String KEY_APP_PKG_VERNAME = "version_name";
        String KEY_APP_PKG_VERCODE = "version_code";
        String KEY_APP_PKG_INSTALL_PATH = "package_install_path";
        /**
         * Key for the gaid value.
         */
        String KEY_GAID = "gaid";

        //应用打开次数
        String KEY_APP_OPEN_COUNT = "app_open_cnt";

        //获取app 运行了多久
        String KEY_APP_RUNNING_TIME = "app_running_time";
        /**
         * "ua" carries the user agent; "user" is a separate key.
         */
        String KEY_USER_AGENT = "ua";
        String KEY_USER = "user";

        //cpu 最低频率
        String KEY_CPU_MIN_FREQ = "cpu_min_freq";

        //cpu 最高频率
        String KEY_CPU_MAX_FREQ = "cpu_max_freq";

        //cpu 个数
        String KEY_CPU_NUM = "cpu_num";

        //编译时间
        String KEY_SYS_COMPILE_TIME = "sys_compilling_time";

        //手机系统语言，多语言
        String KEY_LOCALE_LANGUAGE = "locale_language";

        /**
         * Display type and assisted-click keys.
         */
        String KEY_DISPLAY_TYPE = "display_type";

        String KEY_ENABLE_ASSIST_CLICK = "enable_assisted_clicking";

        //是否root
        String KEY_ROOT = "root";

        /**
         * Width and height use underscores but the scale key is "screenscale", run together.
         */
        String KEY_SCREEN_WIDTH = "screen_width";
        String KEY_SCREEN_HEIGHT = "screen_height";
        String KEY_SCREEN_SCALE = "screenscale";
    }
    /**
     * NO_VAST_CONTENT is readable text rather than a snake_case key, and the source types mix
     * lower and camel case ("companionView"), so exact spelling matters in any string match.
     */
    interface Vast{
        String NO_VAST_CONTENT = "No Vast Content";
        String SOURCE_TYPE_VIDEO = "video";
        String SOURCE_TYPE_CARDBUTTON = "cardbutton";
        String SOURCE_TYPE_COMPANIONVIEW = "companionView";
        String SOURCE_TYPE_END_CARD_BUTTON = "endcard";
    }
}
