// Stand-in for the maker's utils library (com.belvabex.utils), which no registry serves:
// loads images through the loader the app registers with UtilsManager.
package com.belvabex.utils.core;

import android.content.Context;
import android.widget.ImageView;

public class ImgUtils {

    private static ImgLoader sLoader;

    public interface ImgLoader {
        <T> void load(Context context, ImageView iv, T url);
    }

    public static void setLoader(ImgLoader loader) {
        sLoader = loader;
    }

    public static <T> void load(ImageView iv, T url) {
        if (sLoader != null) sLoader.load(iv.getContext(), iv, url);
    }
}
