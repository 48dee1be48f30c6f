// Stand-in for DevShapeUtils (com.luliang.shapeutils), which no registry serves:
// builds a GradientDrawable (fill, stroke, corner radii in dp) and sets it as a view's background.
package com.luliang.shapeutils.shape;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.luliang.shapeutils.DevShapeUtils;

public class DevShape {

    private final int shape;
    private Integer solidColor;
    private int lineWidth;
    private int lineColor;
    private final float[] radii = new float[8];

    public DevShape(int shape) {
        this.shape = shape;
    }

    public DevShape solid(@ColorRes int colorResId) {
        solidColor = ContextCompat.getColor(DevShapeUtils.getContext(), colorResId);
        return this;
    }

    public DevShape solid(String color) {
        solidColor = Color.parseColor(color);
        return this;
    }

    public DevShape line(int widthDp, @ColorRes int colorResId) {
        lineWidth = dp2px(widthDp);
        lineColor = ContextCompat.getColor(DevShapeUtils.getContext(), colorResId);
        return this;
    }

    public DevShape radius(float dp) {
        tlRadius(dp);
        trRadius(dp);
        brRadius(dp);
        return blRadius(dp);
    }

    public DevShape tlRadius(float dp) {
        return corner(0, dp);
    }

    public DevShape trRadius(float dp) {
        return corner(2, dp);
    }

    public DevShape brRadius(float dp) {
        return corner(4, dp);
    }

    public DevShape blRadius(float dp) {
        return corner(6, dp);
    }

    private DevShape corner(int index, float dp) {
        radii[index] = radii[index + 1] = dp2px(dp);
        return this;
    }

    public void into(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        if (solidColor != null) drawable.setColor(solidColor);
        if (lineWidth > 0) drawable.setStroke(lineWidth, lineColor);
        drawable.setCornerRadii(radii);
        view.setBackground(drawable);
    }

    private static int dp2px(float dp) {
        return (int) (dp * DevShapeUtils.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
