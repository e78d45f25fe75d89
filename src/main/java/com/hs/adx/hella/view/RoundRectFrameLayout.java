/*
 * Frame layout that keeps RectFrameLayout's proportional measuring and draws its children with
 * each corner rounded by its own radius. dispatchDraw draws the children into an offscreen layer.
 * It then fills the area outside each corner's quarter circle with a DST_OUT paint, which erases
 * those pixels, and finally composites the layer back. Radii come from the RoundFrameLayout
 * attributes and default to the 4dp dimension, and setRoundRadius sets all four at once. A radius
 * of zero or less leaves that corner square.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;

public class RoundRectFrameLayout extends RectFrameLayout {
    /**
     * Radii are in pixels; they are set in the constructor and changed only by setRoundRadius.
     */
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    private Paint clipPaint;
    private Paint xferPaint;

    public RoundRectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            //自定义属性attr配置的地方
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundFrameLayout);

            // Each corner falls back in turn: its own attribute, then the shared radius attribute,
            // then the 4dp dimension.
            float defaultRadius = typedArray.getDimension(R.styleable.RoundFrameLayout_radius,
                    getResources().getDimensionPixelSize(R.dimen.hs_common_dimens_4dp));

            topLeftRadius = typedArray.getDimension(R.styleable
                    .RoundFrameLayout_topLeftRadius, defaultRadius);
            topRightRadius = typedArray.getDimension(R.styleable
                    .RoundFrameLayout_topRightRadius, defaultRadius);
            bottomLeftRadius = typedArray.getDimension(R.styleable
                    .RoundFrameLayout_bottomLeftRadius, defaultRadius);
            bottomRightRadius = typedArray.getDimension(R.styleable
                    .RoundFrameLayout_bottomRightRadius, defaultRadius);

            typedArray.recycle();
        }else{
            // Without attributes every corner gets the 4dp dimension.
            float dp4 = context.getResources().getDimensionPixelSize(R.dimen.hs_common_dimens_4dp);
            topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = dp4;
        }
        initPaints();
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();

            Path path = new Path();
            // With height 100 and radius 8, the path runs from (0,92) down to the corner (0,100)
            // and right to (8,100). It then arcs through the oval (0,84,16,100) from 90 to 180
            // degrees back to (0,92), enclosing only the sliver outside the curve.
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);

            RectF rectF = new RectF(0, height - 2 * bottomLeftRadius, 2 * bottomLeftRadius, height);
            path.arcTo(rectF, 90, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);

            // The oval touches the bottom and right edges, and sweeping from 0 degrees (its right
            // point) to 90 degrees (its bottom point) returns to the start, so the fill covers
            // only the corner outside the arc.
            RectF rectF = new RectF(width - 2 * bottomRightRadius, height - 2 * bottomRightRadius,
                    width, height);
            path.arcTo(rectF, 0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);

            RectF rectF = new RectF(0, 0, 2 * topLeftRadius, 2 * topLeftRadius);
            // A negative sweep runs from the oval's top point at -90 degrees back to its left
            // point at 180, ending where the path began at (0, radius).
            path.arcTo(rectF, -90, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();

            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);

            RectF rectF = new RectF(width - 2 * topRightRadius, 0, width, 2 * topRightRadius);
            // The sweep runs from the oval's right point (width, radius) back to its top point
            // (width - radius, 0), closing the corner sliver.
            path.arcTo(rectF, 0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void initPaints() {
        // Drawing for this view is forced into a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clipPaint = new Paint();
        clipPaint.setColor(Color.WHITE);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        // DST_OUT removes destination pixels wherever this paint covers; the white colour only
        // supplies coverage and never shows.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        xferPaint = new Paint();
        // The layer paint has no transfer mode, so the layer is composited back normally on
        // restore.
        xferPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Order matters here: the children must already be in the layer before the corners are
        // erased, and restore then composites the result.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                xferPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    /**
     * 设置圆角半径
     */
    public void setRoundRadius(float radius) {
        // Only a redraw is requested, because the radii do not affect measured size.
        topLeftRadius = topRightRadius = bottomLeftRadius = bottomRightRadius = radius;
        invalidate();
    }
}
