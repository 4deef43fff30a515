/*
 * A Drawable that fills and/or strokes a rectangle whose four corners can each have their own
 * radius. The outline Path is rebuilt only in setBounds, so draw uses whatever outline the last
 * bounds, radii and stroke width produced.
 */
package com.quavirel.tchat.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

    /**
     * One Paint is reused for both the fill and the stroke by switching its colour and style.
     */
    private final Paint paint;
    /**
     * When true, setBounds shrinks the outline by half the stroke width so the stroke stays inside
     * the bounds.
     */
    private final boolean stroke;
    private Path path;
    /**
     * Raw bounds kept so that setStrokeWidth can rebuild the path.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    /**
     * 填充
     */
    private int fillColor;
    /**
     * 描边颜色
     */
    private int strokeColor;
    /**
     * 描边宽度
     */
    private int strokeWidth = 0;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private int topRightRadius;
    private int topLeftRadius;

    /**
     * All four corners get the same radius. The stroke colour stays 0 and the width stays 0 until
     * they are set.
     */
    public RoundRectDrawable(int cornerRadius, boolean stroke, int backgroundColor) {
        this.bottomRightRadius = cornerRadius;
        this.bottomLeftRadius = cornerRadius;
        this.topRightRadius = cornerRadius;
        this.topLeftRadius = cornerRadius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.stroke = stroke;
        this.fillColor = backgroundColor;
    }

    /**
     * Colour 0 disables the fill in draw.
     */
    public void setFillColor(int color) {
        this.fillColor = color;
    }

    /**
     * Like setCornerRadii, this changes no path by itself; the new radii apply on the next
     * setBounds.
     */
    public void setCornerRadius(int radius) {
        this.bottomRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.topRightRadius = radius;
        this.topLeftRadius = radius;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Rebuilds the path from the stored bounds, because the stroke inset depends on the width.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        setBounds(left, top, right, bottom);
    }

    /**
     * Needs setBounds to have run first, since that is the only place path is created. The stroke
     * is drawn whenever its width is positive, even if the stroke flag is false.
     */
    @Override
    public void draw(Canvas canvas) {
        if (fillColor != 0) {
            paint.setColor(fillColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(path, paint);
        }
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.MITER);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        if (stroke) {
            int w = strokeWidth / 2;
            left = left + w;
            top = top + w;
            right = right - w;
            bottom = bottom - w;
        }
        // The outline runs clockwise from the top-left corner. Each arc uses a box twice the
        // corner radius, starting at -90, 0, 90 and 180 degrees and sweeping 90 each time. With a
        // radius of 10 and the bounds above, the top edge runs from x 12 to 88.
        path = new Path();
        path.moveTo(left + topLeftRadius, top);
        path.lineTo(right - topRightRadius, top);
        path.arcTo(new RectF(right - 2 * topRightRadius, top, right, top + 2 * topRightRadius), -90, 90);
        path.lineTo(right, bottom - bottomRightRadius);
        path.arcTo(new RectF(right - 2 * bottomRightRadius, bottom - 2 * bottomRightRadius, right, bottom), 0, 90);
        path.lineTo(left + bottomLeftRadius, bottom);
        path.arcTo(new RectF(left, bottom - 2 * bottomLeftRadius, left + 2 * bottomLeftRadius, bottom), 90, 90);
        path.lineTo(left, top + topLeftRadius);
        path.arcTo(new RectF(left, top, left + 2 * topLeftRadius, top + 2 * topLeftRadius), 180, 90);
        path.close();
    }

    public void setCornerRadii(int topLeftRadius, int topRightRadius, int bottomLeftRadius, int bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }


}
