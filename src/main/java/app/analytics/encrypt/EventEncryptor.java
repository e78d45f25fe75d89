/*
 * Encrypts event JSON for a TDConfig, keeping one instance per token in a shared map guarded by
 * synchronizing on that map. encrypt reads the config's secret key, reuses the cached Encryptor
 * while its asymmetric and symmetric types still equal the key's, otherwise searches the
 * registered list, then encrypts the public key and the serialized data and returns an object with
 * ekey, pkv and payload. When the config, key, a matching encryptor or either encrypted string is
 * missing, or anything throws, the input object is returned as is. An EcEncryptor is the only one
 * registered.
 */
package app.analytics.encrypt;

import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.encrypt.TDSecreteKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EventEncryptor
{
    /**
     * Maps token to instance; read and written only inside blocks synchronized on this map.
     */
    private static final Map<String, EventEncryptor> instances = new HashMap<String, EventEncryptor>();

    private final List<Encryptor> encryptors = new ArrayList<Encryptor>();

    /**
     * Encryptor picked on the last encrypt; null until a key matches one.
     */
    private Encryptor encryptor;
    private final TDConfig config;

    private EventEncryptor(TDConfig config) {
        this.config = config;

        this.encryptors.add(new EcEncryptor());
    }

    /**
     * Returns null for a token that getOrCreate has not registered.
     */
    public static EventEncryptor getInstance(String token) {
        synchronized (instances) {
            return instances.get(token);
        }
    }

    /**
     * The config passed on the first call for a token is kept; configs passed later for that token
     * are ignored.
     */
    public static EventEncryptor getOrCreate(String token, TDConfig config) {
        synchronized (instances) {
            EventEncryptor encryptor = instances.get(token);

            if (encryptor == null) {
                encryptor = new EventEncryptor(config);
                instances.put(token, encryptor);
            }

            return encryptor;
        }
    }

    private boolean isInvalidEncryptor(Encryptor encryptor) {
        return TextUtils.isEmpty(encryptor.getAsymmetricType()) ||
                TextUtils.isEmpty(encryptor.getSymmetricType());
    }
    private boolean isInvalidKey(TDSecreteKey key) {
        return key == null ||
                TextUtils.isEmpty(key.publicKey);
    }

    /**
     * 加密数据
     *
     * @param data 加密的数据
     * @return 加密后的数据
     */
    public JSONObject encrypt(JSONObject data) {
        try {
            if (config == null) {
                return data;
            }

            TDSecreteKey key = config.getSecreteKey();
            if (isInvalidKey(key)) {
                return data;
            }

            // Searches again only when the cached encryptor is null or no longer matches, e.g.
            // after the key's algorithm types change; a failed search sets the cache to null.
            if (!matchesKey(this.encryptor, key)) {
                this.encryptor = findEncryptor(key);
            }

            if (this.encryptor == null) {
                return data;
            }

            String publicKey = key.publicKey;
            // Keys prefixed with "EC:" reach encryptKey without the prefix, e.g. "EC:abc" becomes
            // "abc".
            if (publicKey.startsWith("EC:")) {
                publicKey = publicKey.substring(publicKey.indexOf(":") + 1);
            }
            String secretKey = this.encryptor.encryptKey(publicKey);
            if (TextUtils.isEmpty(secretKey)) {
                return data;
            }

            String payload = this.encryptor.encryptPayload(data.toString());
            if (TextUtils.isEmpty(payload)) {
                return data;
            }

            JSONObject o = new JSONObject();
            o.put("ekey", secretKey);
            o.put("pkv", key.version);
            o.put("payload", payload);

            return o;
        } catch (Exception e) {
        }

        return data;
    }

    Encryptor findEncryptor(TDSecreteKey key) {
        if (!isInvalidKey(key)) {
            for (Encryptor encryptor: this.encryptors) {
                if (encryptor != null && matchesKey(encryptor, key)) {
                    return encryptor;
                }
            }
        }
        return null;
    }

    /**
     * A null encryptor, an invalid key or empty encryptor types fail before the equals calls, so
     * those calls never run on a null or empty encryptor type.
     */
    boolean matchesKey(Encryptor encryptor, TDSecreteKey key) {
        return encryptor != null &&
                !isInvalidKey(key) &&
                !isInvalidEncryptor(encryptor) &&
                encryptor.getAsymmetricType().equals(key.asymmetricEncryption) &&
                encryptor.getSymmetricType().equals(key.symmetricEncryption);
    }
}
