package animation.content;

import animation.keyframe.KeyframeAnimation;
import model.content.ShapeTrimPath;
import model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Trim path content that notifies its listeners whenever its start, end or offset animation
 * changes. It doesn't draw anything.
 */
public class TrimPath implements Content, KeyframeAnimation.AnimationListener {

  private final String name;
  private final boolean hidden;
  private final KeyframeAnimation<?, Float> start;
  private final KeyframeAnimation<?, Float> end;
  private final KeyframeAnimation<?, Float> offset;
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

  public boolean isHidden() {
    return hidden;
  }

  /**
   * ShapeContent uses this to pick only the trim paths that apply simultaneously.
   */
  ShapeTrimPath.Type getType() {
    return type;
  }

  public KeyframeAnimation<?, Float> getStart() {
    return start;
  }

  public KeyframeAnimation<?, Float> getEnd() {
    return end;
  }

  public KeyframeAnimation<?, Float> getOffset() {
    return offset;
  }

  /**
   * Listeners are only ever added, never removed.
   */
  void addListener(KeyframeAnimation.AnimationListener listener) {
    listeners.add(listener);
  }

  /**
   * Start, end and offset each call this, so a frame that moves all three notifies every listener
   * three times.
   */
  @Override
  public void onValueChanged() {
    for (int i = 0; i < listeners.size(); i++) {
      listeners.get(i).onValueChanged();
    }
  }

  /**
   * A trim path takes nothing from its sibling contents.
   */
  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
  }

  private final List<KeyframeAnimation.AnimationListener> listeners = new ArrayList<>();
}
