/*
 * A report request that takes its Android Context at construction, so buildParams can run.
 */
package app.report;

import android.content.Context;

public class ContextReportRequest extends ReportRequest {
    public ContextReportRequest(Context context){
        setContext(context);
    }
}
