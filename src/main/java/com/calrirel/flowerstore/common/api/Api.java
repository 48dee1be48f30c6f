/*
 * Turns each shop endpoint into one call on a shared Api object. Public methods pass their
 * arguments as flat name/value pairs to get, post or bool. All three go through send, which builds
 * the OkGo request, lets prepare attach the tag, session and parameters, and decodes the reply
 * with FlowerJsonCallback into the TypeToken it was given. Replies then reach the caller's
 * listener in one of two shapes: Done for data, or ok plus message for yes/no calls. Login-style
 * calls wrap their listener with keeping, so the account, password and token are saved before the
 * listener runs. download is the one call that bypasses send and writes to a file.
 */
package com.calrirel.flowerstore.common.api;

import android.content.Context;
import android.os.Environment;

import com.belvabex.utils.core.APIUtils;
import com.belvabex.utils.core.SPUtils;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.callback.FlowerJsonCallback;
import com.calrirel.flowerstore.common.callback.response.FlowerServerResponse;
import com.calrirel.flowerstore.common.entity.*;
import com.calrirel.flowerstore.common.global.SPConst;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.List;

/**
 * The shop server's API. Each method sends one request through OkGo to the address of its key in
 * assets/api.properties (the key is the method name), tagged with the caller's tag so that
 * OkGo.cancelTag drops it, and answers its listener on the main thread: (data, server message) on
 * success, (null or false, error message) on failure. Reads go as GET and follow the global cache mode;
 * writes go as POST and are never answered from the cache. While a member is logged in every request
 * carries its token and member_id.
 */
public class Api {

    /**
     * The only instance, and the only field Api has, so callers can share it freely; each
     * request's state lives in its own OkGo request and callback.
     */
    private static final Api INSTANCE = new Api();

    /**
     * Returns the shared instance; every caller gets the same object.
     */
    public static Api getInstance() {
        return INSTANCE;
    }

    /**
     * Listener shape for calls that return data. Endpoint methods pass the listener's own method
     * here, such as listener::onLoad or listener::load, so no endpoint needs a callback class of
     * its own.
     */
    private interface Done<T> {
        /**
         * data is null on failure, and msg then holds the text from message(); on success msg is
         * the server's message.
         */
        void on(T data, String msg);
    }

    /**
     * The full outcome of send. ok is needed where T is Void, because data is then no signal of
     * success; bool reads it, while get and post drop it.
     */
    private interface Result<T> {
        /**
         * ok is true only from onSuccess; data is always null when ok is false.
         */
        void on(boolean ok, T data, String msg);
    }

    //region helpers

    private static <T> TypeToken<T> type(Class<T> c) {
        // Wraps a plain class so FlowerJsonCallback knows what to decode the reply's data into;
        // for example, type(User.class) yields a User.
        return TypeToken.get(c);
    }

    /**
     * The cast is unchecked because getParameterized returns a wildcard TypeToken; it holds
     * because the raw type is List and the argument is c.
     */
    @SuppressWarnings("unchecked")
    private static <T> TypeToken<List<T>> list(Class<T> c) {
        // Builds List<c> at run time, since a literal such as List<GoodsItem>.class can't be
        // written; list(GoodsItem.class) decodes a JSON array of GoodsItem.
        return (TypeToken<List<T>>) TypeToken.getParameterized(List.class, c);
    }

    /**
     * Looks up the current member on each request, so a login or logout takes effect on the next
     * call without touching Api.
     */
    private static User user() {
        // The context OkGo was initialised with; the member is read from it only when it is the
        // App.
        Context context = OkGo.getInstance().getContext();
        // Any other context gives null, and the request then goes out without token or member_id,
        // the same as when no one is logged in.
        return context instanceof App ? ((App) context).getCurrentUser() : null;
    }

    /**
     * Tag, the logged-in member's token and id, then params given as name/value pairs: a File or a
     * List of Files goes as file parts, null values are left out, anything else as text.
     */
    @SuppressWarnings("unchecked")
    private static void prepare(Request<?, ?> request, Object tag, Object[] params) {
        // The tag is set first so that OkGo.cancelTag(tag) can drop the request while it is still
        // in flight.
        request.tag(tag);
        User user = user();
        // A logged-out session adds no session fields at all rather than empty ones.
        if (user != null) {
            request.params("token", user.token);
            request.params("member_id", user.memberId);
        }
        // params must have an even length: each even index holds a name and the next index holds
        // its value. An odd length would read past the end. For example, {"goods_id", "12",
        // "image", file} sends goods_id as text on the first pass (i=0) and image as a file part
        // on the second (i=2).
        for (int i = 0; i < params.length; i += 2) {
            // Every name slot must be a String, or the cast throws before the request is sent.
            String name = (String) params[i];
            // The value may be any object; only its runtime type chooses how it is sent.
            Object value = params[i + 1];
            // File and List values call BodyRequest methods, so they may only come through post or
            // bool. Passed through get, the cast would throw ClassCastException.
            if (value instanceof File) {
                ((BodyRequest<?, ?>) request).params(name, (File) value);
            } else if (value instanceof List) {
                ((BodyRequest<?, ?>) request).addFileParams(name, (List<File>) value);
            } else if (value != null) {
                // Numbers and booleans go as their text form: int 2 becomes "2", float 4.5f
                // becomes "4.5", and boolean true becomes "true". A null value skips the parameter
                // entirely, so an optional filter left null is not sent.
                request.params(name, String.valueOf(value));
            }
        }
    }

    /**
     * Chooses the text shown on failure. An IllegalStateException with a message yields that
     * message. A null message, or any other exception such as a dropped connection, yields the
     * fixed fallback text.
     */
    private static String message(Throwable e) {
        // FlowerJsonCallback throws IllegalStateException with the server's message; anything else is
        // a failed connection or an unreadable reply.
        return e instanceof IllegalStateException && e.getMessage() != null ? e.getMessage() : "网络异常，请稍后重试";
    }

