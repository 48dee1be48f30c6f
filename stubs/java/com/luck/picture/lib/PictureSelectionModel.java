// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the option
// chain behind openGallery/openCamera. Options that change what the picker returns (mode, counts,
// camera entry and its file suffix, crop ratio, compression) go to the picker screen; the others
// only tune the original's look and are accepted as they are.
package com.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {

    private final PictureSelector mSelector;
    private final Intent mIntent;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        mSelector = selector;
        mIntent = new Intent(selector.getActivity(), PictureSelectorActivity.class);
        mIntent.putExtra(PictureSelectorActivity.EXTRA_CAMERA, camera);
    }

    public PictureSelectionModel theme(int styleRes) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_THEME, styleRes);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT, maxSelectNum);
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_MIN_SELECT, minSelectNum);
        return this;
    }

    public PictureSelectionModel imageSpanCount(int spanCount) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_SPAN_COUNT, spanCount);
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_SELECTION_MODE, mode);
        return this;
    }

    public PictureSelectionModel isCamera(boolean showCamera) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        return this;
    }

    public PictureSelectionModel imageFormat(String suffix) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_IMAGE_FORMAT, suffix);
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_CROP, enable);
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_X, x);
        mIntent.putExtra(PictureSelectorActivity.EXTRA_ASPECT_Y, y);
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS, compress);
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS_PATH, path);
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        mIntent.putExtra(PictureSelectorActivity.EXTRA_COMPRESS_MIN_KB, kb);
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel sizeMultiplier(float multiplier) {
        return this;
    }

    /**
     * Ignored in this stub: camera shots go to the app's external pictures folder, or to its files
     * folder when that is missing, whereas the library saves them under the given path.
     */
    public PictureSelectionModel setOutputCameraPath(String path) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    /**
     * Ignored in this stub: the grid lists every non-empty image path MediaStore returns, GIFs
     * included, whereas the library leaves GIFs out when this is false.
     */
    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean sound) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean eggs) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotate) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scale) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        return this;
    }

    public void forResult(int requestCode) {
        mSelector.startForResult(mIntent, requestCode);
    }
}
