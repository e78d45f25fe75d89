/*
 * Frame layout whose height, when ratio is positive, is its width multiplied by ratio, so children
 * are measured inside a box of fixed proportion. The ratio comes from the RectFrame styled
 * attribute and can be changed later with setRatio. A ratio of zero or less falls back to ordinary
 * FrameLayout measuring.
 */
package com.hs.adx.hella.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;

public class RectFrameLayout extends FrameLayout {
    // 宽高比
    private float ratio =  0.5235602f;

    public RectFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * 读取参数
     *
     * @param attrs 属性
     */
    private void readAttributes(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RectFrame);
        if (typedArray != null) {
            // Index 0 of RectFrame is read with 0.4 as its default, so the field's initial value
            // is replaced whenever the array is obtained.
            ratio = typedArray.getFloat(0, 0.4f);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 控制宽高比
        // 比例不大于0时使用默认测量
        if (ratio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width spec size of 1080 with a ratio of 0.4 gives a height of 432; the
        // int cast drops any fraction.
        int heightSize = (int) (MeasureSpec.getSize(widthMeasureSpec) * ratio);
        int widthMode = MeasureSpec.EXACTLY;
        int heightMode = MeasureSpec.EXACTLY;
        int measuredWidth = 0;
        // Both specs are forced to EXACTLY, whatever mode the parent passed, so children are
        // measured against the full width and the derived height.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            // Gone children are skipped unless the layout is set to consider
            // them.
            if (this.getConsiderGoneChildrenWhenMeasuring() || child.getVisibility() != View.GONE) {
                this.measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                measuredWidth = Math.max(measuredWidth, child.getMeasuredWidth());
            }
        }

        Rect foregroundPadding = new Rect();
        if (this.getForeground() != null) {
            this.getForeground().getPadding(foregroundPadding);
        }
        // The widest child plus the view's padding and the foreground's padding, but never less
        // than the suggested minimum width.
        int maxWidth = Math.max(measuredWidth + this.getPaddingLeft() + this.getPaddingRight()
                + foregroundPadding.left + foregroundPadding.right, this.getSuggestedMinimumWidth());
        Drawable drawable = this.getForeground();
        // resolveSize against an EXACTLY spec returns the spec size, so resolvedWidth ends up
        // equal to widthSize here.
        int resolvedWidth = resolveSize(drawable != null ? Math.max(maxWidth, drawable.getMinimumWidth()) : maxWidth,
                widthMeasureSpec);

        // The height is computed again from the resolved width, so the stored dimensions keep the
        // proportion.
        this.setMeasuredDimension(resolvedWidth, (int) (resolvedWidth * ratio));
    }


    public void setRatio(float ratio) {
        // A relayout is requested only when the value changes; a new ratio of zero or less
        // switches to default measuring on the next pass.
        if (this.ratio != ratio) {

            this.ratio = ratio;
            requestLayout();
        }
    }
}
