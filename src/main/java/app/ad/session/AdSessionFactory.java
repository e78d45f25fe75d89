/*
 * Hands out validated AdSession2 instances through one shared factory that is created lazily. Each
 * newSession call builds a new session. The caller gets null when the unit id is empty or the
 * AdRecord could not be created.
 */
package app.ad.session;

import androidx.annotation.Nullable;

import app.ads4.AdFormat2;

/**
 * 广告会话工厂，创建 {@link AdSession2} 实例。
 * 单例，通过 {@link #getInstance()} 获取。
 */
public class AdSessionFactory {

    private static AdSessionFactory instance;

    public static AdSessionFactory getInstance() {
        // The class lock is taken only while the instance is still null.
        if (instance == null) {
            synchronized (AdSessionFactory.class) {
                if (instance == null) {
                    instance = new AdSessionFactory();
                }
            }
        }
        return instance;
    }

    /**
     * 创建并校验一个 AdSession，若校验失败返回 null。
     */
    private static AdSession2 buildValidSession(
            String unitId, AdFormat2 adFormat, boolean isWith) {
        AdSession2 session = new AdSession2(unitId, adFormat, isWith);
        if (!session.isValid()) {
            return null;
        }
        return session;
    }

    @Nullable
    public AdSession2 newSession(String unitId, AdFormat2 adFormat, boolean isWith) {
        return buildValidSession(unitId, adFormat, isWith);
    }
}
