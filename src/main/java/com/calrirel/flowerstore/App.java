/*
 * Sets up the whole process when the application starts and holds the logged-in user in memory.
 * The static block runs once at class load, before any SmartRefreshLayout exists, so every refresh
 * layout gets the same white classic header and footer. onCreate then runs init, which wires the
 * image loaders of several libraries to Glide through loadImg, and sets up crash reporting, the
 * LitePal database, JPush, the router's JSON conversion and the OkGo HTTP client. saveUser and
 * logout keep the JPush alias in step with mUser: saveUser binds the alias to the member id, and
 * logout deletes it and clears the stored token.
 */
package com.calrirel.flowerstore;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.helper.DownHelper;
import com.calrirel.flowerstore.common.helper.GlideApp;
import com.calrirel.flowerstore.common.helper.GlideRequest;
import com.calrirel.flowerstore.common.helper.TagAliasOperatorHelper;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.luliang.shapeutils.DevShapeUtils;
import com.lzy.ninegrid.NineGridView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.bugly.crashreport.CrashReport;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.utils.LogUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.utils.manager.UtilsManager;
import com.belvabex.widget.core.preview.ImgPreHelper;
import com.zxl.zlibrary.tool.LTool;

import java.io.File;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.litepal.LitePal;

public class App extends MultiDexApplication {