    /**
     * Central request path. post=true makes a POST with cache off. post=false makes a GET, left to
     * OkGo's global cache mode. In both cases the request is prepared and then run asynchronously,
     * so send returns before any reply arrives.
     */
    private <T> void send(boolean post, String key, Object tag, TypeToken<T> type, Result<T> result, Object... params) {
        // The key doubles as the method name, so renaming an endpoint method means changing its
        // key in the properties file too.
        String url = APIUtils.getApiByKey(key);
        // The callback's type is FlowerServerResponse<T>, whose body carries both data and msg.
        Request<FlowerServerResponse<T>, ?> request = post
                ? OkGo.<FlowerServerResponse<T>>post(url).cacheMode(CacheMode.NO_CACHE)
                : OkGo.<FlowerServerResponse<T>>get(url);
        // Parameters must be added before execute, since the request is built and sent from its
        // state at that moment.
        prepare(request, tag, params);
        // The callback gets the TypeToken so it can decode the data field into T; it signals
        // failures through onError.
        request.execute(new FlowerJsonCallback<T>(type) {
            @Override
            public void onSuccess(Response<FlowerServerResponse<T>> response) {
                // Success hands on the decoded data together with the server's message.
                result.on(true, response.body().data, response.body().msg);
            }

            @Override
            public void onError(Response<FlowerServerResponse<T>> response) {
                // Failure never passes partial data: data is always null, and the text comes from
                // the exception OkGo recorded.
                result.on(false, null, message(response.getException()));
            }
        });
    }

    /**
     * GET wrapper: drops the ok flag, so the caller tells failure apart only by a null data.
     */
    private <T> void get(String key, Object tag, TypeToken<T> type, Done<T> done, Object... params) {
        // The lambda adapts Result to Done; data and msg pass through unchanged.
        send(false, key, tag, type, (ok, data, msg) -> done.on(data, msg), params);
    }

    /**
     * POST wrapper for writes and logins; because send turns cache off, the reply is always
     * fetched from the server.
     */
    private <T> void post(String key, Object tag, TypeToken<T> type, Done<T> done, Object... params) {
        // Same adaptation as get; only the method and cache mode differ.
        send(true, key, tag, type, (ok, data, msg) -> done.on(data, msg), params);
    }

    /**
     * Yes/no writes. The reply's data is decoded as Void and ignored, so only ok and the message
     * reach the listener.
     */
    private void bool(String key, Object tag, ApiListener.OnResultBooleanListener listener, Object... params) {
        // The listener's boolean comes straight from send: true from onSuccess, false from
        // onError.
        send(true, key, tag, type(Void.class), (ok, data, msg) -> listener.onResult(ok, msg), params);
    }

    /**
     * Keeps what SplashActivity and LoginActivity read back once a login-like call returns a member.
     * A null password (third-party logins) clears the saved one, so auto login is not tried for them.
     */
    private static void keep(User user, String account, String password) {
        // Account as the caller typed it (account, username or mobile, depending on the call), for
        // SplashActivity and LoginActivity to prefill.
        SPUtils.putString(SPConst.ACCOUNT, account);
        // Stored even when null, which replaces any earlier password.
        SPUtils.putString(SPConst.PASSWORD, password);
        // Saved so that autoLogin can send it back later under the token parameter.
        SPUtils.putString(SPConst.TOKEN, user.token);
    }

    /**
     * Wraps a listener so that a returned member is saved before the listener runs; code in the
     * listener that reads SPUtils therefore already sees the new values.
     */
    private static Done<User> keeping(String account, String password, Done<User> done) {
        return (user, msg) -> {
            // A failed call (user null) leaves the previously saved account, password and token
            // untouched.
            if (user != null) keep(user, account, password);
            // The listener is always called, whether or not anything was saved.
            done.on(user, msg);
        };
    }

    /**
     * A third-party login whose member still has to bind a phone is not logged in yet.
     */
    private static Done<UserData> keeping(Done<UserData> done) {
        // Adapter for the third-party login calls, which return UserData rather than a bare User.
        return (data, msg) -> {
            // isBindPhone "0" means a phone still has to be bound, so nothing is saved. "1" or a
            // missing value (null) both pass the test and save the member.
            if (data != null && data.user != null && !"0".equals(data.isBindPhone)) {
                // The member's username becomes the saved account; null for the password blocks
                // auto login.
                keep(data.user, data.user.username, null);
            }
            // The listener still gets the data when nothing was saved, so it can start the
            // phone-binding step.
            done.on(data, msg);
        };
    }

    //endregion

    //region member

    public void login(String account, String password, Object tag, ApiListener.OnLoginListener listener) {
        // On success the typed account and password are saved with the new token.
        post("login", tag, type(User.class), keeping(account, password, listener::onLogin),
                "account", account, "password", password);
    }

    /**
     * Re-login from saved credentials; the listener gets the same callback as login.
     */
    public void autoLogin(String account, String password, Object tag, ApiListener.OnLoginListener listener) {
        // Adds the token saved by keep, or "" when none has been saved. A logged-in session also
        // gets its token from prepare.
        post("autoLogin", tag, type(User.class), keeping(account, password, listener::onLogin),
                "account", account, "password", password, "token", SPUtils.getString(SPConst.TOKEN, ""));
    }

    /**
     * type is sent exactly as given, and the listener hears only whether the code was sent.
     */
    public void sendSmsCode(String mobile, String type, Object tag, ApiListener.OnResultBooleanListener listener) {
        bool("sendSmsCode", tag, listener, "mobile", mobile, "type", type);
    }

    /**
     * Not wrapped in keeping: the registered member is handed on, but nothing is saved.
     */
    public void regByMobile(String mobile, String code, String type, Object tag, ApiListener.OnRegByMobileListener listener) {
        post("regByMobile", tag, type(User.class), listener::onReg, "mobile", mobile, "code", code, "type", type);
    }

    /**
     * Saves the username as the account along with the chosen password.
     */
    public void regByGeneral(String username, String password, Object tag, ApiListener.OnRegByGeneralListener listener) {
        post("regByGeneral", tag, type(User.class), keeping(username, password, listener::onReg),
                "username", username, "password", password);
    }

    /**
     * Saves the mobile number as the account and the new password, as if the member had just
     * logged in.
     */
    public void setPassword(String mobile, String password, Object tag, ApiListener.OnSetPasswordListener listener) {
        // Parameter order matches the call's own arguments; the order carries no meaning to
        // prepare beyond pairing.
        post("setPassword", tag, type(User.class), keeping(mobile, password, listener::onLogin),
                "mobile", mobile, "password", password);
    }

    /**
     * Checks the SMS code only; nothing is saved, and the member comes back to the listener.
     */
    public void findPassword(String mobile, String code, Object tag, ApiListener.OnFindPasswordListener listener) {
        post("findPassword", tag, type(User.class), listener::onFind, "mobile", mobile, "code", code);
    }

