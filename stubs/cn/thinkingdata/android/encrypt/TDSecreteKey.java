package cn.thinkingdata.android.encrypt;

/** Stand-in for ThinkingData's event-encryption key (its SDK is not served here): the key and the ciphers it names. */
public class TDSecreteKey {
    public String publicKey;
    public int version;
    public String symmetricEncryption;
    public String asymmetricEncryption;
}
