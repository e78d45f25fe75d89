/*
 * Volatile, so a single write is seen by every thread that reads it.
 */
package gametext;

/**
 * The "vid" the server sent with the game's info, kept for the rest of the process.
 */
public class DefaultTextHolder {
    public static volatile String defaultText = "";
}
