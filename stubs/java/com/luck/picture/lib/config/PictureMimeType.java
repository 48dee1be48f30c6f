// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the media
// type the app asks for (images only) and the camera file suffix it names.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
