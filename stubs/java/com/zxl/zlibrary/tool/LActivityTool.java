// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves:
// starts an activity from the one on top (or from the application as a new task).
package com.zxl.zlibrary.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LActivityTool {

    public static void startActivity(Bundle extras, Class<?> clz) {
        Activity top = LTool.getTopActivity();
        Context context = top != null ? top : LTool.getContext();
        Intent intent = new Intent(context, clz);
        if (extras != null) intent.putExtras(extras);
        if (top == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
