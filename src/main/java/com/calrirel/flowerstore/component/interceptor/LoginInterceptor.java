/*
 * Route interceptor registered under the name login that checks whether the application holds a
 * current user. When none is signed in it shows a toast and opens the login route.
 */
package com.calrirel.flowerstore.component.interceptor;

import com.calrirel.flowerstore.App;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Interceptor;
import com.belvabex.erouter.common.EPoster;
import com.belvabex.erouter.interceptor.EInterceptor;
import com.belvabex.utils.core.ToastUtils;

@Interceptor(name = "login")
public class LoginInterceptor implements EInterceptor {

    @Override
    public boolean execute(EPoster poster) {
        if (((App)ERouter.getInstance().getApp()).getCurrentUser() == null) {
            ToastUtils.shortT("请先登录");
            ERouter.getInstance().with(poster.getContext()).to("/activity/user/login").go();
            // True is returned only in the logged-out case, after the redirect; false otherwise.
            return true;
        }
        return false;
    }
}
