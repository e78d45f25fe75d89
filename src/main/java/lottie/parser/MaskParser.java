/*
 * Reads a mask object from Lottie JSON: a mode letter, a path, an opacity and an inverted flag,
 * skipping any other key. Keys that are absent leave the mode, path or opacity null and the
 * inverted flag false when the Mask is built. The composition is used to parse the animated values
 * and to record a warning for intersect masks.
 */
package lottie.parser;

import com.airbnb.lottie.model.content.Mask;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.utils.Logger;
import java.io.IOException;

class MaskParser {

    static Mask parseMask(com.airbnb.lottie.parser.moshi.JsonReader reader, com.airbnb.lottie.LottieComposition composition)
            throws IOException {

        Mask.MaskMode mode = null;
        AnimatablePathValue maskPath = null;
        AnimatableIntegerValue opacity = null;

        boolean inverted = false;
        // beginObject and endObject bracket the loop, so the reader must sit on the mask object
        // and ends just past it.
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "mode" -> mode = toMaskMode(reader, composition);
                case "pt" -> maskPath = AnimatableValueParser.parsePath(reader, composition);
                case "o" -> opacity = AnimatableValueParser.parseInteger(reader, composition);
                case "inv" -> inverted = reader.nextBoolean();
                default -> reader.skipValue();
            }
        }

        reader.endObject();

        return new Mask(mode, maskPath, opacity, inverted);
    }

    private static Mask.MaskMode toMaskMode(com.airbnb.lottie.parser.moshi.JsonReader reader,
            com.airbnb.lottie.LottieComposition composition) throws IOException {

        String key = reader.nextString();

        // Unknown letters are logged and mapped to add. "i" records a warning on the composition
        // and still yields the intersect mode.
        Mask.MaskMode maskMode = switch (key) {
            case "a" -> Mask.MaskMode.MASK_MODE_ADD;
            case "s" -> Mask.MaskMode.MASK_MODE_SUBTRACT;
            case "n" -> Mask.MaskMode.MASK_MODE_NONE;
            case "i" -> {
                composition.addWarning("Animation contains intersect masks. They are not supported but will be treated like add masks.");
                yield Mask.MaskMode.MASK_MODE_INTERSECT;
            }
            default -> {
                Logger.warning("Unknown mask mode " + key + ". Defaulting to Add.");
                yield Mask.MaskMode.MASK_MODE_ADD;
            }
        };
        return maskMode;
    }
}
