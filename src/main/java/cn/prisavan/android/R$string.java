/*
 * Holds one fixed integer resource identifier as a compile-time constant.
 */
package cn.prisavan.android;

public final class R$string {
    public static final int app_name = 2131886121;

    private R$string() {
    }
}
