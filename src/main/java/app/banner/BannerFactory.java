/*
 * Lazily creates one shared factory and maps a numeric banner type to a banner: type 1 yields a
 * new WebBanner on each call, and any other value yields null.
 */
package app.banner;

public class BannerFactory {

    private static BannerFactory instance;

    private BannerFactory() {}

    public static BannerFactory getInstance() {
        if (instance == null) {
            synchronized (BannerFactory.class) {
                if (instance == null) {
                    instance = new BannerFactory();
                }
            }
        }
        return instance;
    }

    public BaseBanner createBanner(int type) {
        if (type == 1) {
            return new WebBanner();
        }
        return null;
    }
}
