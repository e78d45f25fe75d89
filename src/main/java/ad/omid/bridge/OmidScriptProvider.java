package ad.omid.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iab.omid.library.hungrystudio.ScriptInjector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Process-wide holder of the OM SDK script. The nested holder class is initialised on the first
 * getInstance call, which the JVM does exactly once.
 */
public final class OmidScriptProvider {

    private static class InstanceHolder {
        private static final OmidScriptProvider INSTANCE = new OmidScriptProvider();
    }

    private String scriptContent;

    private OmidScriptProvider() {
        // Empty private constructor
    }

    public static OmidScriptProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the OM SDK JavaScript, loading it from assets on first use.
     *
     * @param context The context to access assets.
     * @return The OM SDK JavaScript as a String.
     * @throws Exception If loading the script fails.
     */
    public String getScriptContent(@NonNull Context context) throws Exception {
        // The script is cached only after a successful read. If reading throws, the field stays
        // null and the next call tries again, paying the asset read once more.
        if (scriptContent == null) {
            long startTime = System.currentTimeMillis();
            scriptContent = readScriptFromAssets(context);
            long elapsed = System.currentTimeMillis() - startTime;
            log("OMID JS Service content loaded in " + elapsed + " ms");
        }
        return scriptContent;
    }

    /**
     * Injects the OMID JavaScript into the provided Ad HTML.
     *
     * @param context The context to access assets.
     * @param adHTML Original Ad HTML.
     * @return Modified HTML with OMID injected.
     * @throws OmidException If injection fails.
     */
    public String injectIntoHtml(@NonNull Context context, String adHTML) throws OmidException {
        try {
            String jsService = getScriptContent(context);
            long startTime = System.currentTimeMillis();
            // Script loading and injection share one try, so a failure in either step reaches the
            // caller as the cause of a single OmidException.
            String out = ScriptInjector.injectScriptContentIntoHtml(jsService, adHTML);
            long elapsed = System.currentTimeMillis() - startTime;
            log("OMID JS injected into ad HTML in " + elapsed + " ms");
            return out;
        } catch (Exception ex) {
            throw new OmidException("Failed to inject OMID JavaScript into ad HTML", ex);
        }
    }

    /**
     * Reads the OM SDK JavaScript from the assets folder.
     *
     * @param context The context to access assets.
     * @return The OM SDK JavaScript as a String.
     * @throws OmidException If reading the script fails.
     */
    public String readScriptFromAssets(@NonNull Context context) throws OmidException {
        String fileName = "omsdk-v1.js";
        // readLine drops line terminators, so each line is re-ended with "\n". The result always
        // uses "\n" and always ends with one, whatever the file used.
        StringBuilder fileContent = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                fileContent.append(line).append("\n");
            }
            reader.close();
            return fileContent.toString();
        } catch (IOException ex) {
            throw new OmidException("Failed to load " + fileName + " from assets ", ex);
        }
    }

    private static void log(String message) {
        // Messages are built but not written anywhere.
    }

}
