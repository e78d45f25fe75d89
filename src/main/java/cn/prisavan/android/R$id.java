/*
 * Declares fixed integer resource identifiers as compile-time constants in a class that cannot be
 * instantiated, so callers only read these values.
 */
package cn.prisavan.android;

public final class R$id {
    public static final int thinking_analytics_tag_view_fragment_name = 2131363080;
    public static final int thinking_analytics_tag_view_id = 2131363081;
    public static final int thinking_analytics_tag_view_ignored = 2131363082;
    public static final int thinking_analytics_tag_view_onclick_timestamp = 2131363083;
    public static final int thinking_analytics_tag_view_properties = 2131363084;
    public static final int thinking_analytics_tag_view_value = 2131363085;

    /**
     * Private, so no instance is ever created.
     */
    private R$id() {
    }
}
