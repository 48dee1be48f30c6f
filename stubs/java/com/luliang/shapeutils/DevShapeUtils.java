// Stand-in for DevShapeUtils (com.luliang.shapeutils), which no registry serves:
// entry point of the shape builder; keeps the application for resolving colours and dp.
package com.luliang.shapeutils;

import android.app.Application;
import android.content.Context;

import com.luliang.shapeutils.shape.DevShape;

public class DevShapeUtils {

    public static final int SHAPE_RECTANGLE = 0;

    private static Context sContext;

    public static void init(Application application) {
        sContext = application;
    }

    public static Context getContext() {
        return sContext;
    }

    /** shapeModel is a GradientDrawable shape: 0 rectangle, 1 oval. */
    public static DevShape shape(int shapeModel) {
        return new DevShape(shapeModel);
    }
}
