/*
 * Plain value object for one widget's settings: text, face, background, size and id, each
 * defaulting to an empty string. Setters return this so calls can be chained. getJSONObject writes
 * the fields under the keys emoji_type, text, back_color, size and id, the same keys HsWidgetCache
 * merges per widget.
 */
package org.cocos2dx.javascript.widget;

import com.zaldetec.juggle.common.utils.JsonBuilder;

import org.json.JSONObject;

public class HsWidgetData {

    private String txt = "";
    private String face = "";
    private String bg = "";
    private String size = "";
    private String id = "";

    public String getBg() {
        return bg;
    }

    public String getFace() {
        return face;
    }

    public String getId() {
        return id;
    }

    /**
     * Builds a new object on every call. Empty fields are written as empty strings rather than
     * left out.
     */
    public JSONObject getJSONObject() {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("emoji_type", face);
        jsonBuilder.put("text", txt);
        jsonBuilder.put("back_color", bg);
        jsonBuilder.put("size", size);
        jsonBuilder.put("id", id);
        return jsonBuilder.builder();
    }

    public String getSize() {
        return size;
    }

    public String getTxt() {
        return txt;
    }

    public HsWidgetData setBg(String bg) {
        this.bg = bg;
        return this;
    }

    public HsWidgetData setFace(String face) {
        this.face = face;
        return this;
    }

    public HsWidgetData setId(String id) {
        this.id = id;
        return this;
    }

    public HsWidgetData setSize(String size) {
        this.size = size;
        return this;
    }

    public HsWidgetData setTxt(String txt) {
        this.txt = txt;
        return this;
    }
}
