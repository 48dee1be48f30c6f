package com.calrirel.flowerstore.common.api;

import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.AliOrder;
import com.calrirel.flowerstore.common.entity.ApkVersion;
import com.calrirel.flowerstore.common.entity.Area;
import com.calrirel.flowerstore.common.entity.Article;
import com.calrirel.flowerstore.common.entity.ArticleItem;
import com.calrirel.flowerstore.common.entity.ArticleType;
import com.calrirel.flowerstore.common.entity.Brand;
import com.calrirel.flowerstore.common.entity.BrandList;
import com.calrirel.flowerstore.common.entity.BrowseRecord;
import com.calrirel.flowerstore.common.entity.BuyCartInfo;
import com.calrirel.flowerstore.common.entity.BuyGoodsInfo;
import com.calrirel.flowerstore.common.entity.BuyInfo;
import com.calrirel.flowerstore.common.entity.Cart;
import com.calrirel.flowerstore.common.entity.CartNum;
import com.calrirel.flowerstore.common.entity.CartPlus;
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.common.entity.CircleClass;
import com.calrirel.flowerstore.common.entity.CircleDetail;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.common.entity.CircleShareCount;
import com.calrirel.flowerstore.common.entity.Comment;
import com.calrirel.flowerstore.common.entity.ComplaintType;
import com.calrirel.flowerstore.common.entity.DeliverCompany;
import com.calrirel.flowerstore.common.entity.DepartRefund;
import com.calrirel.flowerstore.common.entity.FansList;
import com.calrirel.flowerstore.common.entity.FilterCondition;
import com.calrirel.flowerstore.common.entity.FlowerBanner;
import com.calrirel.flowerstore.common.entity.FlowerDetail;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.calrirel.flowerstore.common.entity.GoodsCollectItem;
import com.calrirel.flowerstore.common.entity.GoodsDetail;
import com.calrirel.flowerstore.common.entity.GoodsImgText;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.calrirel.flowerstore.common.entity.GoodsSpec;
import com.calrirel.flowerstore.common.entity.GoodsVideo;
import com.calrirel.flowerstore.common.entity.HomeStore;
import com.calrirel.flowerstore.common.entity.HotCircle;
import com.calrirel.flowerstore.common.entity.IntegralBill;
import com.calrirel.flowerstore.common.entity.IntegralGoodsDetail;
import com.calrirel.flowerstore.common.entity.IntegralOrder;
import com.calrirel.flowerstore.common.entity.IntegralOrderDetail;
import com.calrirel.flowerstore.common.entity.IntegralOrderList;
import com.calrirel.flowerstore.common.entity.IntegralStore;
import com.calrirel.flowerstore.common.entity.Introduce;
import com.calrirel.flowerstore.common.entity.InvalidCart;
import com.calrirel.flowerstore.common.entity.Monopoly;
import com.calrirel.flowerstore.common.entity.MyReply;
import com.calrirel.flowerstore.common.entity.OrderDetail;
import com.calrirel.flowerstore.common.entity.OrderItem;
import com.calrirel.flowerstore.common.entity.OrderNum;
import com.calrirel.flowerstore.common.entity.PostedComment;
import com.calrirel.flowerstore.common.entity.PublicOrder;
import com.calrirel.flowerstore.common.entity.ReFundInfo;
import com.calrirel.flowerstore.common.entity.RefundDetail;
import com.calrirel.flowerstore.common.entity.RefundGoods;
import com.calrirel.flowerstore.common.entity.RefundImgCallback;
import com.calrirel.flowerstore.common.entity.RefundList;
import com.calrirel.flowerstore.common.entity.Sign;
import com.calrirel.flowerstore.common.entity.SignGetGift;
import com.calrirel.flowerstore.common.entity.SignOrder;
import com.calrirel.flowerstore.common.entity.Store;
import com.calrirel.flowerstore.common.entity.StoreAct;
import com.calrirel.flowerstore.common.entity.StoreCollectItem;
import com.calrirel.flowerstore.common.entity.StoreHome;
import com.calrirel.flowerstore.common.entity.StoreInfo;
import com.calrirel.flowerstore.common.entity.SubmitOrderCallback;
import com.calrirel.flowerstore.common.entity.Theme;
import com.calrirel.flowerstore.common.entity.ThemeLikeCount;
import com.calrirel.flowerstore.common.entity.Ticket;
import com.calrirel.flowerstore.common.entity.TodayNews;
import com.calrirel.flowerstore.common.entity.TodayNewsDetail;
import com.calrirel.flowerstore.common.entity.TopicReply;
import com.calrirel.flowerstore.common.entity.TopicReplyVO;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.entity.UserData;
import com.calrirel.flowerstore.common.entity.UserInfo;
import com.calrirel.flowerstore.common.entity.WxOrder;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.List;