    /**
     * Behaves like setPassword: on success the mobile and new password are saved.
     */
    public void resetPass(String mobile, String password, Object tag, ApiListener.OnSetPasswordListener listener) {
        // Reuses the set-password listener type, so both flows can share one handler.
        post("resetPass", tag, type(User.class), keeping(mobile, password, listener::onLogin),
                "mobile", mobile, "password", password);
    }

    /**
     * Binds a phone to the logged-in member; the member comes from prepare's session fields.
     */
    public void bindMobile(Object tag, String mobile, String code, ApiListener.OnResultBooleanListener listener) {
        bool("bindMobile", tag, listener, "mobile", mobile, "code", code);
    }

    /**
     * memberId goes under the name user_id. The reply passes through keeping, so once isBindPhone
     * is no longer "0" the member is saved.
     */
    public void bindMobileByWx(Object tag, String memberId, String mobile, String code, String type, ApiListener.OnLoginByWxListener listener) {
        // type is passed through unchanged; it is not interpreted here.
        post("bindMobileByWx", tag, type(UserData.class), keeping(listener::onLogin),
                "user_id", memberId, "mobile", mobile, "code", code, "type", type);
    }

    /**
     * The profile fields from the third-party login are sent, and avatarUrl goes under the name
     * avatar.
     */
    public void loginByQQ(Object tag, String nickname, String gender, String avatarUrl, String openId, ApiListener.OnLoginByWxListener listener) {
        // Parameter names differ from the argument names: openId becomes openid and avatarUrl
        // becomes avatar.
        post("loginByQQ", tag, type(UserData.class), keeping(listener::onLogin),
                "nickname", nickname, "gender", gender, "avatar", avatarUrl, "openid", openId);
    }

    /**
     * Only the authorisation code is sent; the server returns the member, who is saved unless a
     * phone is still unbound.
     */
    public void loginByWxCode(Object tag, String code, ApiListener.OnLoginByWxListener listener) {
        post("loginByWxCode", tag, type(UserData.class), keeping(listener::onLogin), "code", code);
    }

    /**
     * The agreement text comes back as a String; an int type such as 1 goes as "1".
     */
    public void agreement(Object tag, int type, ApiListener.OnStringListener listener) {
        get("agreement", tag, type(String.class), listener::onLoad, "type", type);
    }

    /**
     * sex is sent as member_sex text, for example 1 becomes "1"; a null resume is left out.
     */
    public void updateUserInfo(Object tag, String nickName, int sex, String resume, ApiListener.OnUpdateUserInfoListener listener) {
        // The listener gets the updated member as the server returns it.
        post("updateUserInfo", tag, type(User.class), listener::onUpdate, "nick_name", nickName, "member_sex", sex, "resume", resume);
    }

    /**
     * The file becomes a multipart part named image; the listener gets back the String the server
     * returns.
     */
    public void uploadImage(Object tag, File file, ApiListener.OnUploadImageListener listener) {
        // Being a post, this request can carry a File; a get could not.
        post("uploadImage", tag, type(String.class), listener::onLoad, "image", file);
    }

    /**
     * No parameters beyond the session, so the counts belong to the logged-in member.
     */
    public void orderNum(Object tag, ApiListener.OnOrderNumListener listener) {
        get("orderNum", tag, type(OrderNum.class), listener::load);
    }

    /**
     * The member id goes under the name user_id, the same as in fansList.
     */
    public void loadUserInfo(Object tag, String memberId, ApiListener.OnLoadUserInfoListener listener) {
        get("loadUserInfo", tag, type(UserInfo.class), listener::load, "user_id", memberId);
    }

    /**
     * Returns a list; type is sent as text and not interpreted here.
     */
    public void fansList(Object tag, String memberId, int type, ApiListener.OnFansListListener listener) {
        get("fansList", tag, list(FansList.class), listener::load, "user_id", memberId, "type", type);
    }

    /**
     * Only the member id is sent; the listener learns the outcome and the server's message.
     */
    public void memberAttention(Object tag, String memberId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("memberAttention", tag, listener, "user_id", memberId);
    }

    /**
     * A null content would be skipped by prepare and sent without that field.
     */
    public void feedback(Object tag, String content, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("feedback", tag, listener, "content", content);
    }

    /**
     * Pages are numbered by the caller; page goes as cur_page text.
     */
    public void browseRecord(Object tag, int page, ApiListener.OnBrowseRecordListener listener) {
        get("browseRecord", tag, list(BrowseRecord.class), listener::onLoad, "cur_page", page);
    }

    /**
     * No parameters beyond the session, so it clears the logged-in member's records.
     */
    public void clearBrowseRecord(Object tag, ApiListener.OnResultBooleanListener listener) {
        // bool with an empty params array, so prepare's loop does not run.
        bool("clearBrowseRecord", tag, listener);
    }

    //endregion

    //region app version

    public void apkLatestVersion(int versionCode, Object tag, ApiListener.OnLatestVersionLoadListener listener) {
        get("apkLatestVersion", tag, type(ApkVersion.class), listener::onLoad, "version_code", versionCode);
    }

    /**
     * Saves the file at url (an address the server gave, e.g. ApkVersion.url) into the app's download
     * folder, reporting progress, then the file; (null, message) on failure.
     */
    public void download(String url, Object tag, ApiListener.OnDownloadListener listener) {
        // The same context OkGo was initialised with; unlike user(), it is used whatever its type.
        Context context = OkGo.getInstance().getContext();
        // Android returns null here when external storage is unavailable.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to internal storage, so dir is never null below.
        if (dir == null) dir = context.getFilesDir();
        // A plain GET to the given address; it is not looked up in the properties file.
        Request<File, ?> request = OkGo.get(url);
        // An empty array, so the request gets only the tag and the session fields.
        prepare(request, tag, new Object[0]);
        // FileCallback writes the body under dir; the file name argument is null.
        request.execute(new FileCallback(dir.getPath(), null) {
            // Called repeatedly while bytes arrive, each time with OkGo's progress object.
            @Override
            public void downloadProgress(Progress progress) {
                // The Progress object is forwarded as is.
                listener.onProgress(progress);
            }

            // Called once, after the file has been written.
            @Override
            public void onSuccess(Response<File> response) {
                // Passes the saved file with a fixed message, not a server message.
                listener.onDownload(response.body(), "下载完成");
            }

            // Called when the download fails.
            @Override
            public void onError(Response<File> response) {
                // The exception is not read, so every failure gives the listener the same null and
                // fixed text.
                listener.onDownload(null, "下载失败");
            }
        });
    }

    //endregion

    //region home

