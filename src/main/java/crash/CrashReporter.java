package crash;

import android.os.Looper;
import android.text.TextUtils;

import app.monitor2.DefaultMonitor;
import app.task.ApmManager;
import apm.storage.ApmStorageManager;
import apm2.ActivityStartReporter;
import util.ApmLogger;
import util.AppInfo;
import util.ReportExtras;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Default uncaught-exception handler. It stores each crash, counts crashes per localized message
 * and, for main-thread crashes, re-enters the main looper so the app keeps running. A crash it
 * does not recover goes on to the previously installed default handler.
 */
public class CrashReporter extends DefaultMonitor {
    /**
     * Maps a message to whether its latest crash came from the main thread.
     */
    private final Map<String, Boolean> mainThreadMessages = new ConcurrentHashMap<>();
    /**
     * Crash counts keyed by localized message. The 5 here and in shouldReport line up, so
     * onRepeatedCrash always receives false.
     */
    private final Map<String, Integer> messageCounts = new ConcurrentHashMap<>();
    private boolean crashing = false;
    private Thread.UncaughtExceptionHandler previousHandler;
    private volatile boolean processNeedToKill = false;

    public CrashReporter(String name) {
        super(name);

    }

    private void handleUncaught(Thread thread, Throwable throwable) {
        // When disabled, clears stopRequested so a later install call can set the handler again,
        // and passes the crash on to the previous handler.
        if(!isEnabled()) {
            stopRequested = false;
            passOn(thread, throwable);
            return;
        }

        try {
            // Stored before the count update, so the report's "cc" reflects earlier occurrences
            // only.
            reportCrash(thread, throwable);

            // A crash with an empty message is only stored: there is no listener call, no count
            // and no looper re-entry; on the main thread it goes on to the previous handler.
            if (throwable != null && !TextUtils.isEmpty(throwable.getLocalizedMessage())) {
                if (ApmManager.getInstance().getConfig().onUncaughtCrashListener != null) {
                    ApmManager.getInstance().getConfig().onUncaughtCrashListener.uncaughtException(thread, throwable);
                }
                if (thread == Looper.getMainLooper().getThread()) {
                    mainThreadMessages.put(throwable.getLocalizedMessage(), true);
                    // Ignored main-thread crashes are not counted and do not re-enter the looper.
                    if (ThrowableUtils.shouldIgnore(throwable)
                            && ApmManager.getInstance().getConfig().onUncaughtCrashListener != null) {
                        processNeedToKill = true;
                        ApmManager.getInstance().getConfig().onUncaughtCrashListener.onIgnoredCrash(thread, throwable, shouldReport(throwable.getLocalizedMessage()));
                        return;
                    }
                } else {
                    mainThreadMessages.put(throwable.getLocalizedMessage(), false);
                }

                Integer previous = messageCounts.get(throwable.getLocalizedMessage());
                if (previous == null) {
                    previous = 0;
                }
                // Example: the fifth crash with one message sets the count to 5 and fires
                // onRepeatedCrash. From then on shouldReport gives false.
                messageCounts.put(throwable.getLocalizedMessage(), ++previous);
                if (previous >= 5) {
                    if (ApmManager.getInstance().getConfig().onUncaughtCrashListener != null) {
                        ApmManager.getInstance().getConfig().onUncaughtCrashListener.onRepeatedCrash(thread, throwable, shouldReport((throwable.getLocalizedMessage())));
                    }
                }
                if (ApmManager.getInstance().getConfig().onUncaughtCrashListener != null) {
                    ApmManager.getInstance().getConfig().onUncaughtCrashListener.onCrash(thread, throwable, shouldReport((throwable.getLocalizedMessage())));
                    if (thread == Looper.getMainLooper().getThread()) {
                        crashing = true;
                    }
                }

                // Resumes message processing on the main thread inside this handler instead of
                // letting that thread end.
                if(thread == Looper.getMainLooper().getThread()) {
                    loopMainLooper();
                }
            } else if (thread == Looper.getMainLooper().getThread()) {
                passOn(thread, throwable);
            }
        } catch (Throwable t) {
            // Any failure in reporting or in listener code is swallowed so the handler itself
            // never throws.
            t.toString(); // ignore this exception
        }
    }

    /**
     * True while fewer than 5 crashes are counted for the key; an unknown key counts as 0.
     */
    private boolean shouldReport(String crashKey) {
        Integer previous = messageCounts.get(crashKey);
        if (previous == null) {
            previous = 0;
        }
        if(previous < 5) {
            return true;
        }
        return false;
    }

    /**
     * Each crash caught here calls handleUncaught, which loops again (unless the crash needs the
     * process killed), so every recovered main-thread crash leaves more frames on the stack. When
     * disabled, the exception goes on to the previous handler and the method returns.
     */
    private void loopMainLooper() {
        try {
            Looper.loop();
        } catch (Throwable e) {
            if(!isEnabled()) {
                passOn(Looper.getMainLooper().getThread(), e);
                return;
            }

            handleUncaught(Looper.getMainLooper().getThread(), e);
            if (processNeedToKill) return;
            loopMainLooper();
        }
    }

    private void passOn(Thread thread, Throwable throwable) {
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void reportCrash(Thread thread, Throwable throwable) {
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty message gives count 1. Otherwise the stored count is used; it is null on a
            // first occurrence, in which case put leaves "cc" out.
            Integer count = 1;
            if (!TextUtils.isEmpty(throwable.getLocalizedMessage())) {
                count = messageCounts.get(throwable.getLocalizedMessage());
            }

            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            String crmsg = stringWriter.toString();

            long currentTime = System.currentTimeMillis();
            jsonObject.put("tn", "uncaughtcrash");
            jsonObject.put("pn", AppInfo.getPackageName());
            jsonObject.put("stack", crmsg);
            jsonObject.put("thd", thread.getName());
            jsonObject.put("main", thread == Looper.getMainLooper().getThread());
            jsonObject.put("cc", count);
            jsonObject.put("rt", currentTime);
            // Example: rt 1,060,000 with appStartTime 1,000,000 gives app_rt 60,000.
            jsonObject.put("app_rt", currentTime - ActivityStartReporter.appStartTime);
            ReportExtras.addCommonFields(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSON error the partly filled object is still stored.
        ApmStorageManager.getInstance().insertDataRealTime(jsonObject.toString());
    }

    public void install() {
        if(!isEnabled()) {
            return;
        }

        // stopRequested also acts as the installed flag: only the first enabled call sets the
        // handler.
        if(stopRequested) return;
        stopRequested = true;

        if (previousHandler == null) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handleUncaught(thread, throwable));
    }

    @Override
    public void start() {
        if(!isEnabled()) return;

        // Without a listener the monitor is not started, and only a debug line is logged.
        if (ApmManager.getInstance().getConfig().onUncaughtCrashListener == null) {
            ApmLogger.d("AthenaAPM_debug","UncaughtExceptionTask","onUncaughtCrashListener is null");
            return;
        }

        super.start();
    }
}
