package com.bilibili.socialize.share;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int bili_share_sdk_compress_image_failed = 2131689506;
        public static final int bili_share_sdk_not_install_qq = 2131689507;
        public static final int bili_share_sdk_not_install_wechat = 2131689508;
        public static final int bili_share_sdk_progress_compress_image = 2131689509;
        public static final int bili_share_sdk_share_copy = 2131689510;
    }

    public static final class layout {
        private layout() {
        }

        public static final int webo_web_layout = 2131427612;
    }

    public static final class id {
        private id() {
        }

        public static final int load_bar = 2131296665;
        public static final int retry_btn = 2131296766;
        public static final int retry_layout = 2131296767;
        public static final int retry_title = 2131296768;
        public static final int title_layout = 2131296960;
        public static final int title_left_btn = 2131296961;
        public static final int title_text = 2131296963;
        public static final int web_view = 2131297276;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int default_share_image = 2131230854;
        public static final int retry_btn_default = 2131230982;
        public static final int retry_btn_press = 2131230983;
        public static final int retry_btn_selector = 2131230984;
        public static final int weibosdk_common_shadow_top = 2131231018;
        public static final int weibosdk_empty_failed = 2131231019;
    }
}
