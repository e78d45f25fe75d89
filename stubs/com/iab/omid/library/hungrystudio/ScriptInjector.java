// Stand-in for the IAB Open Measurement script injector: puts the service script in a script tag right
// after the <head> (or <html>) open tag of the ad HTML, or in front of it when it has neither.
package com.iab.omid.library.hungrystudio;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ScriptInjector {
    private static final Pattern HEAD = Pattern.compile("<head[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern HTML = Pattern.compile("<html[^>]*>", Pattern.CASE_INSENSITIVE);

    private ScriptInjector() {
    }

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || scriptContent.isEmpty()) {
            throw new IllegalArgumentException("Script content cannot be empty");
        }
        if (html == null || html.isEmpty()) {
            throw new IllegalArgumentException("HTML cannot be empty");
        }
        String tag = String.format(Locale.ROOT, "<script type=\"text/javascript\">%s</script>", scriptContent);
        for (Pattern p : new Pattern[]{HEAD, HTML}) {
            Matcher m = p.matcher(html);
            if (m.find()) {
                return html.substring(0, m.end()) + tag + html.substring(m.end());
            }
        }
        return tag + html;
    }
}
