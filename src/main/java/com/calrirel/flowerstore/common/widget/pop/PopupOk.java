/*
 * Confirmation dialog with a title, a message, and OK and Cancel buttons. The texts are set once
 * in the constructor. Cancel dismisses the popup, while OK only calls the registered
 * OnOkClickLisenter and leaves dismissal to it.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.calrirel.flowerstore.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupOk extends BasePopupWindow implements View.OnClickListener {

    private TextView tvTitle, tvContent, tvOk, tvCancel;

    private OnOkClickLisenter listener;

    public PopupOk(Activity context, String title, String content) {
        super(context);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        tvTitle.setText(title);
        tvContent.setText(content);

        // Both buttons route to onClick, which tells them apart by view id.
        setViewClickListener(this, tvOk, tvCancel);
    }

    /**
     * Fades in the view returned by initAnimaView.
     */
    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        set.addAnimation(animation);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_ok);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            // Without a listener OK does nothing and the dialog stays open.
            case R.id.tv_ok:
                if (listener != null) {
                    listener.onOk();
                }
                break;
        }
    }

    public void setOnOkClickLisenter(OnOkClickLisenter listener) {
        this.listener = listener;
    }

    public interface OnOkClickLisenter {
        void onOk();
    }
}
