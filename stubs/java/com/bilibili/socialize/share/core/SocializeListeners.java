// Stand-in for BiliShare's com.bilibili.socialize.share.core.SocializeListeners, which no registry serves: how a
// share reports back. Status codes: 200 success, 201 cancelled, 202 error.
package com.bilibili.socialize.share.core;

public class SocializeListeners {

    public interface ShareListener {
        void onStart(SocializeMedia type);

        void onSuccess(SocializeMedia type, int code);

        void onError(SocializeMedia type, int code, Throwable error);

        void onCancel(SocializeMedia type);
    }

    /** Funnels the three outcomes into onComplete. */
    public abstract static class ShareListenerAdapter implements ShareListener {

        @Override
        public void onStart(SocializeMedia type) {
        }

        @Override
        public void onSuccess(SocializeMedia type, int code) {
            onComplete(type, code, null);
        }

        @Override
        public void onError(SocializeMedia type, int code, Throwable error) {
            onComplete(type, code, error);
        }

        @Override
        public void onCancel(SocializeMedia type) {
            onComplete(type, BiliShare.CODE_CANCEL, null);
        }

        protected abstract void onComplete(SocializeMedia type, int code, Throwable error);
    }
}
