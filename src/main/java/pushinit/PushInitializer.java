package pushinit;

/**
 * Run by AppActivity once push is switched on by the config, after PushConfigManager and
 * PushScheduler have started. The push set-up itself is theirs, so nothing is left to do here.
 */
public class PushInitializer {

    public static void init() {
    }
}