    /**
     * The home sections as JSON array text (each {item_type, item_data}), which HomePager parses.
     */
    public void homeData(Object tag, ApiListener.OnStringListener listener) {
        get("homeData", tag, type(JsonArray.class), (data, msg) -> listener.onLoad(data == null ? null : data.toString(), msg));
    }

    /**
     * Ads decoded as TodayNews items.
     */
    public void homeRollAdv(Object tag, ApiListener.OnHomeRollAdvListener listener) {
        get("homeRollAdv", tag, list(TodayNews.class), listener::onLoad);
    }

    /**
     * Only session fields are sent; the list arrives as HomeStore items.
     */
    public void homeStore(Object tag, ApiListener.OnHomeStoreListener listener) {
        get("homeStore", tag, list(HomeStore.class), listener::onLoad);
    }

    /**
     * day is passed as given, with no format check here.
     */
    public void getMonopolyData(Object tag, String day, ApiListener.OnGetMonopolyListener listener) {
        get("getMonopolyData", tag, list(Monopoly.class), listener::onLoad, "day", day);
    }

    /**
     * The id goes under the name article_id.
     */
    public void todayNewsDetail(Object tag, String id, ApiListener.OnTodayNewsDetailListener listener) {
        get("todayNewsDetail", tag, type(TodayNewsDetail.class), listener::onLoad, "article_id", id);
    }

    /**
     * No parameters besides the session.
     */
    public void moreBrand(Object tag, ApiListener.OnMoreBrandListener listener) {
        get("moreBrand", tag, list(BrandList.class), listener::onLoad);
    }

    //endregion

    //region goods

    public void goodsList(Object tag, int pageSize, int curPage, String storeId, String keyword, String gcId, String brandId,
                          String key, String order, String area, String service, String goodsType, String storeType,
                          String minPrice, String maxPrice, ApiListener.OnGoodsListListener listener) {
        get("goodsList", tag, list(GoodsItem.class), listener::onLoad, "page_size", pageSize, "cur_page", curPage,
                "store_id", storeId, "keyword", keyword, "gc_id", gcId, "brand_id", brandId, "key", key, "order", order,
                "area", area, "service", service, "goods_type", goodsType, "store_type", storeType,
                "min_price", minPrice, "max_price", maxPrice);
    }

    /**
     * A single object keyed by goods_id.
     */
    public void goodsDetail(Object tag, String goodsId, ApiListener.OnGoodsDetailListener listener) {
        get("goodsDetail", tag, type(GoodsDetail.class), listener::onLoad, "goods_id", goodsId);
    }

    /**
     * Detail body by goods id, decoded as GoodsImgText.
     */
    public void goodsBody(Object tag, String goodsId, ApiListener.OnGoodsBodyListener listener) {
        get("goodsBody", tag, type(GoodsImgText.class), listener::onLoad, "goods_id", goodsId);
    }

    /**
     * Spec options by goods id.
     */
    public void goodsSpec(Object tag, String goodsId, ApiListener.OnGoodsSpecListener listener) {
        get("goodsSpec", tag, type(GoodsSpec.class), listener::onLoad, "goods_id", goodsId);
    }

    /**
     * Video info by goods id.
     */
    public void goodsVideo(Object tag, String goodsId, ApiListener.OnGoodsVideoListener listener) {
        get("goodsVideo", tag, type(GoodsVideo.class), listener::onLoad, "goods_id", goodsId);
    }

    /**
     * Paging goes as cur_page and page_size; type is sent as text.
     */
    public void loadCommentList(Object tag, String goodsId, int type, int curPage, int pageSize, ApiListener.OnLoadCommentListListener listener) {
        get("loadCommentList", tag, list(Comment.class), listener::onLoad, "goods_id", goodsId, "type", type,
                "cur_page", curPage, "page_size", pageSize);
    }

    /**
     * No parameters; the filter options for the goods list.
     */
    public void loadFilterCondition(Object tag, ApiListener.OnLoadFilterConditionListener listener) {
        get("loadFilterCondition", tag, type(FilterCondition.class), listener::onLoad);
    }

    /**
     * Yes/no write keyed by goods id.
     */
    public void addGoodsCollect(Object tag, String goodsId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a POST, never answered from the cache.
        bool("addGoodsCollect", tag, listener, "goods_id", goodsId);
    }

    /**
     * Undoes addGoodsCollect for the same goods id.
     */
    public void delGoodsCollect(Object tag, String goodsId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("delGoodsCollect", tag, listener, "goods_id", goodsId);
    }

    /**
     * Paged list of the member's saved goods.
     */
    public void goodsCollectList(Object tag, int page, ApiListener.OnGoodsCollectionListener listener) {
        get("goodsCollectList", tag, list(GoodsCollectItem.class), listener::onLoad, "cur_page", page);
    }

    //endregion

    //region store

    public void loadStoreInfo(Object tag, String storeId, ApiListener.OnLoadStoreInfoListener listener) {
        get("loadStoreInfo", tag, type(StoreInfo.class), listener::onLoad, "store_id", storeId);
    }

    /**
     * A single object keyed by store_id.
     */
    public void loadStoreHome(Object tag, String storeId, ApiListener.OnLoadStoreHomeListener listener) {
        get("loadStoreHome", tag, type(StoreHome.class), listener::onLoad, "store_id", storeId);
    }

    /**
     * key is an int here, sent as text, while goodsList passes key as a String. Null price bounds
     * are simply left out.
     */
    public void loadGoodsOfStore(Object tag, String storeId, int curPage, String minPrice, String maxPrice, String order, int key,
                                 ApiListener.OnAllGoodsInfoListener listener) {
        get("loadGoodsOfStore", tag, list(GoodsItem.class), listener::onLoad, "store_id", storeId, "cur_page", curPage,
                "min_price", minPrice, "max_price", maxPrice, "order", order, "key", key);
    }

    /**
     * Paged by curPage only; no page size is sent.
     */
    public void loadNewestOfStore(Object tag, String storeId, int curPage, ApiListener.OnLoadNewestOfStore listener) {
        get("loadNewestOfStore", tag, list(GoodsItem.class), listener::onLoad, "store_id", storeId, "cur_page", curPage);
    }

    /**
     * Returns one StoreAct object, not a list.
     */
    public void loadActivitiesOfStore(Object tag, String storeId, ApiListener.OnActivitiesOfStoreListener listener) {
        get("loadActivitiesOfStore", tag, type(StoreAct.class), listener::onLoad, "store_id", storeId);
    }

