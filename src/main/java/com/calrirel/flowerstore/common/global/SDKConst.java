/*
 * Groups third-party SDK identifiers into one nested interface per service, each holding a single
 * String that is read as, for example, SDKConst.WeChat.APP_ID. JPush names its field APP_KEY and
 * FlowerCode names its field APP_CODE; the rest use APP_ID.
 */
package com.calrirel.flowerstore.common.global;

public interface SDKConst {

    /**
     * 极光sdk
     */
    interface JPush {
        String APP_KEY = "YOUR_JPUSH_APP_KEY";
    }

    /**
     * Bugly
     */
    interface Bugly {
        String APP_ID = "YOUR_BUGLY_APP_ID";
    }

    /**
     * 微信
     */
    interface WeChat {
        String APP_ID = "YOUR_WECHAT_APP_ID";
    }

    /**
     * QQ
     */
    interface QQ {
        String APP_ID = "YOUR_QQ_APP_ID";
    }


    /**
     * 新浪微博
     */
    interface Sina {
        String APP_ID = "";
    }

    interface FlowerCode {
        String APP_CODE = "YOUR_FLOWER_CODE_APP_CODE";
    }
}
