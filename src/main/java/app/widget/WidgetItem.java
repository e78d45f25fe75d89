/*
 * Value object for one widget's saved description: face, text and background resource names, size
 * code and widget id. Setters return the object for chaining, and toJson turns it into the entry
 * WidgetCache stores for a new widget id.
 */
package app.widget;

import com.zaldetec.juggle.common.utils.EventParamBuilder;

import org.json.JSONObject;

public class WidgetItem {

    /**
     * Fields default to empty strings so toJson never writes null, and WidgetCache's merge treats
     * an empty field as not set.
     */
    private String text = "";
    private String emojiType = "";
    private String backColor = "";
    private String size = "";
    private String id = "";

    public String getText() {
        return text;
    }

    public String getEmojiType() {
        return emojiType;
    }

    /**
     * Keys match those WidgetCache.saveWidgetInfo merges on later updates, plus "id", which only
     * this full form writes.
     */
    public JSONObject toJson(){
        EventParamBuilder builder = new EventParamBuilder();
        builder.put("emoji_type", emojiType);
        builder.put("text", text);
        builder.put("back_color", backColor);
        builder.put("size", size);
        builder.put("id", id);
        return builder.build();
    }


    public String getSize() {
        return size;
    }

    public String getBackColor() {
        return backColor;
    }

    public WidgetItem setBackColor(String backColor) {
        this.backColor = backColor;
        return this;
    }

    public WidgetItem setEmojiType(String emojiType) {
        this.emojiType = emojiType;
        return this;
    }

    public WidgetItem setId(String id) {
        this.id = id;
        return this;
    }

    public WidgetItem setSize(String size) {
        this.size = size;
        return this;
    }

    public WidgetItem setText(String text) {
        this.text = text;
        return this;
    }
}
