// Stand-in for the maker's version library (com.belvabex.version), which no registry serves:
// the dialog that holds the update view.
package com.belvabex.version.helper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class VersionDialog extends Dialog {

    public VersionDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public VersionDialog outSideDismiss(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
        return this;
    }

    public VersionDialog backDismiss(boolean dismiss) {
        setCancelable(dismiss);
        return this;
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
