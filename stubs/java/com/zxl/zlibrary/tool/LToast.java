// Stand-in for ZAndroidLib (com.zxl.zlibrary), which no registry serves: a short toast.
package com.zxl.zlibrary.tool;

import android.widget.Toast;

public class LToast {

    public static void normal(String message) {
        Toast.makeText(LTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
