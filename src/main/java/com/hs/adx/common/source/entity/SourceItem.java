/*
 * Describes one named source by its name and url, an optional tag, and a growing list of
 * MultiPartRecord entries. Only the name and url cross a Parcel, so an instance rebuilt through
 * CREATOR starts with a null tag and an empty item list.
 */
package com.hs.adx.common.source.entity;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.ArrayList;
import java.util.List;

public class SourceItem implements Parcelable {
    private String sourceName;
    private String sourceUrl;
    /**
     * The list starts empty and addItems appends to it. getItems returns this same list, so any
     * change a caller makes also changes this object.
     */
    protected List<MultiPartRecord> items = new ArrayList<>();
    private String sourceTag;

    public SourceItem(String sourceName, String sourceUrl){
        this.sourceName = sourceName;
        this.sourceUrl = sourceUrl;
    }

    public void addItems(List<MultiPartRecord> list) {
        // Passing a null list throws NullPointerException from ArrayList.addAll.
        this.items.addAll(list);
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getSourceUrl(){
        return sourceUrl;
    }

    public List<MultiPartRecord> getItems(){
        return items;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // only name and url are written; tag and items are not parcelled
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceName);
        dest.writeString(sourceUrl);
    }

    public static final Creator<SourceItem> CREATOR = new Creator<SourceItem>() {
        @Override
        public SourceItem createFromParcel(Parcel in) {
            return new SourceItem(in);
        }

        @Override
        public SourceItem[] newArray(int size) {
            return new SourceItem[size];
        }
    };

    /**
     * Reads the strings in the same order writeToParcel wrote them; changing the order in one
     * place requires the same change in the other.
     */
    protected SourceItem(Parcel in) {
        sourceName = in.readString();
        sourceUrl = in.readString();
    }
}
