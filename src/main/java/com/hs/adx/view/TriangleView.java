/*
 * Custom view that fills a downward-pointing triangle spanning its whole width and height, in a
 * resource color that setColor can replace.
 */
package com.hs.adx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.hs.ads.R;

public class TriangleView extends View {

    private Paint paint;
    private Path path;

    public TriangleView(Context context) {
        super(context);
        initPaint();
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.hs_color_install_pop_window));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Reused on every draw instead of being allocated in onDraw.
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // 定义三角形的三个顶点
        path.reset();
        path.moveTo(0, 0); // 左边点
        path.lineTo(width, 0); // 右边点
        // Apex at the bottom centre; for a 40x20 view it is at (20,20).
        path.lineTo(width / 2f, height); // 底部点
        path.close();

        // 绘制三角形
        canvas.drawPath(path, paint);
    }

    public void setColor(int colorValue) {
        paint.setColor(colorValue);
        // Forces a redraw so the new color appears.
        invalidate(); // 更新视图
    }
}
