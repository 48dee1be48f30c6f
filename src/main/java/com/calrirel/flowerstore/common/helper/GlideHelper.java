package com.calrirel.flowerstore.common.helper;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 图片加载框架辅助配置类
 */
public class GlideHelper extends AppGlideModule {
}
