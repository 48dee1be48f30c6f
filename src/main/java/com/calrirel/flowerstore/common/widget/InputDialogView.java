/*
 * Builds a one-row comment box in code and shows it in a plain Dialog pinned to the bottom of the
 * window. The constructor is private, so showInputView is the only way to create the box.
 * showInputView wires the send button and the show and dismiss events to a listener that the
 * caller supplies. Nothing here keeps a reference to the dialog, so the listener gets it with each
 * send.
 */
package com.calrirel.flowerstore.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Comment input row (text box and send button) shown in a dialog at the bottom of the screen.
 */
public class InputDialogView extends LinearLayout {
    private final EditText etInput;
    private final TextView tvSend;

    private InputDialogView(Context context, String hint) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp in pixels; at density 3 this gives 30px, and the send button reuses it.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        etInput = new EditText(context);
        etInput.setHint(hint);
        etInput.setMaxLines(4);
        // Width 0 with weight 1 lets the text box take all the width the send button leaves.
        addView(etInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        tvSend = new TextView(context);
        tvSend.setText("发送");
        tvSend.setPadding(padding, padding, padding, padding);
        addView(tvSend);
    }

    /**
     * Shows the dialog. The send button hands the dialog and both views to onPublish, which
     * dismisses the dialog when it is done; onShow gets the input row's position on screen.
     */
    public static void showInputView(Context context, String hint, OnCommentDialogListener listener) {
        InputDialogView view = new InputDialogView(context, hint);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // The solid background and MATCH_PARENT width make the row span the bottom edge of the
        // screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALWAYS_VISIBLE opens the keyboard when the dialog appears, and ADJUST_RESIZE shrinks the
        // window so the keyboard sits below the row instead of over it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        view.tvSend.setOnClickListener(v -> listener.onPublish(dialog, view.etInput, view.tvSend));
        // post defers the position read until after the pending layout, so the row already has its
        // place in the shown window.
        dialog.setOnShowListener(d -> view.post(() -> {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            listener.onShow(location);
        }));
        dialog.setOnDismissListener(d -> listener.onDismiss());
        // Focus goes to the text box before show, so the keyboard that opens types into it.
        view.etInput.requestFocus();
        dialog.show();
    }

    public interface OnCommentDialogListener {
        void onPublish(Dialog dialog, EditText editText, TextView sendView);

        void onDismiss();

        void onShow(int[] inputViewLocation);
    }
}
