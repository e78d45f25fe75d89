/*
 * Runs a device-model-gated experiment that may lower the nice value of the calling thread. The
 * experiment runs only when a stored server switch is on. For a listed model it draws one of six
 * nice values at random and reports the chosen arm as user properties. It persists the draw in
 * MMKV under "glthread_nice2", so the device keeps its arm across launches. -100 serves as the
 * "not assigned / not eligible" value throughout. Callers get the lazily built singleton from
 * getInstance and call checkChangePriority on the thread they want changed.
 */
package org.cocos2dx.javascript.model;

import android.os.Build;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GLThreadPriorityExperiment {

    /**
     * MMKV boolean key; when it is absent, the experiment counts as off.
     */
    public static final String SEVER_SWITCH = "sever_switch";
    private static final String TAG = "GLThreadExperiment";
    private static final String GLTHREAD_NICE = "glthread_nice2";
    private static volatile GLThreadPriorityExperiment instance;
    /**
     * The list holds some repeated models, for example "V2147". That does not affect contains().
     */
    private List<String> models = null;
    private final Random random = new Random();
    /**
     * Arms are drawn with equal probability. 0 leaves the thread priority as it is; the others are
     * passed to setThreadPriority.
     */
    private final List<Integer> niceValues = Arrays.asList(0, -9, -10, -11, -12, -13);

    private GLThreadPriorityExperiment() {
        models = Arrays.asList(
                "SM-A145M", "23028RN4DG", "SM-J320M", "SM-G531H", "vivo 2015", "moto e(7) power",
                "LM-K200", "V2147", "SM-J250F", "RMX3063", "moto e5", "moto e5 (XT1920DL)",
                "vivo 1716", "V2166", "RMX1811", "itel A571L", "vivo 1812", "Moto G (5)", "vivo 1801",
                "Infinix X627", "moto g power (2022)", "SM-A515U", "V2203", "V2147", "Redmi 6A",
                "Redmi S2", "vivo 1716", "CPH1819", "vivo 1808", "SM-A042M", "G40", "SM-A115M", "V1818A",
                "vivo 1906", "SM-A037U", "SM-A205G", "SM-J810M", "SM-J730G", "CPH2349", "SM-A037M",
                "DUB-LX2", "LDN-LX2", "Redmi Y3", "Redmi Note 4", "Redmi 6 Pro", "RMX2189",
                "SM-G610F", "CPH2471",  "V2102", "V2234", "M2006C3MG", "5087Z"
        );
    }

    private boolean checkExperimentEnabled() {
        boolean serverSwitch = VSPUtils.getInstance().getMMKV().getBoolean(SEVER_SWITCH, false);
        return serverSwitch;
    }

    private int getABNice() {
        return niceValues.get(random.nextInt(niceValues.size()));
    }

    /**
     * An already stored value is returned without a new draw or report. A fresh draw is only
     * reported here; checkChangePriority is what stores it. Models not in the list get -100.
     */
    private int getGLThreadPriority() {
        String phoneModel = Build.MODEL;
        if (models.contains(phoneModel)) {
            int glthreadNice = VSPUtils.getInstance().getMMKV().getInt(GLTHREAD_NICE, -100);
            if (glthreadNice == -100) {
                glthreadNice = getABNice();
                uploadGLThreadNice(glthreadNice);
            }
            return glthreadNice;
        }
        return -100;
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static GLThreadPriorityExperiment getInstance() {
        if (instance == null) {
            synchronized (GLThreadPriorityExperiment.class) {
                if (instance == null) {
                    instance = new GLThreadPriorityExperiment();
                }
            }
        }
        return instance;
    }

    public void checkChangePriority() {
        try {
            if (!checkExperimentEnabled()) {
                return;
            }
            int nice = getGLThreadPriority();
            // The range test excludes the -100 sentinel, so ineligible devices change nothing.
            // Drawn values -9 to -13 are applied to the current thread and saved.
            if (nice != 0 && nice > -20 && nice < 19) {
                android.os.Process.setThreadPriority(nice);
                VSPUtils.getInstance().getMMKV().putInt(GLTHREAD_NICE, nice);
            } else if (nice == 0) {
                if (VSPUtils.getInstance().getMMKV().getInt(GLTHREAD_NICE, -100) == -100) {
                    VSPUtils.getInstance().getMMKV().putInt(GLTHREAD_NICE, nice);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps the nice value to an experiment id. -9 to -13 give "1012" to "1016"; 0 or any other
     * value keeps "1011". The id is unique-appended to a list property and also set as the single
     * current property.
     */
    public void uploadGLThreadNice(int nice) {
        String expName = "1011";
        try {
            switch (nice) {
                case -9:
                    expName = "1012";
                    break;
                case -10:
                    expName = "1013";
                    break;
                case -11:
                    expName = "1014";
                    break;
                case -12:
                    expName = "1015";
                    break;
                case -13:
                    expName = "1016";
                    break;
            }
            // The array is parsed from text, so the id becomes a numeric element such as 1012, not
            // a string.
            JSONArray array = new JSONArray("[" + expName + "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_sdk_compat_num_list", array);
            GlDataManager.thinking.user_uniqAppend(jsonObject);

            JSONObject compatNumProperty = new JSONObject();
            compatNumProperty.put("s_sdk_compat_num", expName);
            GlDataManager.thinking.user_set(compatNumProperty);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
