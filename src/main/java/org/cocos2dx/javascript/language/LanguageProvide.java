/*
 * Contract for one language's UI strings; LanguageManager picks an implementation by the saved
 * code.
 */
package org.cocos2dx.javascript.language;

public interface LanguageProvide {
    String getNoNetWork();
    String getVersion();
    String getShareWithFriends();
    String getMoreSetting();
    String getFeedBack();
    String getPrivacyPolicy();
    String getTermsOfService();
    String getContactUs() ;
    String getAboutUs();

}
