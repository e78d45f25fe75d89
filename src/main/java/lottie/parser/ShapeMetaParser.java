/*
 * Reads a name, a type id and a hidden flag from the fields of an object whose opening the caller
 * has already consumed. It stops at the object's end without closing it, leaving absent fields
 * null or false.
 */
package lottie.parser;

import content.ShapeMeta;
import java.io.IOException;

class ShapeMetaParser {

    /**
     * Order matters: selectName returns the position in this list, and the switch cases 0, 1 and 2
     * rely on it.
     */
    private static final com.airbnb.lottie.parser.moshi.JsonReader.Options KEYS = com.airbnb.lottie.parser.moshi.JsonReader.Options.of("nm" /* NAME */, "mm", "hd" /* HIDDEN */);

    static ShapeMeta parseShapeMeta(com.airbnb.lottie.parser.moshi.JsonReader reader) throws IOException {
        String name = null;
        ShapeMeta.ShapeMetaType shapeMetaType = null;
        boolean hidden = false;

        while (reader.hasNext()) {
            switch (reader.selectName(KEYS)) {
                case 0:
                    name = reader.nextString();
                    break;
                case 1:
                    shapeMetaType = ShapeMeta.ShapeMetaType.forId(reader.nextInt());
                    break;
                case 2:
                    hidden = reader.nextBoolean();
                    break;
                // selectName does not consume a name it cannot match, so that name is skipped
                // along with its value.
                default:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        return new ShapeMeta(name, shapeMetaType, hidden);
    }
}
