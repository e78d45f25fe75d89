/*
 * Immutable holder of one script's three strings, set once in the constructor and read through
 * getters. Nothing is checked, so any of them may be null.
 */
package ad.omid.bridge;

/**
 * One verification script of an ad (from its VAST verification): the script URL, the vendor key
 * and the vendor's parameters. AdSessionFactory turns each into an OMID VerificationScriptResource.
 */
public class OmidVerificationScript {

    private final String verificationParameters;
    private final String vendorKey;
    private final String javaScriptResource;

    /**
     * Takes the parameters first and the script resource last, and callers must keep this order
     * because all three are Strings.
     */
    public OmidVerificationScript(String verificationParameters, String vendorKey, String javaScriptResource) {
        this.verificationParameters = verificationParameters;
        this.vendorKey = vendorKey;
        this.javaScriptResource = javaScriptResource;
    }

    public String getVerificationParameters() {
        return verificationParameters;
    }

    public String getVendorKey() {
        return vendorKey;
    }

    public String getJavaScriptResource() {
        return javaScriptResource;
    }
}