    /**
     * classId goes as sc_id and area as area_info; null filters are left out.
     */
    public void searchStore(Object tag, String classId, String keyword, String area, String order, ApiListener.OnSearchStoreListener listener) {
        get("searchStore", tag, list(Store.class), listener::onLoad, "sc_id", classId, "keyword", keyword,
                "area_info", area, "order", order);
    }

    /**
     * isFavorite goes as "true" or "false", so one call serves both favoriting and unfavoriting.
     */
    public void favorStore(Object tag, String storeId, boolean isFavorite, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("favorStore", tag, listener, "store_id", storeId, "is_favorite", isFavorite);
    }

    /**
     * Decoded as a single StoreCollectItem, not a list, unlike goodsCollectList.
     */
    public void storeCollectList(Object tag, int page, ApiListener.OnStoreCollectListListener listener) {
        get("storeCollectList", tag, type(StoreCollectItem.class), listener::onLoad, "cur_page", page);
    }

    //endregion

    //region cart

    public void cartNum(Object tag, ApiListener.OnCartNumListener listener) {
        get("cartNum", tag, type(CartNum.class), listener::onLoad);
    }

    /**
     * quantity is already text; the listener gets the new cart count.
     */
    public void addCart(Object tag, String goodsId, String quantity, ApiListener.OnCartUpdateListener listener) {
        // A POST, so the count is never served from the cache.
        post("addCart", tag, type(CartNum.class), listener::onUpdate, "goods_id", goodsId, "quantity", quantity);
    }

    /**
     * quantity is an int sent as text, for example 3 becomes "3".
     */
    public void editCartCount(String cartId, int quantity, Object tag, ApiListener.OnCartUpdateListener listener) {
        // Returns the updated count, as addCart does.
        post("editCartCount", tag, type(CartNum.class), listener::onUpdate, "cart_id", cartId, "quantity", quantity);
    }

    /**
     * Removes one cart row by its id.
     */
    public void deleteCart(String cartId, Object tag, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("deleteCart", tag, listener, "cart_id", cartId);
    }

    /**
     * The whole cart as one Cart object.
     */
    public void loadCartList(Object tag, ApiListener.OnCartLoadListener listener) {
        get("loadCartList", tag, type(Cart.class), listener::onLoad);
    }

    /**
     * The list of cart rows that are no longer valid.
     */
    public void invalidCart(Object tag, ApiListener.OnInvalidCartListener listener) {
        get("invalidCart", tag, list(InvalidCart.class), listener::onLoad);
    }

    /**
     * cartIds is one String holding every id; how they are joined is left to the caller.
     */
    public void invalidDelCart(Object tag, String cartIds, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("invalidDelCart", tag, listener, "cart_ids", cartIds);
    }

    //endregion

    //region address

    public void addressList(Object tag, ApiListener.OnAddressListListener listener) {
        get("addressList", tag, list(Address.class), listener::onLoad);
    }

    /**
     * All fields go as text; isDefault is a String, passed as given.
     */
    public void addAddress(Object tag, String trueName, String mobPhone, String areaId, String cityId, String areaInfo,
                           String address, String isDefault, ApiListener.OnResultBooleanListener listener) {
        // A null field is left out of the request rather than sent empty.
        bool("addAddress", tag, listener, "true_name", trueName, "mob_phone", mobPhone, "area_id", areaId,
                "city_id", cityId, "area_info", areaInfo, "address", address, "is_default", isDefault);
    }

    /**
     * The same fields as addAddress plus address_id.
     */
    public void editAddress(Object tag, String addressId, String trueName, String mobPhone, String areaId, String cityId,
                            String areaInfo, String address, String isDefault, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("editAddress", tag, listener, "address_id", addressId, "true_name", trueName, "mob_phone", mobPhone,
                "area_id", areaId, "city_id", cityId, "area_info", areaInfo, "address", address, "is_default", isDefault);
    }

    /**
     * Deletes by address_id.
     */
    public void delAddress(Object tag, String addressId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("delAddress", tag, listener, "address_id", addressId);
    }

    /**
     * Makes the given address the default.
     */
    public void modifyDefaultAddr(Object tag, String addressId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("modifyDefaultAddr", tag, listener, "address_id", addressId);
    }

    /**
     * Child areas of areaId; the areaId argument comes first, ahead of tag.
     */
    public void areaData(int areaId, Object tag, ApiListener.OnAreaDataLoadListener listener) {
        get("areaData", tag, list(Area.class), listener::onLoad, "area_id", areaId);
    }

    //endregion

    //region order

    public void buyStep1(Object tag, String cartId, String ifCart, ApiListener.OnBuyGoodsInfoListener listener) {
        // A POST even though it only reads, so the order preview is never served from the cache.
        post("buyStep1", tag, type(BuyGoodsInfo.class), listener::load, "cart_id", cartId, "if_cart", ifCart);
    }

    /**
     * voucher, payMessage and the other optional fields are dropped when null.
     */
    public void submitCartsOrder(Object tag, String voucher, String ifCart, String cartId, String addressId, String payMessage,
                                 ApiListener.OnSubmitGoodsOrderListener listener) {
        // The listener gets a SubmitOrderCallback, the same type submitIntegralOrder returns.
        post("submitCartsOrder", tag, type(SubmitOrderCallback.class), listener::load, "voucher", voucher,
                "if_cart", ifCart, "cart_id", cartId, "address_id", addressId, "pay_message", payMessage);
    }

    /**
     * No parameters besides the session.
     */
    public void publicOrder(Object tag, ApiListener.OnPublicOrderListener listener) {
        get("publicOrder", tag, type(PublicOrder.class), listener::load);
    }

    /**
     * state goes as text; a null state is not sent.
     */
    public void orderList(Object tag, int curPage, String state, ApiListener.OnOrderListListener listener) {
        get("orderList", tag, list(OrderItem.class), listener::onLoad, "cur_page", curPage, "state", state);
    }

    /**
     * One order, by id.
     */
    public void orderDetail(Object tag, String orderId, ApiListener.OnOrderDetailListener listener) {
        get("orderDetail", tag, type(OrderDetail.class), listener::onLoad, "order_id", orderId);
    }

    /**
     * Sent as a yes/no write on the given order.
     */
    public void cancelOrder(Object tag, String orderId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("cancelOrder", tag, listener, "order_id", orderId);
    }

    /**
     * Sent as a yes/no write on the given order.
     */
    public void deleteOrder(Object tag, String orderId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("deleteOrder", tag, listener, "order_id", orderId);
    }

