/*
 * Supplies the built-in table of five push items, each with a type, a key for lookup by sp key,
 * and an optional list of unit keys. PushManager.reloadItems indexes the fresh array each call
 * returns, so these items start disabled with a score of 0 until server settings are applied.
 */
package app.push;

public class PushConfigs {

    public static PushItem[] createItems() {
        // Items given null unit keys get no unit map, so when enabled their getUnitScore returns
        // the item score for any key.
        return new PushItem[]{
                new PushItem("push_uninstall", "sp_key_push_uninstall", null),
                new PushItem("push_short_recall", "opewaynum_short_recall",
                        new String[]{"xz_xzcdqzh05", "xz_xzcdqzh06"}),
                new PushItem("push_question", "sp_key_push_question", null),
                new PushItem("push_active3", "push_active3",
                        new String[]{"activeusersapp37", "activeusersapp38", "activeusersapp39",
                                "activeusersapp40", "activeusersapp41", "activeusersapp42",
                                "activeusersapp43", "activeusersapp44", "activeusersapp45",
                                "activeusersapp46"}),
                new PushItem("push_today_recall", "push_today_recall",
                        new String[]{"unfinished07", "unfinished08",
                                "unfinished09", "unfinished10"}),
        };
    }

}
