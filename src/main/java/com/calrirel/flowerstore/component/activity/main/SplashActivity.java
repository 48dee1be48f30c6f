/*
 * Full-screen splash that fades its image in over two seconds, then opens GuideActivity when the
 * stored "guide" flag is still true, or MainActivity otherwise, and finishes. While the fade runs,
 * it tries to log in again with the stored account, password and token and saves the returned user
 * if one comes back. Navigation does not wait for that login to finish.
 */
package com.calrirel.flowerstore.component.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.StatusBarUtils;

public class SplashActivity extends AbsActivity {
    private ImageView ivSplash;

    @Override
    public int getLayoutId() {
        // requestWindowFeature only works before content is set, so this relies on the base class
        // calling getLayoutId before it sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        ivSplash = $(R.id.iv_splash);
    }

    @Override
    public void initData() {
        autoLogin();
        initAnimation();
    }

    private void initAnimation() {
        // Alpha goes from fully transparent to opaque; with fill-after set, the image stays opaque
        // once the fade ends.
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        anim.setDuration(2000);//设置动画持续时间
        anim.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The default of true means a first launch, before GuideActivity stores false,
                // shows the guide.
                boolean guide = SPUtils.getBoolean("guide", true);
                if (guide) {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                }
                // Finishing the splash means pressing back on the next screen does not return
                // here.
                finish();
            }
        });

        ivSplash.startAnimation(anim);
    }

    private void autoLogin() {
        String account = SPUtils.getString("account", "");
        String password = SPUtils.getString("password", "");
        String token = SPUtils.getString("token", "");
        // All three stored values must be non-empty, or no request is made. A failed login is
        // ignored and simply leaves no user saved.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)) {
            mApi.autoLogin(account, password, HTTP_TAG, (user, error) -> {
                if (user != null) {
                    mApp.saveUser(user);
                }
            });
        }
    }

    @Override
    public void initEvent() {
    }
}
