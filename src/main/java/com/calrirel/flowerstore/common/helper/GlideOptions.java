package com.calrirel.flowerstore.common.helper;

import com.bumptech.glide.request.RequestOptions;

/**
 * The options type GlideRequests keeps as its default request options.
 */
public final class GlideOptions extends RequestOptions {
}