    /**
     * Sent as a yes/no write on the given order.
     */
    public void confirmOrder(Object tag, String orderId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("confirmOrder", tag, listener, "order_id", orderId);
    }

    /**
     * payType goes as text; the listener gets the server's AliOrder.
     */
    public void createAliOrder(Object tag, String paySn, int payType, ApiListener.OnCreateAliOrderListener listener) {
        // A POST, so it is never answered from the cache.
        post("createAliOrder", tag, type(AliOrder.class), listener::load, "pay_sn", paySn, "pay_type", payType);
    }

    /**
     * Same parameters as createAliOrder, decoded as a WxOrder.
     */
    public void createWxOrder(Object tag, String paySn, int payType, ApiListener.OnWxOrderListener listener) {
        // A POST, so it is never answered from the cache.
        post("createWxOrder", tag, type(WxOrder.class), listener::load, "pay_sn", paySn, "pay_type", payType);
    }

    /**
     * Scores are floats sent as text, for example 5.0f becomes "5.0"; anonymous is an int flag.
     */
    public void postComment(Object tag, String orderId, String recId, float goodsScore, String content, String images, int anonymous,
                            float descScore, float serviceScore, float deliveryScore, ApiListener.OnResultBooleanListener listener) {
        // images is one String; the files themselves go up separately through uploadImageList.
        bool("postComment", tag, listener, "order_id", orderId, "rec_id", recId, "goods_score", goodsScore,
                "content", content, "images", images, "anonymous", anonymous, "desc_score", descScore,
                "service_score", serviceScore, "delivery_score", deliveryScore);
    }

    /**
     * A follow-up comment references the first one by geval_id.
     */
    public void postCommentAgain(Object tag, String orderId, String goodsId, String gevalId, String content, String images,
                                 ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("postCommentAgain", tag, listener, "order_id", orderId, "goods_id", goodsId, "geval_id", gevalId,
                "content", content, "images", images);
    }

    /**
     * Loads the posted comment by order and goods id.
     */
    public void loadComment(Object tag, String orderId, String goodsId, ApiListener.OnLoadCommentListener listener) {
        get("loadComment", tag, type(PostedComment.class), listener::onLoad, "order_id", orderId, "goods_id", goodsId);
    }

    /**
     * The files list becomes file parts under the single name images; the reply is one String.
     */
    public void uploadImageList(Object tag, List<File> files, ApiListener.OnStringListener listener) {
        // A POST, so the list can be sent as file parts.
        post("uploadImageList", tag, type(String.class), listener::onLoad, "images", files);
    }

    /**
     * The list of delivery companies.
     */
    public void getExpressList(Object tag, ApiListener.OnGetExpressListListener listener) {
        get("getExpressList", tag, list(DeliverCompany.class), listener::load);
    }

    //endregion

    //region refund

    public void refundList(Object tag, int page, ApiListener.OnRefundListListener listener) {
        get("refundList", tag, list(RefundList.class), listener::load, "cur_page", page);
    }

    /**
     * One refund, by id.
     */
    public void refundDetail(Object tag, String refundId, ApiListener.OnRefundDetailListener listener) {
        get("refundDetail", tag, type(RefundDetail.class), listener::load, "refund_id", refundId);
    }

    /**
     * type is passed through unchanged.
     */
    public void refundInfo(Object tag, String type, String orderId, ApiListener.OnReFundInfoListener listener) {
        get("refundInfo", tag, type(ReFundInfo.class), listener::onLoad, "type", type, "order_id", orderId);
    }

    /**
     * refundPic is text such as an uploaded path list; no files are sent in this call.
     */
    public void submitRefund(Object tag, String type, String orderId, String reason, String refundPic, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("submitRefund", tag, listener, "type", type, "order_id", orderId, "reason", reason, "refund_pic", refundPic);
    }

    /**
     * Keyed by both order and goods id.
     */
    public void departRefund(Object tag, String orderId, String goodsId, ApiListener.OnDepartRefundListener listener) {
        get("departRefund", tag, type(DepartRefund.class), listener::onLoad, "order_id", orderId, "goods_id", goodsId);
    }

    /**
     * Every amount and count is already text, so prepare sends it unchanged.
     */
    public void addDepartRefund(Object tag, String orderId, String orderGoodsId, String refundAmount, String goodsNum, String reasonId,
                                String refundPic, String refundType, String buyerMessage, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("addDepartRefund", tag, listener, "order_id", orderId, "order_goods_id", orderGoodsId,
                "refund_amount", refundAmount, "goods_num", goodsNum, "reason_id", reasonId, "refund_pic", refundPic,
                "refund_type", refundType, "buyer_message", buyerMessage);
    }

    /**
     * The file part is named image, as in uploadImage, but the reply is decoded as
     * RefundImgCallback.
     */
    public void uploadRefundImg(Object tag, File file, ApiListener.OnUploadRefundImgListener listener) {
        // A POST, so it can carry the File.
        post("uploadRefundImg", tag, type(RefundImgCallback.class), listener::load, "image", file);
    }

    /**
     * No parameters besides the session.
     */
    public void refundGoodsList(Object tag, ApiListener.OnRefundGoodsListListener listener) {
        get("refundGoodsList", tag, list(RefundGoods.class), listener::load);
    }

    /**
     * Shipping details for a return.
     */
    public void returnShip(Object tag, String refundId, String expressCode, String shippingSn, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("returnShip", tag, listener, "refund_id", refundId, "express_code", expressCode, "shipping_sn", shippingSn);
    }

    /**
     * The complaint types a member can choose.
     */
    public void refundComplaint(Object tag, ApiListener.OnRefundComplaintListener listener) {
        get("refundComplaint", tag, list(ComplaintType.class), listener::load);
    }

    /**
     * Sent with the chosen type id and the text.
     */
    public void submitComplaint(Object tag, String complainTypeId, String content, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("submitComplaint", tag, listener, "complain_type_id", complainTypeId, "content", content);
    }

    //endregion

    //region article

    public void activeArticleDetail(Object tag, String articleId, ApiListener.OnArticleDetailListener listener) {
        get("activeArticleDetail", tag, type(Article.class), listener::onLoad, "article_id", articleId);
    }

    /**
     * Same type and parameter as activeArticleDetail, but a different key and endpoint.
     */
    public void articleDetail(Object tag, String articleId, ApiListener.OnArticleDetailListener listener) {
        get("articleDetail", tag, type(Article.class), listener::onLoad, "article_id", articleId);
    }

