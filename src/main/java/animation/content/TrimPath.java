/*
 * Holds a trim path's start, end and offset animations and registers them with the layer. Any
 * change to them is passed on to every listener added through addListener, such as ShapeContent,
 * which then rebuilds its path. It draws nothing; consumers read the three animations, the hidden
 * flag and the type.
 */
package animation.content;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Trim path content that notifies its listeners whenever its start, end or offset animation
 * changes. It doesn't draw anything.
 */
public class TrimPath implements Content, BaseKeyframeAnimation.AnimationListener {

  private final String name;
  private final boolean hidden;
  private final BaseKeyframeAnimation<?, Float> start;
  private final BaseKeyframeAnimation<?, Float> end;
  private final BaseKeyframeAnimation<?, Float> offset;
  private final ShapeTrimPath.Type type;

  public TrimPath(BaseLayer layer, ShapeTrimPath trimPath) {
    this.name = trimPath.getName();
    this.hidden = trimPath.isHidden();
    this.type = trimPath.getType();
    this.start = trimPath.getStart().createAnimation();
    this.end = trimPath.getEnd().createAnimation();
    this.offset = trimPath.getOffset().createAnimation();

    layer.addAnimation(start);
    layer.addAnimation(end);
    layer.addAnimation(offset);
    start.addUpdateListener(this);
    end.addUpdateListener(this);
    offset.addUpdateListener(this);
  }

  @Override
  public String getName() {
    return name;
  }

  public boolean isHidden() {
    return hidden;
  }

  /**
   * Package-private. ShapeContent compares this with SIMULTANEOUSLY to decide whether to apply the
   * trim.
   */
  ShapeTrimPath.Type getType() {
    return type;
  }

  public BaseKeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public BaseKeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public BaseKeyframeAnimation<?, Float> getOffset() {
    return offset;
  }

  /**
   * Listeners are kept in the order added, and duplicates are not filtered out, so a listener
   * added twice is notified twice.
   */
  void addListener(BaseKeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  @Override
  public void onValueChanged() {
    // Any of the three animations triggers one pass over all listeners.
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
  }

  /**
   * Although declared last, this field is initialised before the constructor body runs, so it
   * exists before any animation can call onValueChanged.
   */
  private final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
}
