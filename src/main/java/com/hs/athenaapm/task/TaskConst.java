/*
 * Central table of the short JSON keys and numeric codes that monitoring tasks use when building
 * records for storage; nested classes group the keys per task, while the top-level keys are common
 * fields. Several groups reuse the same key string, such as "pn", "stack" and "stype", so a
 * record's meaning depends on its task-name value, not on the key alone.
 */
package com.hs.athenaapm.task;

public class TaskConst {
    //数据统一名称
    public static final String TASK_NAME    = "tn";
    public static final String RECORD_TIME  = "rt";
    public static final String USER_TAG     = "utag";
    public static final String GAME_ID      = "g_id";
    public static final String APP_RUNNING_TIME = "app_rt";//应用运行时间
    public static final String AB_TEST_ID       = "ab_id";
    public static final String AD_ID       = "ad_id";
    public static final String IS_FOREGROUND = "fored";
    public static final String APP_SCENE  = "scene";


    /**
     * Keys for frame-drop records; PROCESS_NAME shares "pn" with the other groups.
     */
    public class FrameDrop{
        public static final String DROP_TIME             = "dt";
        public static final String DROP_SAFE_TIME_LENGTH = "dst";
        public static final String PROCESS_NAME  = "pn";

    }

    /**
     * Block and Watchdog use identical key strings for time, stack and process, so the two kinds
     * of record can only be told apart by their task name.
     */
    public class Block{
        public static final String BLOCK_STACK      = "stack";
        public static final String BLOCK_TIME       = "bt";
        public static final String PROCESS_NAME     = "pn";

    }

    public class Watchdog{
        public static final String BLOCK_TIME       = "bt";
        public static final String BLOCK_STACK      = "stack";
        public static final String PROCESS_NAME     = "pn";

    }


    /**
     * Keys for uncaught-crash records, including a count and whether the crashing thread is the
     * main one.
     */
    public class UncaughtCrash{
        public static final String CRASH_STACK  = "stack";
        public static final String CRASH_COUNT  = "cc";
        public static final String THREAD_NAME  = "thd";
        public static final String PROCESS_NAME = "pn";
        public static final String IS_MAIN      = "main";

    }

    public class FPS{
        public static final String PROCESS_NAME = "pn";
        public static final String FPS = "fps";
        public static final String FPS_TYPE = "type";


    }

    public class  Anr{
        public static final String PROCESS_NAME     = "pn";
        public static final String ANR_STACK        = "stack";
    }

    //网络监控
    public class Net{

        /**
         * Keys for network records; URL, codes, timing, byte counts and the Wi-Fi flag each map to
         * a one- or two-letter key.
         */
        public static final String KEY_URL                  = "u";
        public static final String KEY_STATUS_CODE          = "sc";
        public static final String KEY_ERROR_CODE           = "ec";
        public static final String KEY_TIME_COST            = "tc";
        public static final String KEY_TIME_START           = "t";
        public static final String KEY_SEND_BYTES           = "sb";
        public static final String KEY_RECEIVE_BYTES        = "rb";
        public static final String KEY_IS_WIFI              = "w";

    }

    //内存信息
    public class Memory{

        /**
         * PSS is split into Dalvik, native, other and total parts, each stored under its own key.
         */
        public static final String KEY_DALVIK_PSS        = "dp";
        public static final String KEY_NATIVE_PSS    = "np";
        public static final String KEY_OTHER_PSS            = "op";
        public static final String KEY_TOTAL_PSS           = "tp";
        public static final String KEY_PROCESS_NAME        = "pn";

    }


    //文件获取信息
    public class FileInfo{

        public final static  String KEY_FILE_NAME   = "fn";
        public final static  String KEY_FILE_PATH   = "fp";
        public final static  String KEY_FILE_SIZE   = "fs";
        public final static  String KEY_FILE_TYPE   = "ft";
        public final static  String KEY_LAST_MODIFIED   = "lm";
        public final static  String KEY_SUB_FILE_NUM   = "sfn";

        /**
         * Values stored under KEY_FILE_TYPE: 0 for a file, 1 for a directory, 2 for anything else.
         */
        public final static  int      FILE_TYPE_FILE     = 0;
        public final static  int      FILE_TYPE_DIR      = 1;
        public final static  int      FILE_TYPE_OTHER    = 2;

    }

    public class AppStart {
        /**
         * APP_START_TYPE equals Activity.ACTIVITY_START_TYPE and Dau.START_TYPE; ActivityCore
         * fills it with Activity.COLD_START for app-start records.
         */
        public static final String APP_START_TIME   = "st";
        public static final String APP_START_TYPE   = "stype";
    }

    public  class Activity{
        public static final String ACTIVITY_NAME         = "n";//activity名称
        public static final String ACTIVITY_START_TYPE   = "stype";//启动类型，1为冷启动，2为热启动
        public static final String ACTIVITY_TIME         = "t";//时间
        public static final String ACTIVITY_LIFE_CYCLE   = "lc";//activity生命周期

        //冷启动
        public static final int COLD_START  = 1;
        //热启动
        public static final int HOT_START = 2;

        //activity生命周期类型，TYPE_FIRST_FRAME为首帧时间
        public static final int TYPE_UNKNOWN = 0;
        /**
         * Only TYPE_FIRST_FRAME is written by ActivityCore; the remaining codes, 0 and 2 to 7,
         * follow the lifecycle order from create to destroy.
         */
        public static final int TYPE_FIRST_FRAME  = 1;
        public static final int TYPE_CREATE  = 2;
        public static final int TYPE_START   = 3;
        public static final int TYPE_RESUME  = 4;
        public static final int TYPE_PAUSE   = 5;
        public static final int TYPE_STOP    = 6;
        public static final int TYPE_DESTROY = 7;

    }

    public  class DataTracking{
        public static final String EVENT_NAME = "e_n";//埋点事件名
        public static final String EVENT_VALUE = "e_v";//埋点事件值
        public static final String DATA_CONTENT = "content";
    }

    public  class  Dau{
        public static final String START_TYPE   = "stype";
    }

    public class AdInfo {
        public static final String AD_SCENE = "ad_scene"; //广告场景
        public static final String AD_PLATFORMTYPE = "ad_p"; //广告平台
        public static final String AD_BANNER_FRESH_TIME = "ad_bf_t"; //banner刷新时间
        public static final String AD_SHOW = "ad_s"; //广告播放
        public static final String AD_BANNER_SHOW = "ad_b_s"; //banner广告播放
        public static final String AD_INSERT_SHOW = "ad_i_s"; //插屏广告播放
    }

}
