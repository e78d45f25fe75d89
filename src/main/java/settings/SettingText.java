/*
 * Holds dialog labels built by SettingTextProvider. Each getter returns a stored string, and the
 * item getters read a fixed position in the items array.
 */
package settings;

/**
 * The texts of the settings dialog in the user's language: title, version label, the five menu
 * items (share with friends, contact us, privacy policy, terms of service, about us) and the label
 * over the share button.
 */
public class SettingText {

    private final String title;
    private final String version;
    private final String[] items;
    private final String shareWords;

    /**
     * Package-private constructor. items must hold at least five entries, because getFifthItem
     * reads index 4 and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    SettingText(String title, String version, String[] items, String shareWords) {
        this.title = title;
        this.version = version;
        this.items = items;
        this.shareWords = shareWords;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public String getFirstItem() {
        // When SettingTextProvider builds the object, index 0 holds the share-with-friends text.
        return items[0];
    }

    public String getSecondItem() {
        return items[1];
    }

    public String getThirdItem() {
        return items[2];
    }

    public String getFourthItem() {
        return items[3];
    }

    public String getFifthItem() {
        return items[4];
    }

    /** The label over the share button; the same for every share type (index). */
    public String getShareWords(int index) {
        return shareWords;
    }
}
