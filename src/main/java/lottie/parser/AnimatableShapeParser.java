/*
 * Parses one animatable shape value from Lottie JSON and wraps the resulting keyframe in an
 * AnimatableShapeContent.
 */
package lottie.parser;

import com.airbnb.lottie.value.Keyframe;
import utils.ValueParsers;
import animation.AnimatableShapeContent;
import java.io.IOException;

class AnimatableShapeParser {
    static AnimatableShapeContent parseAnimatableShape(
            com.airbnb.lottie.parser.moshi.JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {

        // peek does not consume the token. It only tells KeyframeParser whether the value starts
        // as an object.
        boolean isObject = reader.peek() == com.airbnb.lottie.parser.moshi.JsonReader.Token.BEGIN_OBJECT;
        Keyframe shapeKeyframe;

        shapeKeyframe =
                KeyframeParser.parse(reader, composition, ValueParsers.scale(), ShapeValueParser.INSTANCE, isObject, false);

        return new AnimatableShapeContent(composition, shapeKeyframe);

    }
}
