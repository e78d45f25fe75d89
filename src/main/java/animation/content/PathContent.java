package animation.content;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.content.ShapeData;

/** Content that modifies the shape data of a path. */
public interface PathContent extends Content {
  /**
   * Implementations may return the argument itself when they change nothing.
   */
  ShapeData modifyShape(ShapeData original);
}
