/*
 * Builds a fresh array of five push configs, each with a key, a storage key and optional unit
 * keys. All start disabled with score 0 because those fields keep their defaults.
 * PushConfigManager.reloadConfigs indexes them by both keys.
 */
package app.push3;

public class DefaultPushConfigs {
    /**
     * Returns new objects on every call, so server values applied to an earlier set do not carry
     * over.
     */
    public static PushConfig[] createDefaults() {
        return new PushConfig[] {
                new PushConfig("push_uninstall", "sp_key_push_uninstall", null),
                new PushConfig("push_short_recall", "opewaynum_short_recall", new String[]{"xz_xzcdqzh05", "xz_xzcdqzh06" }),
                new PushConfig("push_question", "sp_key_push_question", null),
                new PushConfig("push_active3", "push_active3", new String[]{"activeusersapp37", "activeusersapp38", "activeusersapp39", "activeusersapp40", "activeusersapp41", "activeusersapp42", "activeusersapp43", "activeusersapp44", "activeusersapp45", "activeusersapp46" }),
                new PushConfig("push_today_recall", "push_today_recall", new String[]{"unfinished07", "unfinished08", "unfinished09", "unfinished10", "unfinished11", "unfinished12"})
        };
    }
}
