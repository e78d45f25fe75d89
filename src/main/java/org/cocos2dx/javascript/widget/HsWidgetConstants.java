/*
 * Holds the fixed values the widget code shares: the data version, the UI refresh interval in
 * minutes, a preference key for the top grade, analytics event and stage names, and broadcast
 * actions. It also holds the name of the separate widget process, the two provider classes, and
 * isOpenServer, the one field here that is not final and so can be switched at runtime. Res holds
 * drawable id arrays and ResMap holds two read-only lookup tables. Ids lists view ids for the
 * widget layouts. The arrays are public and final, but their elements are not protected from
 * writes.
 */
package org.cocos2dx.javascript.widget;

import com.zaldetec.juggle.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HsWidgetConstants {

    /**
     * 版本
     */
    public static final int VERSION = 1;

    /**
     * 定时刷新
     * （分钟）
     */
    public static final int UPDATE_TIME_UI = 24 * 60;

    /**
     * Tag
     */
    public static final String TAG = "HsWidget";

    /**
     * SP_KEY
     */
    public static final String SP_TOPGRADE = "s_widget_topgrade";

    /**
     * Event_KEY
     */
    public static final String EVENT_INSTALL = "s_widget_install";


    /**
     * 点击事件
     */
    public static final String EVENT_CLICK = "s_widget_click";
    /**
     * Analytics event names. HsWidgetBridge sends EVENT_EXCEPTION with one of the stage values
     * below in its s_stage field.
     */
    public static final String EVENT_CAROUSEL = "s_widget_carousel";
    public static final String EVENT_DEL = "s_widget_del";
    public static final String EVENT_EXCEPTION = "s_widget_exception";

    /**
     * 异常 - stage
     */
    public static final String EVENT_STAGE_ADDHOME = "addhome";
    /**
     * A stage value identifies where a caught exception happened. addhome is used when a pin
     * request fails.
     */
    public static final String EVENT_STAGE_UPDATE = "update";
    /**
     * Handle<BroadcastReceiver>事件
     */
    public static final String ACTION_CLICK = "com.zaldetec.juggle.CLICK";
    public static final String ACTION_REFRESH_DATA = "com.zaldetec.juggle.REFRESH_DATA";
    /**
     * Action set on the broadcast that HsWidgetBridge attaches to its pin request. The broadcast
     * is delivered to HsWidgetBroadcastReceiver once the launcher pins the widget.
     */
    public static final String ACTION_WIDGET_ADDED = "com.zaldetec.juggle.ACTION_WIDGET_ADDED";

    /**
     * 子进程
     */
    public static final String PROCESS = ":hswidget";

    /**
     * 组件
     */
    public static final Class<?>[] widgetClasses = new Class<?>[]{
            HsSmallWidget.class,
            HsMediumWidget.class
    };

    // widget服务器是否开启,默认为开启
    public static boolean isOpenServer = true;


    /**
     * res_bg, res_txt and res_face each have seven entries, covering indexes 0 to 6, the same
     * range HsWidgetCache.getNowLoop returns for non-negative sums.
     */
    public static class Res {
        /**
         * 图片
         */
        public static final int[] res_bg = new int[]{
                R.drawable.hs_widget_bg_1,
                R.drawable.hs_widget_bg_2,
                R.drawable.hs_widget_bg_3,
                R.drawable.hs_widget_bg_4,
                R.drawable.hs_widget_bg_5,
                R.drawable.hs_widget_bg_6,
                R.drawable.hs_widget_bg_7
        };
        /**
         * Same length and numbering order as res_bg.
         */
        public static final int[] res_txt = new int[]{
                R.drawable.hs_widget_txt_1,
                R.drawable.hs_widget_txt_2,
                R.drawable.hs_widget_txt_3,
                R.drawable.hs_widget_txt_4,
                R.drawable.hs_widget_txt_5,
                R.drawable.hs_widget_txt_6,
                R.drawable.hs_widget_txt_7
        };
        /**
         * Same length and numbering order as res_bg.
         */
        public static final int[] res_face = new int[]{
                R.drawable.hs_widget_face_1,
                R.drawable.hs_widget_face_2,
                R.drawable.hs_widget_face_3,
                R.drawable.hs_widget_face_4,
                R.drawable.hs_widget_face_5,
                R.drawable.hs_widget_face_6,
                R.drawable.hs_widget_face_7
        };
        /**
         * Ten entries in digit order, so index d holds the drawable named num_d.
         */
        public static final int res_num[] = new int[]{
                R.drawable.hs_widget_num_0,
                R.drawable.hs_widget_num_1,
                R.drawable.hs_widget_num_2,
                R.drawable.hs_widget_num_3,
                R.drawable.hs_widget_num_4,
                R.drawable.hs_widget_num_5,
                R.drawable.hs_widget_num_6,
                R.drawable.hs_widget_num_7,
                R.drawable.hs_widget_num_8,
                R.drawable.hs_widget_num_9
        };
    }

    /**
     * 图片资源到名称、组件类到布局的映射
     */
    public static class ResMap {
        /**
         * Reverse lookup from a bg, face or txt drawable id to its short name. Number drawables
         * are not included, so a get for one returns null.
         */
        public static final Map<Integer, String> res2txtMap;
        /**
         * Maps each provider class listed in widgetClasses to its layout resource.
         */
        public static final Map<Class, Integer> classAndLayoutMap;

        static {
            Map<Integer, String> map = new HashMap<Integer, String>();
            map.put(R.drawable.hs_widget_bg_1, "bg_1");
            map.put(R.drawable.hs_widget_bg_2, "bg_2");
            map.put(R.drawable.hs_widget_bg_3, "bg_3");
            map.put(R.drawable.hs_widget_bg_4, "bg_4");
            map.put(R.drawable.hs_widget_bg_5, "bg_5");
            map.put(R.drawable.hs_widget_bg_6, "bg_6");
            map.put(R.drawable.hs_widget_bg_7, "bg_7");
            map.put(R.drawable.hs_widget_face_1, "face_1");
            map.put(R.drawable.hs_widget_face_2, "face_2");
            map.put(R.drawable.hs_widget_face_3, "face_3");
            map.put(R.drawable.hs_widget_face_4, "face_4");
            map.put(R.drawable.hs_widget_face_5, "face_5");
            map.put(R.drawable.hs_widget_face_6, "face_6");
            map.put(R.drawable.hs_widget_face_7, "face_7");
            map.put(R.drawable.hs_widget_txt_1, "txt_1");
            map.put(R.drawable.hs_widget_txt_2, "txt_2");
            map.put(R.drawable.hs_widget_txt_3, "txt_3");
            map.put(R.drawable.hs_widget_txt_4, "txt_4");
            map.put(R.drawable.hs_widget_txt_5, "txt_5");
            map.put(R.drawable.hs_widget_txt_6, "txt_6");
            map.put(R.drawable.hs_widget_txt_7, "txt_7");
            // Wrapped read-only, so any put through this field throws
            // UnsupportedOperationException.
            res2txtMap = Collections.unmodifiableMap(map);

            Map<Class, Integer> layoutMap = new HashMap<>();
            layoutMap.put(HsSmallWidget.class, R.layout.hs_widget_small_topgrade);
            layoutMap.put(HsMediumWidget.class, R.layout.hs_widget_medium_topgrade);
            classAndLayoutMap = Collections.unmodifiableMap(layoutMap);
        }
    }

    /**
     * ids_num and ids_hideview each hold six view ids.
     */
    public static class Ids {
        public static final int[] ids_num = {
                R.id.component_small_iv_num1,
                R.id.component_small_iv_num2,
                R.id.component_small_iv_num3,
                R.id.component_small_iv_num4,
                R.id.component_small_iv_num5,
                R.id.component_small_iv_num6
        };
        public static final int[] ids_hideview = {
                R.id.component_topgrade_view_1,
                R.id.component_topgrade_view_2,
                R.id.component_topgrade_view_3,
                R.id.component_topgrade_view_4,
                R.id.component_topgrade_view_5,
                R.id.component_topgrade_view_6
        };
    }
}
