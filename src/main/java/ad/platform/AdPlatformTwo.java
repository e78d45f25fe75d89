package ad.platform;

/**
 * Platform "2": no settings of its own.
 */
public class AdPlatformTwo extends AdPlatformBase {
}