    /**
     * classType goes as class_type text.
     */
    public void getArticleData(Object tag, int classType, ApiListener.OnArticleListener listener) {
        get("getArticleData", tag, list(ArticleType.class), listener::onLoad, "class_type", classType);
    }

    /**
     * classId is an int here, while getCircleClassList takes it as a String.
     */
    public void getArticleList(Object tag, int classId, int pageSize, int curPage, ApiListener.OnArticleListListener listener) {
        get("getArticleList", tag, list(ArticleItem.class), listener::onLoad, "class_id", classId,
                "page_size", pageSize, "cur_page", curPage);
    }

    //endregion

    //region circle

    public void circleClass(Object tag, ApiListener.OnCircleClassListListener listener) {
        get("circleClass", tag, list(CircleClass.class), listener::onLoad);
    }

    /**
     * Paged by page_size and cur_page.
     */
    public void getCircleClassList(Object tag, String classId, int pageSize, int curPage, ApiListener.OnCircleListListener listener) {
        get("getCircleClassList", tag, list(Circle.class), listener::onLoad, "class_id", classId,
                "page_size", pageSize, "cur_page", curPage);
    }

    /**
     * memberId goes under the name user_id; type is passed through.
     */
    public void getCircleList(Object tag, String type, String memberId, int pageSize, int curPage, ApiListener.OnCircleListListener listener) {
        get("getCircleList", tag, list(Circle.class), listener::onLoad, "type", type, "user_id", memberId,
                "page_size", pageSize, "cur_page", curPage);
    }

    /**
     * One circle, by id.
     */
    public void getCircleDetail(Object tag, String circleId, ApiListener.OnCircleDetailListener listener) {
        get("getCircleDetail", tag, type(CircleDetail.class), listener::onLoad, "circle_id", circleId);
    }

    /**
     * Posts inside one circle, paged.
     */
    public void getCircleDetailPostList(Object tag, String circleId, int pageSize, int curPage, ApiListener.OnCircleDetailPostListListener listener) {
        get("getCircleDetailPostList", tag, list(CirclePost.class), listener::onLoad, "circle_id", circleId,
                "page_size", pageSize, "cur_page", curPage);
    }

    /**
     * type is passed through unchanged.
     */
    public void getHotPostList(Object tag, String type, int pageSize, int curPage, ApiListener.OnCircleDetailPostListListener listener) {
        get("getHotPostList", tag, list(CirclePost.class), listener::onLoad, "type", type,
                "page_size", pageSize, "cur_page", curPage);
    }

    /**
     * A null keyword is left out of the request.
     */
    public void searchCircle(Object tag, String keyword, ApiListener.OnCircleListListener listener) {
        get("searchCircle", tag, list(Circle.class), listener::onLoad, "keyword", keyword);
    }

    /**
     * No parameters besides the session.
     */
    public void hotSearch(Object tag, ApiListener.OnHotSearchListener listener) {
        get("hotSearch", tag, list(HotCircle.class), listener::onLoad);
    }

    /**
     * The logged-in member's circles, identified by the session fields.
     */
    public void loadMyCircle(Object tag, ApiListener.OnLoadMyCircleListener listener) {
        get("loadMyCircle", tag, list(Circle.class), listener::onLoad);
    }

    /**
     * Sent as a yes/no write.
     */
    public void joinCircle(Object tag, String circleId, String reason, String intro, ApiListener.OnResultBooleanListener listener) {
        // reason and intro are optional; null values are left out.
        bool("joinCircle", tag, listener, "circle_id", circleId, "reason", reason, "intro", intro);
    }

    /**
     * Sent as a yes/no write on the given circle.
     */
    public void exitCircle(Object tag, String circleId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("exitCircle", tag, listener, "circle_id", circleId);
    }

    /**
     * isAttention goes as "true" or "false", so one call serves both following and unfollowing.
     */
    public void circleAttention(Object tag, String circleId, boolean isAttention, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("circleAttention", tag, listener, "circle_id", circleId, "is_attention", isAttention);
    }

    /**
     * name and desc go as circle_name and circle_desc.
     */
    public void createCircle(Object tag, String name, String desc, String reason, String classId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("createCircle", tag, listener, "circle_name", name, "circle_desc", desc, "reason", reason, "class_id", classId);
    }

    /**
     * image is a File, so it becomes a file part in bool's POST; a null image is left out.
     */
    public void updateCircle(Object tag, String circleId, String introduce, String name, File image, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("updateCircle", tag, listener, "circle_id", circleId, "introduce", introduce, "name", name, "image", image);
    }

    /**
     * isAll goes as "true" or "false".
     */
    public void loadTopicDetail(Object tag, String circleId, String themeId, int curPage, int pageSize, boolean isAll,
                                ApiListener.OnLoadTopicDetailListener listener) {
        get("loadTopicDetail", tag, type(TopicReplyVO.class), listener::onLoad, "circle_id", circleId, "theme_id", themeId,
                "cur_page", curPage, "page_size", pageSize, "is_all", isAll);
    }

    /**
     * A POST that returns the new like count.
     */
    public void themeClick(Object tag, String themeId, String circleId, ApiListener.OnThemeLikeCountListener listener) {
        // Never answered from the cache.
        post("themeClick", tag, type(ThemeLikeCount.class), listener::load, "theme_id", themeId, "circle_id", circleId);
    }

    /**
     * replyId names the reply being answered; when null it is left out.
     */
    public void reply(Object tag, String circleId, String themeId, String replyId, String content, ApiListener.OnReplyListener listener) {
        // The listener gets the new TopicReply.
        post("reply", tag, type(TopicReply.class), listener::onLoad, "circle_id", circleId, "theme_id", themeId,
                "reply_id", replyId, "content", content);
    }

    /**
     * Sent as a yes/no write.
     */
    public void delReplay(Object tag, String themeId, String replyId, ApiListener.OnResultBooleanListener listener) {
        // Removes one reply from the given theme.
        bool("delReplay", tag, listener, "theme_id", themeId, "reply_id", replyId);
    }

    /**
     * Sent as a yes/no write on the given theme.
     */
    public void delPost(Object tag, String themeId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("delPost", tag, listener, "theme_id", themeId);
    }

    /**
     * imageUrls is sent as text under images.
     */
    public void postTopic(Object tag, String circleId, String title, String content, String imageUrls, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("postTopic", tag, listener, "circle_id", circleId, "title", title, "content", content, "images", imageUrls);
    }

