// Stand-in for the maker's com.belvabex.widget ImgPreCfg, which no registry serves: what
// PreImgActivity shows (one image or a list and the start index), the screen rectangle the preview
// grows from and whether the images may be saved.
package com.belvabex.widget.core.preview;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImgPreCfg<T> {

    final int x, y, width, height;
    final List<T> srcs;
    final int index;
    boolean downloadable = true;

    public ImgPreCfg(int x, int y, int width, int height, T src) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.srcs = Collections.singletonList(src);
        this.index = 0;
    }

    public ImgPreCfg(ImageView from, T src) {
        this(from, Collections.singletonList(src), 0);
    }

    public ImgPreCfg(ImageView from, List<T> srcs, int index) {
        int[] loc = new int[2];
        if (from != null) {
            from.getLocationOnScreen(loc);
        }
        this.x = loc[0];
        this.y = loc[1];
        this.width = from == null ? 0 : from.getWidth();
        this.height = from == null ? 0 : from.getHeight();
        this.srcs = new ArrayList<>(srcs);
        this.index = Math.max(0, Math.min(index, srcs.size() - 1));
    }

    public void setDownloadable(boolean downloadable) {
        this.downloadable = downloadable;
    }
}
