/*
 * Draws a horizontal bar of equal-width colored line segments across the shape's bounds, one
 * segment per entry in the color array, each stroked along the vertical center with the configured
 * stroke width; the setters replace the colors or width used by later draws.
 */
package com.zalmelor.customerapp.common.widgets.smoothprogressbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.Shape;

public class ColorsShape extends Shape {

    private int[] mColors;

    private float mStrokeWidth;

    public ColorsShape(float strokeWidth, int[] colors) {
        mStrokeWidth = strokeWidth;
        mColors = colors;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        int colorsLength = mColors.length;
        // Each color gets 1/n of the width: with 4 colors and width 200 the segments span 0–50,
        // 50–100, 100–150 and 150–200. An empty array draws nothing because the loop body never
        // runs.
        float iw = 1.0f / (float) colorsLength;
        float cp = 0;
        paint.setStrokeWidth(mStrokeWidth);
        int i = 0;
        for (int color : mColors) {
            paint.setColor(color);
            canvas.drawLine(cp * getWidth(), getHeight() / 2, (cp + iw) * getWidth(), getHeight() / 2, paint);
            i++;
            // Each start is recomputed as i * iw rather than summed, so it is a direct multiple of
            // the segment fraction.
            cp = i * iw;
        }
    }

    public int[] getColors() {
        return mColors;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setColors(int[] mColors) {
        this.mColors = mColors;
    }

    public void setStrokeWidth(float mStrokeWidth) {
        this.mStrokeWidth = mStrokeWidth;
    }

}
