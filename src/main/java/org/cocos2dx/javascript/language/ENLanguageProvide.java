/*
 * Supplies the English text for each LanguageProvide string as fixed literals, covering the
 * no-network notice, the version label and the settings-menu entries. LanguageManager keeps one
 * instance under "en" and builds a new one as the fallback for any code it doesn't map.
 */
package org.cocos2dx.javascript.language;

public class ENLanguageProvide implements LanguageProvide {
    @Override
    public String getNoNetWork() {
        return "Please check your network";
    }

    @Override
    public String getVersion() {
        return "Version";
    }

    @Override
    public String getShareWithFriends() {
        return "Share with Friends";
    }

    @Override
    public String getMoreSetting() {
        return "More Settings";
    }

    @Override
    public String getFeedBack() {
        return "FeedBack";
    }

    @Override
    public String getPrivacyPolicy() {
        return "Privacy Policy";
    }

    @Override
    public String getTermsOfService() {
        return "Terms of Service";
    }

    @Override
    public String getContactUs() {
        return "Contact Us";
    }

    @Override
    public String getAboutUs() {
        return "About Us";
    }

}
