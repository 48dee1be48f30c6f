// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry serves: the picker
// screen. It lists the device's images (MediaStore), lets the user pick one or several, crops them
// to the asked ratio and compresses them when asked, and returns them as LocalMedia under
// PictureConfig.EXTRA_RESULT_SELECTION. The camera is a device: this stand-in "takes" a photo by
// writing a small generated bitmap to a file, which then goes the same way.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_THEME = "picture_theme";
    static final String EXTRA_MAX_SELECT = "picture_max_select";
    static final String EXTRA_MIN_SELECT = "picture_min_select";
    static final String EXTRA_SPAN_COUNT = "picture_span_count";
    static final String EXTRA_SELECTION_MODE = "picture_selection_mode";
    static final String EXTRA_SHOW_CAMERA = "picture_show_camera";
    static final String EXTRA_IMAGE_FORMAT = "picture_image_format";
    static final String EXTRA_CROP = "picture_crop";
    static final String EXTRA_ASPECT_X = "picture_aspect_x";
    static final String EXTRA_ASPECT_Y = "picture_aspect_y";
    static final String EXTRA_COMPRESS = "picture_compress";
    static final String EXTRA_COMPRESS_PATH = "picture_compress_path";
    static final String EXTRA_COMPRESS_MIN_KB = "picture_compress_min_kb";

    private final List<String> mImages = new ArrayList<>();
    private final List<String> mSelected = new ArrayList<>();

    private boolean mSingle;
    private boolean mShowCamera;
    private int mMaxSelect;
    private int mMinSelect;

    private BaseAdapter mAdapter;
    private TextView tvDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        if (intent.getBooleanExtra(EXTRA_CAMERA, false)) {
            String photo = takePhoto();
            if (photo == null) {
                finish();
            } else {
                finishWith(Collections.singletonList(photo));
            }
            return;
        }

        mSingle = intent.getIntExtra(EXTRA_SELECTION_MODE, PictureConfig.MULTIPLE) == PictureConfig.SINGLE;
        mShowCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        mMaxSelect = intent.getIntExtra(EXTRA_MAX_SELECT, 9);
        mMinSelect = Math.max(1, intent.getIntExtra(EXTRA_MIN_SELECT, 1));
        loadImages();
        setContentView(buildView(intent.getIntExtra(EXTRA_SPAN_COUNT, 4)));
        updateDone();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (!TextUtils.isEmpty(path)) {
                mImages.add(path);
            }
        }
        cursor.close();
    }

    private View buildView(int spanCount) {
        int pad = dp(12);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);

        TextView tvCancel = new TextView(this);
        tvCancel.setText("取消");
        tvCancel.setPadding(pad, pad, pad, pad);
        tvCancel.setOnClickListener(v -> finish());
        bar.addView(tvCancel);

        TextView tvTitle = new TextView(this);
        tvTitle.setText("相册");
        tvTitle.setGravity(Gravity.CENTER);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        tvDone = new TextView(this);
        tvDone.setPadding(pad, pad, pad, pad);
        tvDone.setOnClickListener(v -> {
            if (mSelected.size() >= mMinSelect) {
                finishWith(new ArrayList<>(mSelected));
            }
        });
        tvDone.setVisibility(mSingle ? View.INVISIBLE : View.VISIBLE);
        bar.addView(tvDone);

        int cellSize = getResources().getDisplayMetrics().widthPixels / spanCount;
        GridView grid = new GridView(this);
        grid.setNumColumns(spanCount);
        mAdapter = new GridAdapter(cellSize);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private void onCellClick(int position) {
        String path;
        if (mShowCamera && position == 0) {
            path = takePhoto();
            if (path == null) {
                return;
            }
            mImages.add(0, path);
        } else {
            path = mImages.get(mShowCamera ? position - 1 : position);
        }
        if (mSingle) {
            finishWith(Collections.singletonList(path));
            return;
        }
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() < mMaxSelect) {
            mSelected.add(path);
        } else {
            Toast.makeText(this, "最多可以选择" + mMaxSelect + "张图片", Toast.LENGTH_SHORT).show();
        }
        mAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        tvDone.setText("完成(" + mSelected.size() + "/" + mMaxSelect + ")");
        tvDone.setEnabled(mSelected.size() >= mMinSelect);
    }

    /**
     * The camera stand-in: draws a small picture and saves it with the asked suffix.
     */
    private String takePhoto() {
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.HSVToColor(new float[]{(System.currentTimeMillis() / 1000) % 360, 0.5f, 0.9f}));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(240, 240, 150, paint);

        String suffix = getIntent().getStringExtra(EXTRA_IMAGE_FORMAT);
        if (TextUtils.isEmpty(suffix)) {
            suffix = ".jpg";
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = save(bitmap, new File(dir, "IMG_" + System.currentTimeMillis() + suffix), 90);
        return file == null ? null : file.getAbsolutePath();
    }

    private void finishWith(List<String> paths) {
        Intent intent = getIntent();
        boolean crop = intent.getBooleanExtra(EXTRA_CROP, false);
        boolean compress = intent.getBooleanExtra(EXTRA_COMPRESS, false);
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            LocalMedia media = new LocalMedia(path);
            String source = path;
            if (crop) {
                String cut = crop(path, intent.getIntExtra(EXTRA_ASPECT_X, 0), intent.getIntExtra(EXTRA_ASPECT_Y, 0));
                if (cut != null) {
                    media.setCutPath(cut);
                    source = cut;
                }
            }
            if (compress) {
                media.setCompressPath(compress(source));
            }
            result.add(media);
        }
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result));
        finish();
    }

    /**
     * Cuts the largest centred part with the ratio x:y (the whole picture when no ratio is set).
     */
    private String crop(String path, int x, int y) {
        // No cropping screen opens in this stub: the centred cut is chosen without the user,
        // whereas the library hands each picture to UCrop for the user to frame.
        Bitmap src = decode(path, 2048);
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        if (x > 0 && y > 0) {
            if (w * y > h * x) {
                w = h * x / y;
            } else {
                h = w * y / x;
            }
        }
        Bitmap out = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        String suffix = path.toLowerCase().endsWith(PictureMimeType.PNG) ? PictureMimeType.PNG : ".jpg";
        File file = save(out, new File(getCacheDir(), "crop_" + System.nanoTime() + suffix), 90);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Files up to the minimum size stay as they are; larger ones are scaled down and saved as JPEG.
     */
    private String compress(String path) {
        Intent intent = getIntent();
        if (new File(path).length() <= intent.getIntExtra(EXTRA_COMPRESS_MIN_KB, 100) * 1024L) {
            return path;
        }
        Bitmap bitmap = decode(path, 1280);
        if (bitmap == null) {
            return path;
        }
        String savePath = intent.getStringExtra(EXTRA_COMPRESS_PATH);
        File dir = TextUtils.isEmpty(savePath) || !new File(savePath).isAbsolute() ? getCacheDir() : new File(savePath);
        dir.mkdirs();
        File file = save(bitmap, new File(dir, "compress_" + System.nanoTime() + ".jpg"), 60);
        return file == null ? path : file.getAbsolutePath();
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static File save(Bitmap bitmap, File file, int quality) {
        Bitmap.CompressFormat format = file.getName().endsWith(PictureMimeType.PNG)
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class GridAdapter extends BaseAdapter {

        private final int mCellSize;

        GridAdapter(int cellSize) {
            mCellSize = cellSize;
        }

        @Override
        public int getCount() {
            return mImages.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return mShowCamera && position == 0 ? null : mImages.get(mShowCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = new FrameLayout(PictureSelectorActivity.this);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
            cell.setPadding(2, 2, 2, 2);
            String path = (String) getItem(position);
            if (path == null) {
                TextView tvCamera = new TextView(PictureSelectorActivity.this);
                tvCamera.setText("拍照");
                tvCamera.setGravity(Gravity.CENTER);
                tvCamera.setBackgroundColor(Color.LTGRAY);
                cell.addView(tvCamera);
                return cell;
            }
            ImageView iv = new ImageView(PictureSelectorActivity.this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(iv);
            Glide.with(PictureSelectorActivity.this).load(new File(path)).into(iv);
            int index = mSelected.indexOf(path);
            if (index >= 0) {
                TextView tvIndex = new TextView(PictureSelectorActivity.this);
                tvIndex.setText(String.valueOf(index + 1));
                tvIndex.setTextColor(Color.WHITE);
                tvIndex.setGravity(Gravity.CENTER);
                tvIndex.setBackgroundColor(0xFF2FB0F0);
                int size = dp(22);
                cell.addView(tvIndex, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            return cell;
        }
    }
}