/**
 * API 接口回调
 */

public interface ApiListener {
    /**
     * 登录
     */
    interface OnLoginListener {
        /**
         * 已登录
         *
         * @param info    用户信息
         * @param message 接口信息
         */
        void onLogin(User info, String message);
    }

    /**
     * 最新版本加载接口
     */
    interface OnLatestVersionLoadListener {
        /**
         * 更新信息
         *
         * @param entity  版本信息
         * @param message 接口信息
         */
        void onLoad(ApkVersion entity, String message);
    }

    /**
     * APK 下载
     */
    interface OnDownloadListener {
        /**
         * 更新进度
         *
         * @param progress 下载进度
         */
        void onProgress(Progress progress);

        /**
         * 下载完成
         *
         * @param file    下载文件
         * @param message 接口信息
         */
        void onDownload(File file, String message);
    }

    /**
     * 使用自己的账号系统登录进行登录
     */
    interface OnLoginByWxListener {
        /**
         * 用于登录
         *
         * @param info    要进行绑定的用户信息
         * @param message 返回信息
         */
        void onLogin(UserData info, String message);
    }

    /**
     * 找回密码
     */
    interface OnFindPasswordListener {
        /**
         * 密码找回成功
         *
         * @param user    用户信息
         * @param message 获取数据接口信息
         */
        void onFind(User user, String message);
    }

    /**
     * 普通注册回调函数
     */
    interface OnRegByGeneralListener {
        /**
         * 注册完成
         *
         * @param user    注册用户
         * @param message 接口消息
         */
        void onReg(User user, String message);
    }

    /**
     * 手机验证码注册
     */
    interface OnRegByMobileListener {
        /**
         * 注册完成
         *
         * @param user    注册用户
         * @param message 接口消息
         */
        void onReg(User user, String message);
    }

    /**
     * 设置新密码
     */
    interface OnSetPasswordListener {
        /**
         * 设置完成
         *
         * @param user    登录用户
         * @param message 接口消息
         */
        void onLogin(User user, String message);
    }

    /**
     * 文件上传
     */
    interface OnUploadImageListener {
        /**
         * 上传完成的回调
         *
         * @param uri     服务器端文件地址
         * @param message 接口返回消息
         */
        void onLoad(String uri, String message);
    }

    /**
     * 更新用户信息
     */
    interface OnUpdateUserInfoListener {
        /**
         * 更新用户信息成功
         *
         * @param user    用户信息
         * @param message 服务器返回信息
         */
        void onUpdate(User user, String message);
    }

    /**
     * 添加地址
     */
    interface OnAddAddressListener {
        /**
         * 添加地址成功
         *
         * @param address 新增的地址
         * @param message 服务器返回信息
         */
        void onUpdate(Address address, String message);
    }

    /**
     * 通用数据回调
     */
    interface OnResultBooleanListener {
        /**
         * 结果返回
         *
         * @param hasResult 是否得到结果
         * @param message   服务器结果
         */
        void onResult(boolean hasResult, String message);
    }
    /**
     * 退货情况
     */
    interface OnReFundInfoListener{
        /**
         * 退货信息返回
         * @param reFundInfo 返回信息
         * @param message 系统信息
         */
        void onLoad(ReFundInfo reFundInfo,String message);
    }

    /**
     * 地址列表
     */
    interface OnAddressListListener {
        /**
         * 返回地址列表
         *
         * @param addressList 地址列表
         * @param message     服务器结果
         */
        void onLoad(List<Address> addressList, String message);
    }

    /**
     * 更改默认地址后的回调
     */
    interface OnModifyDefaultAddrListener {
        /**
         * 设置成功
         *
         * @param message 服务器返回信息
         */
        void onLoad(String message, String response);
    }

