// Stand-in for BiliShare's com.bilibili.socialize.share.core.SocializeMedia, which no registry serves: where a
// share goes.
package com.bilibili.socialize.share.core;

public enum SocializeMedia {
    WEIXIN, WEIXIN_MONMENT, QQ, QZONE, SINA
}