    /**
     * circle_id goes as text and the files as parts named images, all in one POST.
     */
    public void uploadCircleImg(Object tag, String circleId, List<File> files, ApiListener.OnStringListener listener) {
        // The reply is one String.
        post("uploadCircleImg", tag, type(String.class), listener::onLoad, "circle_id", circleId, "images", files);
    }

    /**
     * Decoded as one Theme object, not a list; memberId goes as user_id.
     */
    public void myPostList(Object tag, int pageSize, int page, String memberId, ApiListener.OnMyPostListListener listener) {
        get("myPostList", tag, type(Theme.class), listener::onLoad, "page_size", pageSize, "cur_page", page, "user_id", memberId);
    }

    /**
     * Paged by cur_page only.
     */
    public void myReply(Object tag, int page, ApiListener.OnMyReplyListener listener) {
        get("myReply", tag, list(MyReply.class), listener::onLoad, "cur_page", page);
    }

    //endregion

    //region ticket, points, sign in

    public void getTicketAdv(Object tag, ApiListener.OnStringListListener listener) {
        get("getTicketAdv", tag, list(String.class), listener::onLoad);
    }

    /**
     * pageSize is a String here, while page is an int.
     */
    public void getTicketList(Object tag, int page, String pageSize, String keyword, int type, ApiListener.OnTicketListListener listener) {
        get("getTicketList", tag, list(Ticket.class), listener::onLoad, "cur_page", page, "page_size", pageSize,
                "keyword", keyword, "type", type);
    }

    /**
     * Claims a voucher; the ids and price all go as text.
     */
    public void getTick(Object tag, String voucherId, String storeId, String voucherPrice, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("getTick", tag, listener, "voucher_id", voucherId, "store_id", storeId, "voucher_price", voucherPrice);
    }

    /**
     * Home data for the points store.
     */
    public void integralStoreHome(Object tag, int page, String pageSize, ApiListener.OnIntegralStoreListener listener) {
        get("integralStoreHome", tag, type(IntegralStore.class), listener::onLoad, "cur_page", page, "page_size", pageSize);
    }

    /**
     * One points item, by pgoods_id.
     */
    public void integralGoodsDetail(Object tag, String pgoodsId, ApiListener.OnIntegralGoodsDetailListener listener) {
        get("integralGoodsDetail", tag, type(IntegralGoodsDetail.class), listener::onLoad, "pgoods_id", pgoodsId);
    }

    /**
     * A POST that returns an IntegralOrder preview for the quantity.
     */
    public void integralOrder(Object tag, String pgoodsId, int quantity, ApiListener.OnIntegralOrderListener listener) {
        // quantity is an int sent as text.
        post("integralOrder", tag, type(IntegralOrder.class), listener::onLoad, "pgoods_id", pgoodsId, "quantity", quantity);
    }

    /**
     * Shares its listener type with submitCartsOrder.
     */
    public void submitIntegralOrder(Object tag, String addressId, String message, ApiListener.OnSubmitGoodsOrderListener listener) {
        // A POST, never answered from the cache.
        post("submitIntegralOrder", tag, type(SubmitOrderCallback.class), listener::load, "address_id", addressId, "message", message);
    }

    /**
     * Paged list, filtered by state text.
     */
    public void integralOrderList(Object tag, int page, String pageSize, String state, ApiListener.OnIntegralOrderListListener listener) {
        get("integralOrderList", tag, list(IntegralOrderList.class), listener::onLoad, "cur_page", page,
                "page_size", pageSize, "state", state);
    }

    /**
     * One points order, by point_order_id.
     */
    public void integralOrderDetail(Object tag, String pointOrderId, ApiListener.OnIntegralOrderDetailListener listener) {
        get("integralOrderDetail", tag, type(IntegralOrderDetail.class), listener::onLoad, "point_order_id", pointOrderId);
    }

    /**
     * Sent as a yes/no write on the given points order.
     */
    public void confirmIntegralOrder(Object tag, String pointOrderId, ApiListener.OnResultBooleanListener listener) {
        // Sent as a yes/no write.
        bool("confirmIntegralOrder", tag, listener, "point_order_id", pointOrderId);
    }

    /**
     * Paged points history.
     */
    public void integralBill(Object tag, int page, String pageSize, ApiListener.OnIntegralBillListListener listener) {
        get("integralBill", tag, list(IntegralBill.class), listener::onLoad, "cur_page", page, "page_size", pageSize);
    }

    /**
     * A GET, so it follows the global cache mode, while signClick is a POST.
     */
    public void sign(Object tag, ApiListener.OnSignListener listener) {
        get("sign", tag, type(Sign.class), listener::load);
    }

    /**
     * Uses the same listener and Sign type as sign.
     */
    public void signClick(Object tag, ApiListener.OnSignListener listener) {
        // Never answered from the cache.
        post("signClick", tag, type(Sign.class), listener::load);
    }

    /**
     * tab is passed through unchanged.
     */
    public void getGift(Object tag, String tab, ApiListener.OnSignGetGiftListener listener) {
        get("getGift", tag, type(SignGetGift.class), listener::load, "tab", tab);
    }

    /**
     * Sends the chosen address and tab.
     */
    public void signOrder(Object tag, String addressId, String tab, ApiListener.OnSignOrderListener listener) {
        // A POST that returns a SignOrder.
        post("signOrder", tag, type(SignOrder.class), listener::load, "address_id", addressId, "tab", tab);
    }

    //endregion

    //region flower recognition

    public void oneKeyFlower(Object tag, String base64Image, ApiListener.OnOneKeyFlowerListener listener) {
        // The image goes as a base64 text parameter, not a file part; the reply is a list of
        // FlowerInfo.
        post("oneKeyFlower", tag, list(FlowerInfo.class), listener::onLoad, "image", base64Image);
    }

    /**
     * infoCode goes under the name info_code.
     */
    public void flowerInfo(Object tag, String infoCode, ApiListener.OnFlowerInfoListener listener) {
        get("flowerInfo", tag, type(FlowerDetail.class), listener::load, "info_code", infoCode);
    }

    /**
     * No parameters besides the session.
     */
    public void flowerBanner(Object tag, ApiListener.OnFlowerBannerListener listener) {
        get("flowerBanner", tag, list(FlowerBanner.class), listener::load);
    }

    /**
     * Decodes the nested FlowerInfo.RecognitionGoods type as a list.
     */
    public void recognitionGoods(Object tag, ApiListener.OnRecognitionGoodsListListener listener) {
        get("recognitionGoods", tag, list(FlowerInfo.RecognitionGoods.class), listener::onLoad);
    }

    //endregion
}
