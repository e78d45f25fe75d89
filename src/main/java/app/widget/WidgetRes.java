/*
 * Central resource tables for the widgets: the provider classes to refresh, seven-entry
 * background, face and text drawable sets, ten digit drawables, six digit slot views and the
 * layout for each provider. The lookup maps turn drawable ids into short names stored in
 * WidgetCache and pick each provider's layout. The array sizes are coupled to getSlotIndex (0..6)
 * and to updateWidgets' six-slot loops.
 */
package app.widget;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.widget.HsMediumWidget;
import org.cocos2dx.javascript.widget.HsSmallWidget;

public class WidgetRes {

    /**
     * TopGradeUpdater refreshes exactly these classes. Each one also needs an entry in
     * ResNames.layoutIds, or updateWidgets fails when unboxing the layout id and reports an
     * exception event.
     */
    public static final Class<?>[] widgetClasses = {
            HsSmallWidget.class,
            HsMediumWidget.class,
    };

    /**
     * Starts true; WidgetUpdater.isWidgetOpen overwrites it once from the "is_open_widget"
     * setting.
     */
    public static boolean enabled = true;

    public static class ImageIds{
        /**
         * bgIds, txtIds and faceIds are all indexed by getSlotIndex, so each needs exactly seven
         * entries, and the same index selects one matching background, text and face.
         */
        public static final int[] bgIds = {
                R.drawable.widget_bg_1,
                R.drawable.widget_bg_2,
                R.drawable.widget_bg_3,
                R.drawable.widget_bg_4,
                R.drawable.widget_bg_5,
                R.drawable.widget_bg_6,
                R.drawable.widget_bg_7,
        };

        public static final int[] txtIds = {
                R.drawable.widget_txt_1,
                R.drawable.widget_txt_2,
                R.drawable.widget_txt_3,
                R.drawable.widget_txt_4,
                R.drawable.widget_txt_5,
                R.drawable.widget_txt_6,
                R.drawable.widget_txt_7,
        };

        public static final int[] faceIds = {
                R.drawable.widget_face_1,
                R.drawable.widget_face_2,
                R.drawable.widget_face_3,
                R.drawable.widget_face_4,
                R.drawable.widget_face_5,
                R.drawable.widget_face_6,
                R.drawable.widget_face_7,
        };

        /**
         * Position equals digit value: getDigitImage indexes this with Character.getNumericValue,
         * so '7' picks the eighth entry.
         */
        public static final int[] digitIds = {
                R.drawable.widget_digit_0,
                R.drawable.widget_digit_1,
                R.drawable.widget_digit_2,
                R.drawable.widget_digit_3,
                R.drawable.widget_digit_4,
                R.drawable.widget_digit_5,
                R.drawable.widget_digit_6,
                R.drawable.widget_digit_7,
                R.drawable.widget_digit_8,
                R.drawable.widget_digit_9,
        };
    };

    public static class SlotIds{
        /**
         * Six slots, one per displayed digit from the left. updateWidgets hard-codes six and shows
         * numbers of up to six digits.
         */
        public static final int[] imageIds = {
                R.id.widget_digit_slot_image1,
                R.id.widget_digit_slot_image2,
                R.id.widget_digit_slot_image3,
                R.id.widget_digit_slot_image4,
                R.id.widget_digit_slot_image5,
                R.id.widget_digit_slot_image6,
        };
        /**
         * Paired by index with imageIds: updateWidgets hides both when a slot is unused and sets
         * the frame INVISIBLE when the digit shows.
         */
        public static final int[] frameIds = {
                R.id.frame_1,
                R.id.frame_2,
                R.id.frame_3,
                R.id.frame_4,
                R.id.frame_5,
                R.id.frame_6,
        };
    }

    public static class ResNames{
        /**
         * Maps background, face and text drawable ids to the names saved as back_color, emoji_type
         * and text. Digits have no entry because updateWidgets only looks up these three kinds.
         */
        public static final Map<Integer, String> imageNames;

        static {
            Map<Integer, String> map = new HashMap<>();
            map.put(R.drawable.widget_bg_1, "bg_1");
            map.put(R.drawable.widget_bg_2, "bg_2");
            map.put(R.drawable.widget_bg_3, "bg_3");
            map.put(R.drawable.widget_bg_4, "bg_4");
            map.put(R.drawable.widget_bg_5, "bg_5");
            map.put(R.drawable.widget_bg_6, "bg_6");
            map.put(R.drawable.widget_bg_7, "bg_7");

            map.put(R.drawable.widget_face_1, "face_1");
            map.put(R.drawable.widget_face_2, "face_2");
            map.put(R.drawable.widget_face_3, "face_3");
            map.put(R.drawable.widget_face_4, "face_4");
            map.put(R.drawable.widget_face_5, "face_5");
            map.put(R.drawable.widget_face_6, "face_6");
            map.put(R.drawable.widget_face_7, "face_7");

            map.put(R.drawable.widget_txt_1, "txt_1");
            map.put(R.drawable.widget_txt_2, "txt_2");
            map.put(R.drawable.widget_txt_3, "txt_3");
            map.put(R.drawable.widget_txt_4, "txt_4");
            map.put(R.drawable.widget_txt_5, "txt_5");
            map.put(R.drawable.widget_txt_6, "txt_6");
            map.put(R.drawable.widget_txt_7, "txt_7");

            imageNames = Collections.unmodifiableMap(map);
        }

        /**
         * Raw Class keys; updateWidgets looks up the provider class it is refreshing here to
         * choose its RemoteViews layout.
         */
        public static final Map<Class, Integer> layoutIds;

        static {
            Map<Class, Integer> layoutMap = new HashMap<>();
            layoutMap.put(HsSmallWidget.class, R.layout.widget_small2);
            layoutMap.put(HsMediumWidget.class, R.layout.widget_medium2);
            layoutIds = Collections.unmodifiableMap(layoutMap);
        }
    }

}
