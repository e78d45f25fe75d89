/*
 * Draws a Lottie shape stroke. The base class receives cap, join, miter limit, opacity, width and
 * dash settings from the stroke. This class adds the animated stroke colour and an optional
 * colour-filter override set through a value callback, and draws nothing when hidden. Each
 * animation it creates notifies this object on change and is registered with the layer.
 */
package animation.content;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import androidx.annotation.Nullable;

import com.airbnb.lottie.value.LottieValueCallback;
import com.airbnb.lottie.animation.keyframe.IntegerKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.ValueCallbackKeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

/** A stroke content implementation. */
public class StrokeContent extends BaseStrokeContent {

  private final String name;
  private final BaseLayer layer;
  private final boolean hidden;
  /**
   * Despite the name, this holds the stroke colour animation created from stroke.getColor(). Its
   * value becomes the paint colour on each draw.
   */
  private final BaseKeyframeAnimation<Integer, Integer> opacityAnimation;

  @Nullable private BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public StrokeContent(LottieDrawable drawable, BaseLayer layer, ShapeStroke stroke) {
    super(
        drawable,
        layer,
        stroke.getCapType().toPaintCap(),
        stroke.getJoinType().toPaintJoin(),
        stroke.getMiterLimit(),
        stroke.getOpacity(),
        stroke.getWidth(),
        stroke.getLineDashPattern(),
        stroke.getDashOffset());
    this.layer = layer;
    this.name = stroke.getName();
    this.hidden = stroke.isHidden();

    opacityAnimation = stroke.getColor().createAnimation();
    opacityAnimation.addUpdateListener(this);
    layer.addAnimation(opacityAnimation);
  }

  @Override
  public <T> void addValueCallback(T property, @Nullable LottieValueCallback<T> callback) {
    // The base class handles its own properties first; only stroke colour and colour filter are
    // handled below.
    super.addValueCallback(property, callback);
    if (property == LottieProperty.STROKE_COLOR) {
      opacityAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      // The old filter animation is removed from the layer before being replaced, so the layer
      // stops updating it. A null callback clears the override.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((LottieValueCallback<ColorFilter>) callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    if (hidden) {
      return;
    }

    // Colour and filter are set on the paint before super.draw, so the base drawing uses them.
    // With no filter animation, the paint's current filter is left unchanged.
    paint.setColor(((IntegerKeyframeAnimation) opacityAnimation).getIntValue());
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, parentAlpha);
  }
}