    /**
     * json数组数据回调
     */
    interface OnStringListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(String data, String message);
    }

    /**
     * 字符串列表回调
     */
    interface OnStringListListener {
        /**
         * 列表数据
         *
         * @param data    返回数据
         * @param message 接口数据
         */
        void onLoad(List<String> data, String message);
    }

    /**
     * 首页滚动图片
     */
    interface OnHomeRollAdvListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<TodayNews> data, String message);
    }

    /**
     * 品牌列表回调
     */
    interface OnBrandListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Brand> data, String message);
    }

    /**
     * 首页店铺列表回调
     */
    interface OnHomeStoreListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<HomeStore> data, String message);
    }

    /**
     * 浏览记录接口
     */
    interface OnBrowseRecordListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<BrowseRecord> data, String message);
    }

    /**
     * 今日热点详细信息
     */
    interface OnTodayNewsDetailListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(TodayNewsDetail data, String message);
    }

    /**
     * 更多品牌接口
     */
    interface OnMoreBrandListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<BrandList> data, String message);
    }

    /**
     * 更多文章
     */
    interface OnArticleListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<ArticleType> data, String message);
    }

    /**
     * 文章列表
     */
    interface OnArticleListListener {
        /**
         * 数据返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<ArticleItem> data, String message);
    }

    /**
     * 圈子列表
     */
    interface OnCircleListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Circle> data, String message);
    }

    /**
     * 圈子详情
     */
    interface OnCircleDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(CircleDetail data, String message);
    }

    /**
     * 圈子帖子列表
     */
    interface OnCircleDetailPostListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<CirclePost> data, String message);
    }

    /**
     * 我的发帖
     */
    interface OnMyPostListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(Theme data, String message);
    }

    /**
     * 区域数据
     */
    interface OnAreaDataLoadListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Area> data, String message);
    }

    /**
     * 查找商品列表
     */
    interface OnGoodsListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<GoodsItem> data, String message);
    }

    /**
     * 加载筛选条件
     */
    interface OnLoadFilterConditionListener {
        /**
         * 数据获取返回
         *
         * @param conditions 返回数据
         * @param message    接口信息
         */
        void onLoad(FilterCondition conditions, String message);
    }

    /**
     * 商品视频
     */
    interface OnGoodsVideoListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(GoodsVideo data, String message);
    }

    /**
     * 商品详情
     */
    interface OnGoodsDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(GoodsDetail data, String message);
    }

    /**
     * 商品规格
     */
    interface OnGoodsSpecListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(GoodsSpec data, String message);
    }

    /**
     * 获取购物数量
     */
    interface OnCartNumListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(CartNum data, String message);
    }

    /**
     * 单页详情
     */
    interface OnArticleDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(Article data, String message);
    }

    /**
     * 查询单页详情
     */
    interface OnIntroduceDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(Introduce data, String message);
    }

    /**
     * 加载购物车信息
     */
    interface OnCartLoadListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(Cart data, String message);
    }

    /**
     * 加载购物车商品列表
     */
    interface OnCartListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(CartPlus data, String message);
    }

    /**
     * 无效购物车商品
     */
    interface OnInvalidCartListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<InvalidCart> data, String message);
    }

    /**
     * 购物车商品更新回调
     */
    interface OnCartUpdateListener {
        /**
         * 数据更新返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onUpdate(CartNum data, String message);
    }

    /**
     * 获取订单信息
     */
    interface OnCartOrderConfirmListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onConfirm(BuyCartInfo data, String message);
    }

    /**
     * 商品图文详情
     */
    interface OnGoodsBodyListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(GoodsImgText data, String message);
    }

    /**
     * 加载商品评论
     */
    interface OnLoadCommentListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Comment> data, String message);
    }

    /**
     * 加载店铺数据
     */
    interface OnLoadStoreInfoListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(StoreInfo data, String message);
    }

    /**
     * 加载店铺主页数据
     */
    interface OnLoadStoreHomeListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(StoreHome data, String message);
    }

    /**
     * 全部商品信息
     */
    interface OnAllGoodsInfoListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<GoodsItem> data, String message);
    }

    /**
     * 活动和优惠券
     */
    interface OnActivitiesOfStoreListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(StoreAct data, String message);
    }

    /**
     * 加载店铺最新上新
     */
    interface OnLoadNewestOfStore {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<GoodsItem> data, String message);
    }

    /**
     * 搜索店铺
     */
    interface OnSearchStoreListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Store> data, String message);
    }

    /**
     * 加载圈子主题详情
     */
    interface OnLoadTopicDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(TopicReplyVO data, String message);
    }

    /**
     * 主题点赞统计
     */
    interface OnThemeLikeCountListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(ThemeLikeCount data, String message);
    }

    /**
     * 查找我的圈子列表
     */
    interface OnLoadMyCircleListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Circle> data, String message);
    }

    /**
     * 加载垄断商品列表
     */
    interface OnGetMonopolyListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Monopoly> data, String message);
    }

    /**
     * 加载商品收藏列表
     */
    interface OnGoodsCollectionListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<GoodsCollectItem> data, String message);
    }

    /**
     * 店铺收藏
     */
    interface OnStoreCollectListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(StoreCollectItem data, String message);
    }

    /**
     * 新建用户圈子
     */
    interface OnAddCircleListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(Circle data, String message);
    }

    /**
     * 订单列表
     */
    interface OnOrderListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<OrderItem> data, String message);
    }

    /**
     * 调用微信能否订单接口
     */
    interface OnWxOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(WxOrder data, String message);
    }

    /**
     * 获取用户信息
     */
    interface OnLoadUserInfoListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(UserInfo data, String message);
    }

    /**
     * 获取粉丝列表
     */
    interface OnFansListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<FansList> data, String message);
    }

    /**
     * 调用开通阿里支付
     */
    interface OnCreateAliOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(AliOrder data, String message);
    }

    /**
     * 获取退款记录
     */
    interface OnRefundListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<RefundList> data, String message);
    }

    /**
     * 加载热门商品
     */
    interface OnHotSearchListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<HotCircle> data, String message);
    }

    /**
     * 获取退款订单详情数据
     */
    interface OnRefundDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(RefundDetail data, String message);
    }

    /**
     * 获取投诉类型值
     */
    interface OnRefundComplaintListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<ComplaintType> data, String message);
    }

    /**
     * 退货物流列表数据
     */
    interface OnRefundGoodsListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<RefundGoods> data, String message);
    }

    /**
     * 获取物流列表
     */
    interface OnGetExpressListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<DeliverCompany> data, String message);
    }

    /**
     * 订单直接购买
     */
    interface OnBuyNowListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(BuyInfo data, String message);
    }

    /**
     * 获取商品购买信息
     */
    interface OnBuyGoodsInfoListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(BuyGoodsInfo data, String message);
    }

    /**
     * 拼团列表
     */
    interface OnPublicOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(PublicOrder data, String message);
    }


    /**
     * 最终提交订单操作后回调
     */
    interface OnSubmitGoodsOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(SubmitOrderCallback data, String message);
    }

    /**
     * 加载评论详情
     */
    interface OnLoadCommentListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(PostedComment data, String message);
    }

    /**
     * 获取订单详情
     */
    interface OnOrderDetailListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(OrderDetail data, String message);
    }

    /**
     * 退款列表数据
     */
    interface OnDepartRefundListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(DepartRefund data, String message);
    }

    /**
     * 上传退款图片
     */
    interface OnUploadRefundImgListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(RefundImgCallback data, String message);
    }

    /**
     * 签到
     */
    interface OnSignListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(Sign data, String message);
    }

    /**
     * 获取签到奖品信息
     */
    interface OnSignGetGiftListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(SignGetGift data, String message);
    }

    /**
     * 领取签到商品
     */
    interface OnSignOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(SignOrder data, String message);
    }

    /**
     * 获取订单数量
     */
    interface OnOrderNumListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(OrderNum data, String message);
    }

    /**
     * 花卉百科列表
     */
    interface OnOneKeyFlowerListener {
        /**
         * 数据获取指定
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<FlowerInfo> data, String message);
    }

    /**
     * 花卉百科banner
     */
    interface OnFlowerBannerListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(List<FlowerBanner> data, String message);
    }

    /**
     * 花卉百科详情
     */
    interface OnFlowerInfoListener {
        /**
         * 花卉百科详情返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void load(FlowerDetail data, String message);
    }

    /**
     * 推荐商品列表
     */
    interface OnRecognitionGoodsListListener {
        /**
         * 获取推荐商品列表
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<FlowerInfo.RecognitionGoods> data, String message);
    }

    /**
     * 网络分享信息统计接口
     */
    interface OnCircleShareCountListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(CircleShareCount data, String message);
    }

    /**
     * 自己的回复列表
     */
    interface OnMyReplyListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<TopicReply> data, String message);
    }

    /**
     * 接收回复列表
     */
    interface OnMyReplyListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<MyReply> data, String message);
    }

    /**
     * 回复内容返回接口
     */
    interface OnReplyListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(TopicReply data, String message);
    }

    /**
     * 圈子分类列表
     */
    interface OnCircleClassListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<CircleClass> data, String message);
    }

    /**
     * 获取优惠券列表
     */
    interface OnTicketListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<Ticket> data, String message);
    }

    /**
     * 获取积分商品
     */
    interface OnIntegralStoreListener {
        /**
         * 积分商店数据获取
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(IntegralStore data, String message);
    }

    /**
     * 积分商品详情
     */
    interface OnIntegralGoodsDetailListener {
        /**
         * 数据获取
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(IntegralGoodsDetail data, String message);
    }

    /**
     * 获取积分变化信息
     */
    interface OnIntegralBillListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<IntegralBill> data, String message);
    }

    /**
     * 获取积分订单列表
     */
    interface OnIntegralOrderListListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(List<IntegralOrderList> data, String message);
    }

    /**
     * 创建积分订单回调
     */
    interface OnIntegralOrderListener {
        /**
         * 数据获取返回
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(IntegralOrder data, String message);
    }

    /**
     * 积分订单详情
     */
    interface OnIntegralOrderDetailListener {
        /**
         * 数据获取
         *
         * @param data    返回数据
         * @param message 接口信息
         */
        void onLoad(IntegralOrderDetail data, String message);
    }
}
