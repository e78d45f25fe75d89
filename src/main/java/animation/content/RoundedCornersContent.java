/*
 * Rounds the sharp corners of a Lottie shape using an animated corner radius. The constructor
 * registers the radius animation with the layer and listens to it, so each radius change
 * invalidates the drawable and leads to a redraw. modifyShape calls prepareShape to size an output
 * buffer, then walks the input vertices in order and fills that buffer through the running index
 * rindex. The buffer is one cached ShapeData that is reused whenever the output size is unchanged,
 * so each result is overwritten by the next call.
 */
package animation.content;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.CubicCurveData;
import com.airbnb.lottie.model.content.RoundedCorners;
import com.airbnb.lottie.model.content.ShapeData;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornersContent implements PathContent, BaseKeyframeAnimation.AnimationListener {
  private final LottieDrawable lottieDrawable;
  private final String name;
  private final BaseKeyframeAnimation<Float, Float> cornerRadius;

  @Nullable private ShapeData roundedShape;

  public RoundedCornersContent(
      LottieDrawable lottieDrawable, BaseLayer layer, RoundedCorners roundedCorners) {
    this.lottieDrawable = lottieDrawable;
    name = roundedCorners.getName();
    cornerRadius = roundedCorners.getCornerRadius().createAnimation();
    layer.addAnimation(cornerRadius);
    cornerRadius.addUpdateListener(this);
  }

  @Override
  public void onValueChanged() {
    lottieDrawable.invalidateSelf();
  }

  @Override
  public String getName() {
    return name;
  }

  /**
   * Neighbouring contents are ignored; the result depends only on the shape passed to modifyShape
   * and the current radius.
   */
  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {}

  @Override
  public ShapeData modifyShape(ShapeData original) {
    List<CubicCurveData> vertices = original.getCurves();
    // A shape with two or fewer curves, or a zero radius, is returned as the same object, not as a
    // copy.
    if (vertices.size() <= 2) {
      return original;
    }
    float radius = cornerRadius.getValue();
    if (radius == 0f) {
      return original;
    }

    ShapeData result = prepareShape(original);
    // The start point is copied first. It is replaced below only when vertex 0 of the shape gets
    // rounded.
    result.setInitialPoint(original.getInitialPoint().x, original.getInitialPoint().y);

    List<CubicCurveData> resultVertices = result.getCurves();
    boolean closed = original.isClosed();

    int rindex = 0;
    for (int i = 0; i < vertices.size(); i++) {
      CubicCurveData vertex = vertices.get(i);
      // floorMod wraps negative indices to the end of the list. With 5 curves and i = 0, the
      // previous curve is index 4 and the one two back is index 3.
      CubicCurveData previousVertex = vertices.get(floorMod(i - 1, vertices.size()));
      CubicCurveData twoVerticesBack = vertices.get(floorMod(i - 2, vertices.size()));
      // For an open path, vertex 0 is the initial point rather than the end of the last curve,
      // since an open path does not wrap around.
      PointF currentVertex = i == 0 && !closed ? original.getInitialPoint() : previousVertex.getVertex();
      PointF previousInVertex = i == 0 && !closed ? currentVertex : previousVertex.getControlPoint2();
      PointF currentInVertex = vertex.getControlPoint1();
      PointF previousOutVertex = twoVerticesBack.getVertex();
      PointF currentOutVertex = vertex.getVertex();
      // On an open path the first and last vertices are endpoints, and they are always copied
      // rather than rounded.
      boolean isFirst = !original.isClosed() && (i == 0 || i == vertices.size() - 1);

      // Only a sharp corner is rounded, meaning one whose in and out control points both coincide
      // with the vertex. This test must match the one in prepareShape, or the buffer size and the
      // number of slots written will disagree.
      if (!previousInVertex.equals(currentVertex)
          || !currentInVertex.equals(currentVertex)
          || isFirst) {
        // This path is not rounded. Just copy it directly

        CubicCurveData resultLastVertex = resultVertices.get(floorMod(rindex - 1, resultVertices.size()));
        // A copied vertex uses one slot. The previous slot takes the original end point and
        // out-control, and this slot takes the in-control. At rindex 0 the previous slot wraps to
        // the last one.
        CubicCurveData resultVertex = resultVertices.get(rindex);
        resultLastVertex.setControlPoint2(previousVertex.getControlPoint2().x, previousVertex.getControlPoint2().y);
        resultLastVertex.setVertex(previousVertex.getVertex().x, previousVertex.getVertex().y);
        resultVertex.setControlPoint1(vertex.getControlPoint1().x, vertex.getControlPoint1().y);

        rindex++;
        continue;
      }

      float distToPreviousOutVertex =
          (float) Math.hypot(currentVertex.x - previousOutVertex.x, currentVertex.y - previousOutVertex.y);
      float distToCurrentOutVertex =
          (float) Math.hypot(currentOutVertex.x - currentVertex.x, currentOutVertex.y - currentVertex.y);

      // Each rounded point is placed a fraction of the way along its edge, capped at half the edge
      // so two corners sharing an edge cannot cross. With radius 10 and a 40-long edge the
      // fraction is 0.25, giving 10 units. With a 15-long edge, 0.667 is capped to 0.5, giving 7.5
      // units.
      float roundedCornerBackDist = Math.min(radius / distToPreviousOutVertex, 0.5f);
      float roundedCornerForwardDist = Math.min(radius / distToCurrentOutVertex, 0.5f);

      float lastRoundedPointX = currentVertex.x + ((previousOutVertex.x - currentVertex.x) * roundedCornerBackDist);
      float lastRoundedPointY = currentVertex.y + ((previousOutVertex.y - currentVertex.y) * roundedCornerBackDist);
      float nextRoundedPointX = currentVertex.x + ((currentOutVertex.x - currentVertex.x) * roundedCornerForwardDist);
      float nextRoundedPointY = currentVertex.y + ((currentOutVertex.y - currentVertex.y) * roundedCornerForwardDist);

      // Each control point lies 0.5519 of the way from its rounded point toward the original
      // corner. For a rounded point 10 units from the corner, the control point sits 4.481 units
      // from the corner.
      float lastCurveControlPointLastX = lastRoundedPointX - ((lastRoundedPointX - currentVertex.x) * 0.5519f);
      float lastCurveControlPointLastY = lastRoundedPointY - ((lastRoundedPointY - currentVertex.y) * 0.5519f);
      float nextCurveControlPointLastX = nextRoundedPointX - ((nextRoundedPointX - currentVertex.x) * 0.5519f);
      float nextCurveControlPointLastY = nextRoundedPointY - ((nextRoundedPointY - currentVertex.y) * 0.5519f);

      CubicCurveData resultLastVertex = resultVertices.get(floorMod(rindex - 1, resultVertices.size()));
      CubicCurveData resultVertex = resultVertices.get(rindex);
      CubicCurveData resultNextVertex;

      // Last rounded point
      resultLastVertex.setControlPoint2(lastRoundedPointX, lastRoundedPointY);
      // The previous slot now ends at the rounded point before the corner. Its out-control equals
      // that point, so the incoming edge stays straight.
      resultLastVertex.setVertex(lastRoundedPointX, lastRoundedPointY);
      // On a closed path, rounding vertex 0 moves the path's start onto the arc instead of the
      // removed corner.
      if (i == 0) {
        result.setInitialPoint(lastRoundedPointX, lastRoundedPointY);
      }
      // Last rounded point in
      resultVertex.setControlPoint1(lastCurveControlPointLastX, lastCurveControlPointLastY);
      rindex++;
      // prepareShape gave this corner two slots, so this index stays inside the buffer. The
      // current slot holds the arc, and the next slot's in-control leaves the arc's end straight.
      resultNextVertex = resultVertices.get(rindex);
      // Last rounded point out
      resultVertex.setControlPoint2(nextCurveControlPointLastX, nextCurveControlPointLastY);
      // Next rounded point in
      resultVertex.setVertex(nextRoundedPointX, nextRoundedPointY);
      resultNextVertex.setControlPoint1(nextRoundedPointX, nextRoundedPointY);

      rindex++;
    }
    return result;
  }

  /**
   * Division that rounds toward negative infinity. For floorDiv(-1, 5), plain division gives 0;
   * the signs differ and 0 * 5 is not -1, so the result is -1. Then floorMod(-1, 5) = -1 + 5 = 4.
   */
  private static int floorDiv(int x, int y) {
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  private static int floorMod(int a, int b) {
    return a - floorDiv(a, b) * b;
  }

  @NonNull
  private ShapeData prepareShape(ShapeData original) {
    List<CubicCurveData> vertices = original.getCurves();
    boolean closed = original.isClosed();
    int rvcount = 0;
    // The direction of this loop does not affect the count; only the per-vertex test must match
    // the one in modifyShape.
    for (int i = vertices.size() - 1; i >= 0; i--) {
      CubicCurveData vertex = vertices.get(i);
      CubicCurveData previousVertex = vertices.get(floorMod(i - 1, vertices.size()));
      PointF currentVertex = i == 0 && !closed ? original.getInitialPoint() : previousVertex.getVertex();
      PointF previousInVertex = i == 0 && !closed ? currentVertex : previousVertex.getControlPoint2();
      PointF currentInVertex = vertex.getControlPoint1();
      boolean isFirst = !original.isClosed() && (i == 0 || i == vertices.size() - 1);

      if (previousInVertex.equals(currentVertex)
          && currentInVertex.equals(currentVertex)
          && !isFirst) {
        // A rounded corner is replaced by two vertices
        rvcount += 2;
      } else {
        rvcount++;
      }
    }
    // A new buffer is allocated only when the slot count changes. A new one gets a zero start
    // point and is marked open, and the closed flag is set again on every call.
    if (roundedShape == null || roundedShape.getCurves().size() != rvcount) {
      List<CubicCurveData> newVertices = new ArrayList<>(rvcount);
      for (int i = 0; i < rvcount; i++) {
        newVertices.add(new CubicCurveData());
      }
      roundedShape = new ShapeData(new PointF(), false, newVertices);
    }

    roundedShape.setClosed(closed);
    return roundedShape;
  }

  /**
   * Exposes the same animation instance that the constructor registered with the layer and listens
   * to.
   */
  public BaseKeyframeAnimation<Float, Float> getCornerRadius() {
    return cornerRadius;
  }
}
