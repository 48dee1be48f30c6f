// Stand-in for the maker's com.belvabex.widget PreImgActivity, which no registry serves: a full-screen
// image preview (views built in code). It pages through the configured images from the start index,
// grows out of the start rectangle, shows "n/total", closes on a tap and, when allowed, saves the
// current image through ImgPreHelper. Must be declared in the manifest (a fullscreen theme suits it).
package com.belvabex.widget.core.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PreImgActivity extends Activity {

    private static ImgPreCfg<?> sCfg;

    private ImgPreCfg<?> mCfg;
    private ViewPager vpImgs;
    private TextView tvIndex;

    public static void preview(Activity from, ImgPreCfg<?> cfg) {
        sCfg = cfg;
        from.startActivity(new Intent(from, PreImgActivity.class));
        from.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        mCfg = sCfg;
        if (mCfg == null) {
            finish();
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        vpImgs = new ViewPager(this);
        vpImgs.setAdapter(new ImgAdapter());
        vpImgs.setCurrentItem(mCfg.index, false);
        root.addView(vpImgs, new FrameLayout.LayoutParams(-1, -1));

        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        FrameLayout.LayoutParams lpIndex = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lpIndex.topMargin = (int) (24 * density);
        root.addView(tvIndex, lpIndex);
        tvIndex.setVisibility(mCfg.srcs.size() > 1 ? View.VISIBLE : View.GONE);
        showIndex(mCfg.index);
        vpImgs.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });

        if (mCfg.downloadable) {
            TextView tvSave = new TextView(this);
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setTextSize(15);
            int pad = (int) (16 * density);
            tvSave.setPadding(pad, pad, pad, pad);
            tvSave.setOnClickListener(v ->
                    ImgPreHelper.getInstance().download(String.valueOf(mCfg.srcs.get(vpImgs.getCurrentItem()))));
            root.addView(tvSave, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        }
        setContentView(root);

        if (mCfg.width > 0 && mCfg.height > 0) {
            // grow from the start rectangle to the full screen
            DisplayMetrics dm = getResources().getDisplayMetrics();
            vpImgs.setScaleX((float) mCfg.width / dm.widthPixels);
            vpImgs.setScaleY((float) mCfg.height / dm.heightPixels);
            vpImgs.setTranslationX(mCfg.x + mCfg.width / 2f - dm.widthPixels / 2f);
            vpImgs.setTranslationY(mCfg.y + mCfg.height / 2f - dm.heightPixels / 2f);
            vpImgs.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
        }
    }

    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + mCfg.srcs.size());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private class ImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCfg.srcs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(PreImgActivity.this);
            ImageView iv = new ImageView(PreImgActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setOnClickListener(v -> finish());
            page.addView(iv, new FrameLayout.LayoutParams(-1, -1));
            ProgressBar progress = new ProgressBar(PreImgActivity.this);
            progress.setVisibility(View.GONE);
            page.addView(progress, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            container.addView(page);
            ImgPreHelper.getInstance().load(iv, mCfg.srcs.get(position), progress);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
