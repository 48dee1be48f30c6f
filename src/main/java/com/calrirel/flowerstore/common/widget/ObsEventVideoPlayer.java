package com.calrirel.flowerstore.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * The goods video player of the goods page (JiaoZi's standard player).
 */
public class ObsEventVideoPlayer extends JZVideoPlayerStandard {

    public ObsEventVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
