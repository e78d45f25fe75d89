/*
 * Supplies the Spanish text for each LanguageProvide string as fixed literals. LanguageManager
 * returns its registered instance only when the saved code is exactly "es", so a regional code
 * such as "es-MX" gets English instead.
 */
package org.cocos2dx.javascript.language;

public class ESLanguageProvide implements LanguageProvide {
    @Override
    public String getNoNetWork() {
        return "Por favor, verifica tu red";
    }

    @Override
    public String getVersion() {
        return "Versión";
    }

    @Override
    public String getShareWithFriends() {
        return "Compartir con amigos";
    }

    @Override
    public String getMoreSetting() {
        return "Más ajustes";
    }

    @Override
    public String getFeedBack() {
        return "Comentarios";
    }

    @Override
    public String getPrivacyPolicy() {
        return "Política de privacidad";
    }

    @Override
    public String getTermsOfService() {
        return "Condiciones de uso";
    }

    @Override
    public String getContactUs() {
        return "Contáctanos";
    }

    @Override
    public String getAboutUs() {
        return "Acerca de nosotros";
    }

}
