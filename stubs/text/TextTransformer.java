// Stand-in for an outside string-transform library (its rule can't be known here): transform hands
// its input back unchanged.
package text;

public class TextTransformer {
    public static String transform(String source) {
        return source;
    }
}
