package report;

/**
 * Report session of one interstitial manager, held by the manager.
 */
public class AdReportSession {
}