    /**
     * The logged-in user, held only in memory: saveUser sets it, logout clears it and
     * getCurrentUser returns it, so null means no user is logged in.
     */
    private User mUser;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //设置整体主题颜色
            layout.setPrimaryColorsId(R.color.white);
            //指定为经典Header
            return new ClassicsHeader(context)
                    .setTextSizeTitle(12)
                    .setProgressDrawable(ResUtils.getDrawable(R.drawable.ic_progress_block))
                    .setTextSizeTime(10)
                    .setDrawableArrowSize(18)
                    .setEnableLastTime(true)
                    .setFinishDuration(500)
                    .setTextTimeMarginTop(2)
                    .setDrawableProgressSize(18)
                    .setSpinnerStyle(SpinnerStyle.FixedBehind);
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            layout.setPrimaryColorsId(R.color.white);
            return new ClassicsFooter(context)
                    .setDrawableSize(18)
                    .setProgressDrawable(ResUtils.getDrawable(R.drawable.ic_progress_block))
                    .setTextSizeTitle(12)
                    .setDrawableSize(18)
                    .setDrawableProgressSize(12);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Everything in init runs once per process on the main thread, before any activity starts,
        // so helpers that screens use (Api, OkGo, the image loaders) are ready by the time a
        // screen opens.
        init();
    }

    private void init() {
        DownHelper.getInstance().init(this);

        LTool.init(this);

        // Image loads made through ImgUtils go to loadImg, so they share its Glide placeholder and
        // caching rules.
        UtilsManager.getInstance()
                .init(this, false)
                .initImgLoader(new ImgUtils.ImgLoader() {
                    @Override
                    public <T> void load(Context context, ImageView iv, T url) {
                        loadImg(context, iv, url);
                    }
                });

        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        String processName = SysUtils.getProcessName();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Crash reports upload only from the main process, whose name equals the package name; a
        // null name is also treated as the main process. A secondary process such as
        // "<package>:remote" does not match, so it does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // The third argument turns the crash SDK's debug mode off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // init db
        LitePal.initialize(this);

        DevShapeUtils.init(this);

        // The preview screen loads images through loadImg as well and leaves the supplied progress
        // bar unused.
        ImgPreHelper.getInstance()
                .init(this)
                .setLoader(new ImgPreHelper.ImgLoader() {
                    @Override
                    public <T> void load(ImageView imageView, T url, ProgressBar progress) {
                        loadImg(imageView.getContext(), imageView, url);
                    }
                })
                .setOnDownloadListener(new ImgPreHelper.OnDownloadListener() {
                    @Override
                    public void onProgress(float progress, long loadSize, long total) {
                        // The progress value is multiplied by 100 for the log, so a value of 0.25
                        // is logged as "25.0%".
                        LogUtils.i("ImgDownloader", "下载进度：" + progress * 100f + "%，总大小：" + total + " bytes, 已下载：" + loadSize + " bytes.");
                    }

                    @Override
                    public void onSuccess(File file, String urlStringOrString64) {
                        ToastUtils.shortT("图片保存为" + file.getAbsolutePath());
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.shortT(msg);
                    }
                });

        // Nine-grid images use Glide with the same placeholder but default caching, unlike
        // loadImg, which skips the memory cache.
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @SuppressLint("CheckResult")
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.img_def_loading_2)
                        .error(R.mipmap.img_def_loading_2);
                GlideApp.with(context).load(url)
                        .apply(options)
                        .into(imageView);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                // Returning null tells the grid that no cached bitmap is available for the url.
                return null;
            }
        });

        // 初始化推送
        JPushInterface.init(this);
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        // The builder is registered under id 1, so only notifications that ask for builder 1 get
        // this icon, sound, lights and vibration.
        JPushInterface.setPushNotificationBuilder(1, createNotificationBuilder());

        // Router JSON goes through JsonUtils, so route parameters are serialized the same way as
        // the rest of the app's JSON.
        ERouter.getInstance().init(this)
                .debug(false)
                .jsonParser(new EJsonParser() {
                    @Override
                    public <T> T fromJson(String json, Type type) {
                        return JsonUtils.fromJson(json, type);
                    }

                    @Override
                    public <T> String toJson(T t) {
                        return JsonUtils.toJson(t);
                    }
                });

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect, read and write each time out after 6000 ms, which is 6 seconds.
        builder.connectTimeout(6000L, TimeUnit.MILLISECONDS)
                .readTimeout(6000L, TimeUnit.MILLISECONDS)
                .writeTimeout(6000L, TimeUnit.MILLISECONDS);
        // With REQUEST_FAILED_READ_CACHE and a cache time of -1, a failed request can be answered
        // with any earlier cached response, no matter how old.
        OkGo.getInstance().init(this)                           //推荐使用Application
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)   //全局统一缓存模式
                .setCacheTime(-1) //缓存永不过期
                .setOkHttpClient(builder.build())
                .setRetryCount(1);                               //全局统一的超时重连数
    }

    /**
     * 加载图片
     */
    @SuppressLint("CheckResult")
    private <T> void loadImg(Context context, ImageView imageView, T url) {
        // A null source returns at once and leaves the view's current image in place.
        if (url == null) return;

        GlideRequest<Drawable> load = GlideApp.with(context).load(url);
        load.placeholder(R.mipmap.img_def_loading_2).error(R.mipmap.img_def_loading_2);
        // DATA keeps the original downloaded bytes on disk rather than the decoded result, and
        // with the memory cache skipped each load decodes again from disk.
        load.diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).into(imageView);
    }

    /**
     * 加载图片
     */
    private <T> void loadImgByPicasso(Context context, ImageView imageView, T url) {
        // Accepts the same source types as the branches below: a String path or URL, a resource
        // id, a Uri or a File. Any other type throws.
        if (url == null) return;

        Picasso p = Picasso.with(context);

        RequestCreator load;
        if (url instanceof String) {
            String urlString = (String) url;
            if (TextUtils.isEmpty(urlString)) return;
            if (!urlString.startsWith("http")) {
                urlString = "file://" + urlString;
            }
            load = p.load(urlString);
        } else if (url instanceof Integer) {
            load = p.load(((Integer) url).intValue());
        } else if (url instanceof Uri) {
            load = p.load((Uri) url);
        } else if (url instanceof File) {
            load = p.load((File) url);
        } else {
            throw new IllegalArgumentException("Unknown model [ " + url.toString() + " ] of image resource.");
        }

        // If the view already shows an image, that image is used as both placeholder and error, so
        // the view does not flash back to the default image.
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            load.placeholder(R.mipmap.img_def_loading_2).error(R.mipmap.img_def_loading_2);
        } else {
            load.placeholder(drawable).error(drawable);
        }
        load.into(imageView);
    }

    /**
     * The user and its memberId must be non-null, since both are dereferenced here.
     * memberId.hashCode() is the sequence number for the alias request, and logout reuses the same
     * number for the matching delete.
     */
    public void saveUser(User user) {
        mUser = user;
        TagAliasOperatorHelper.TagAliasBean aliasBean = new TagAliasOperatorHelper.TagAliasBean();
        aliasBean.alias = mUser.memberId;
        aliasBean.isAliasAction = true;
        aliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        TagAliasOperatorHelper.getInstance().handleAction(this, mUser.memberId.hashCode(), aliasBean);
    }

    public void logout() {
        // Calling logout with no user logged in does nothing, so a repeated logout is harmless.
        if (mUser == null) return;

        TagAliasOperatorHelper.TagAliasBean aliasBean = new TagAliasOperatorHelper.TagAliasBean();
        aliasBean.isAliasAction = true;
        aliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
        TagAliasOperatorHelper.getInstance().handleAction(this, mUser.memberId.hashCode(), aliasBean);

        mUser = null;
        // Clearing the stored token is what ends the session after the in-memory user is dropped.
        SPUtils.putString("token", null);
    }

    public User getCurrentUser() {
        return mUser;
    }

    private BasicPushNotificationBuilder createNotificationBuilder() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        // FLAG_SHOW_LIGHTS is combined with DEFAULT_LIGHTS below, so the notification light uses
        // the system default pattern.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;  //铃声、指示灯与震动
        return builder;
    }

}
