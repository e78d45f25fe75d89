/*
 * Supplies a Lottie shape's path, rebuilt from its keyframe animation only when needed and cached
 * in one Path object. Shape animation changes, and changes from the simultaneous trim paths that
 * setContents registers, all clear pathValid and invalidate the drawable. setContents also passes
 * path modifiers found before this content, such as rounded corners, to the shape animation.
 * getPath copies the animated path, sets even-odd fill, applies the trims, and marks the cache
 * valid.
 */
package animation.content;

import android.graphics.Path;

import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ShapeKeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.model.content.ShapePath;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/** Content that provides the path of a shape. */
public class ShapeContent implements AdParamFive, BaseKeyframeAnimation.AnimationListener, AdParamThree {

  private final String name;
  private final boolean hidden;
  private final LottieDrawable drawable;
  private final ShapeKeyframeAnimation shape;
  private final Path path = new Path();
  private final TrimPathHelper trimPaths = new TrimPathHelper();


  /**
   * When false, the next getPath call rebuilds the path instead of returning the cached one.
   */
  private boolean pathValid;

  public ShapeContent(LottieDrawable drawable, BaseLayer layer, ShapePath shape) {
    this.name = shape.getName();
    this.hidden = shape.isHidden();
    this.drawable = drawable;
    this.shape = shape.getShapePath().createAnimation();
    layer.addAnimation(this.shape);
    this.shape.addUpdateListener(this);
  }

  private void invalidatePath() {
    pathValid = false;
    drawable.invalidateSelf();
  }


  @Override
  public void onValueChanged() {
    invalidatePath();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    List<PathContent> pathContents = null;
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      // Only trim paths of type SIMULTANEOUSLY are applied here. TrimPath does not implement
      // PathContent, so trim paths of other types are skipped entirely.
      if (content instanceof TrimPath
          && ((TrimPath) content).getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
        TrimPath trimPath = (TrimPath) content;
        trimPaths.addTrimPath(trimPath);
        // Registering this content lets trim start, end and offset changes invalidate the cached
        // path.
        trimPath.addListener(this);
      } else if (content instanceof PathContent) {
        if (pathContents == null) {
          pathContents = new ArrayList<>();
        }
        pathContents.add((PathContent) content);
      }
    }
    // With no modifiers found, null is passed rather than an empty list.
    shape.setShapeModifiers(pathContents);
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    // When a value callback is set, the cache is bypassed and the path is rebuilt on every call.
    if (pathValid && !shape.hasValueCallback()) {
      return path;
    }
    path.reset();

    // A hidden shape yields an empty path, and that empty path is cached as valid.
    if (hidden) {
      pathValid = true;
      return path;
    }

    Path p = shape.getValue();
    // A null animated path leaves pathValid false, so the next call tries to rebuild again.
    if (p == null) {
      return path;
    }

    path.set(p);
    path.setFillType(Path.FillType.EVEN_ODD);
    trimPaths.apply(path);
    pathValid = true;
    return path;
  }

  @Override
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    // Only the PATH property is handled here; any other property is ignored.
    if (property == LottieProperty.PATH) {
      shape.setValueCallback((LottieValueCallback<Path>) callback);
    }
  }

  @Override
  public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }
}
