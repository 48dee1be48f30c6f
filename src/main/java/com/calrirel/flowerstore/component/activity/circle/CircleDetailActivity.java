/*
 * Shows one circle's header details and its list of posts, and lets the signed-in user follow,
 * join, quit, manage, like and start a post. initData injects circleId and circleName from the
 * launching intent, then loadData fills the header and loadPostData fills circlePostList, which
 * RvAdapter renders; onResume and every delivered event trigger reloads. The follow and join
 * buttons choose their action from their current label text, which loadData and the click handlers
 * set, so those labels carry the screen's follow and membership state. Actions that need an
 * account first check mApp.getCurrentUser() and open LoginActivity when it is null.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Affix;
import com.calrirel.flowerstore.common.entity.CircleDetail;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Route path under which ERouter opens this screen; the caller supplies the circleId and
 * circleName extras.
 */
@Router(url = "/activity/circle/detail")
public class CircleDetailActivity extends AbsActivity implements EvtObserver {

    private TitleBar tbTitle;
    private ImageView ivTabImg;
    private TextView tvFollowCount;
    private TextView tvAuthorName;
    private TextView tvTime;
    private TextView tvCircleName;
    private RecyclerView rvPost;
    private TextView tvAbs;
    private TextView tvIn;
    private TextView tvAttention;
    private RvAdapter rvAdapter;
    private TextView tvNull;
    private TextView tvClass;
    private TextView tvFriendsCount;
    private TextView tvPostCount;
    private TextView tvNotice;
    /**
     * Page size and page number are set only in initData (10 and 1) and never changed in this
     * class, so every post request asks for the first page of 10.
     */
    private int size;
    private int curpage;
    /**
     * The same list instance is handed to RvAdapter, so loadPostData refills it in place and click
     * handlers index it by adapter position.
     */
    private List<CirclePost> circlePostList = new ArrayList<>();
    /**
     * 1 when the user is the circle master or isIn is "1", otherwise 0; recomputed on each
     * loadData and forwarded as "isIn" to the post detail screen.
     */
    private int mIsIn = 0;

    /**
     * Filled by CircleDetailActivityAutowired from the intent extra of the same name when inject
     * runs; null before that.
     */
    @Autowired
    String circleId;

    @Autowired
    private String circleName;
    /**
     * Stays null until the first non-null getCircleDetail response; rightIconClick returns early
     * while it is null.
     */
    CircleDetail mCircleDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        ivTabImg = $(R.id.iv_tab_img);
        tvAbs = $(R.id.tv_abstract);
        rvPost = $(R.id.recycler_view);
        tvIn = $(R.id.tv_in);
        tvAttention = $(R.id.tv_attention);
        tvCircleName = $(R.id.tv_circle_name);
        tvNull = $(R.id.tv_null);
        tvFollowCount = $(R.id.tv_follow_count);
        tvPostCount = $(R.id.tv_post_count);
        tvAuthorName = $(R.id.tv_author_name);
        tvTime = $(R.id.tv_time);
        tvClass = $(R.id.tv_class);
        tvFriendsCount = $(R.id.tv_friends_count);
        tvNotice = $(R.id.tv_notice);

        // Both buttons start white with a border; loadData restyles them once the server state
        // arrives.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1,R.color.alpha)
                .radius(10)
                .into(tvIn);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1,R.color.alpha)
                .radius(10)
                .into(tvAttention);
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        rvPost.setNestedScrollingEnabled(false);

        rvAdapter = new RvAdapter(circlePostList);
        rvPost.setAdapter(rvAdapter);


    }

    @Override
    public void initData() {
        // Must run before the next lines read circleName and circleId, otherwise the title and
        // both requests would use null.
        ERouter.getInstance().inject(this);
        size = 10;
        curpage = 1;
        tbTitle.setTitle(circleName);
        // The two requests are independent and their callbacks may arrive in either order.
        loadData();
        loadPostData();
    }

    private void loadData() {
        // The callback parameter shadows the field, hence the explicit this; the field is replaced
        // only on a non-null response, so a failed request keeps the previous details.
        Api.getInstance().getCircleDetail(HTTP_TAG, circleId, (mCircleDetail, s) -> {
            if (mCircleDetail != null) {
                this.mCircleDetail = mCircleDetail;

                ImgUtils.load(ivTabImg, this.mCircleDetail.circleImg);
                // An empty description shows "无" (none); the notice does the same and the class
                // falls back to "其他" (other).
                tvAbs.setText(TextUtils.isEmpty(this.mCircleDetail.circleDesc) ? "无" : this.mCircleDetail.circleDesc);
                tvCircleName.setText(this.mCircleDetail.circleName);
                tvPostCount.setText("帖子数: "+this.mCircleDetail.circlePostCount);
                tvFollowCount.setText("关注度数: "+this.mCircleDetail.attentionCount);
                tvAuthorName.setText("圈主: "+this.mCircleDetail.circleMasterName);
                tvTime.setText("时间: "+this.mCircleDetail.circleAddTime);
                tvClass.setText("分类: "+(TextUtils.isEmpty(this.mCircleDetail.className) ? "其他" : this.mCircleDetail.className));
                tvFriendsCount.setText("圈友数量: "+this.mCircleDetail.circlemCount);
                tvNotice.setText(TextUtils.isEmpty(this.mCircleDetail.circleNotice) ? "无" : this.mCircleDetail.circleNotice);

                // isAttention "0" gives the orange "关注" (follow) button and "1" the bordered "已关注"
                // (followed) one; any other value leaves the button unchanged, and the tvAttention
                // click handler relies on these exact labels.
                if ("0".equals(this.mCircleDetail.isAttention)) {
                    /*未关注*/

                    tvAttention.setText("关注");
                    tvAttention.setTextColor(getResources().getColor(R.color.white));
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.colorOrange)
                            .radius(10)
                            .into(tvAttention);
                } else if ("1".equals(this.mCircleDetail.isAttention)) {
                    /*已关注*/

                    tvAttention.setText("已关注");
                    tvAttention.setTextColor(getResources().getColor(R.color.textPrimary));
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.white)
                            .line(1,R.color.alpha)
                            .radius(10)
                            .into(tvAttention);
                }

                // Reset first so that a reload after leaving the circle drops it back to 0.
                mIsIn = 0;
                // Being the circle master takes priority over isIn: tvIn becomes "管理" (manage) and
                // the follow button is hidden.
                if (mApp.getCurrentUser() != null && mApp.getCurrentUser().memberId.equals(this.mCircleDetail.circleMasterId)) {
                    mIsIn = 1;

                    tvIn.setText("管理");
                    tvAttention.setVisibility(View.GONE);
                } else if ("0".equals(this.mCircleDetail.isIn)) {
                    /*加入*/

                    tvIn.setText("加入");
                    tvIn.setTextColor(getResources().getColor(R.color.white));
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.colorOrange)
                            .radius(10)
                            .into(tvIn);
                } else if ("1".equals(this.mCircleDetail.isIn)) {
                    /*已加入 --> 退出*/

                    mIsIn = 1;
                    // A joined user sees "退出" (quit), which the tvIn click handler turns into a
                    // leave confirmation; isIn "2" only changes the text to "审核中" (under review)
                    // and keeps the previous colours.
                    tvIn.setText("退出");
                    tvIn.setTextColor(getResources().getColor(R.color.textPrimary));
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.white)
                            .line(1,R.color.alpha)
                            .radius(10)
                            .into(tvIn);
                } else if ("2".equals(this.mCircleDetail.isIn)) {
                    /*审核中*/

                    tvIn.setText("审核中");
                }
            }
        });
    }

    private void loadPostData() {
        // A non-empty result replaces the list contents rather than appending; a null or empty one
        // leaves the list as it was and shows tvNull with the server message, and tapping tvNull
        // retries.
        Api.getInstance().getCircleDetailPostList(HTTP_TAG, circleId, size, curpage, (list, s) -> {
            if (list != null && list.size() > 0) {
                // INVISIBLE rather than GONE keeps tvNull's space in the layout.
                tvNull.setVisibility(View.INVISIBLE);
                circlePostList.clear();
                circlePostList.addAll(list);
                rvAdapter.notifyDataSetChanged();
            } else {
                tvNull.setVisibility(View.VISIBLE);
                tvNull.setText(s);
            }
        });
    }

    @Override
    public void initEvent() {
        // From here notifyEvt receives the codes listed in getEvtCode until onDestroy unregisters.
        EvtManager.getInstance().regist(this);

        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightIconClick(View v) {
                if (mApp.getCurrentUser() == null) {
                    toastShort("请先登录!");
                    startActivity(new Intent(CircleDetailActivity.this, LoginActivity.class));
                    return;
                }

                if (mCircleDetail == null) {
                    return;
                }

                // Not joined ("0") and under review ("2") both get the join prompt; confirming
                // calls joinCircle and, on success, posts JOIN_CIRCLE, while the dialog closes at
                // once without waiting for the reply.
                if ("0".equals(mCircleDetail.isIn) || "2".equals(mCircleDetail.isIn)) {
                    new SweetAlertDialog(CircleDetailActivity.this)
                            .setTitleText("提示")
                            .setContentText("加入圈子后才能发表话题哦,加入圈子?")
                            .setConfirmText("加入")
                            .setConfirmClickListener(sweetAlertDialog -> {
                                Api.getInstance().joinCircle(HTTP_TAG, circleId,"11","22",(aBoolean, s) -> {
                                    toastShort(s);
                                    if (aBoolean) {
                                        EvtManager.getInstance().notifyEvt(EvtCodeConst.JOIN_CIRCLE);
                                    }
                                });
                                sweetAlertDialog.dismissWithAnimation();
                            })
                            .setCancelText("不用了")
                            .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                            .show();
                    return;
                }

                // Any other isIn value, such as "1", opens the new-post screen through the "login"
                // interceptor.
                ERouter.getInstance().with(CircleDetailActivity.this).to("/activity/circle/new/post")
                        .param("circleId", mCircleDetail.circleId)
                        .interceptor("login")
                        .go();
            }
        });

        tvAttention.setOnClickListener(view -> {
            // The label is captured before the request, and the callback compares against this
            // captured value rather than the label at reply time.
            String attention = tvAttention.getText().toString().trim();
            if (mApp.getCurrentUser() == null) {
                toastShort("请先登录!");
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if ("管理".equals(attention)) {
                ERouter.getInstance().with(this).to("/activity/circle/management")
                        .param("circleName", mCircleDetail.circleName)
                        .param("circleId", mCircleDetail.circleId)
                        .interceptor("login")
                        .go();
                return;
            }
            // Example: label "已关注" gives true and, on success, the button flips to the orange
            // "关注"; header counts are not reloaded.
            boolean isAttenAlready = "已关注".equals(attention);
            Api.getInstance().circleAttention(HTTP_TAG, circleId, isAttenAlready, (aBoolean, s) -> {
                toastShort(s);
                if (aBoolean) {
                    if ("关注".equals(attention)) {
                        tvAttention.setText("已关注");
                        tvAttention.setTextColor(getResources().getColor(R.color.textPrimary));
                        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                                .solid(R.color.white)
                                .line(1,R.color.alpha)
                                .radius(10)
                                .into(tvAttention);
                    } else {
                        tvAttention.setText("关注");
                        tvAttention.setTextColor(getResources().getColor(R.color.white));
                        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                                .solid(R.color.colorOrange)
                                .radius(10)
                                .into(tvAttention);
                    }

                }
            });
        });

        // Passes the membership flag and the tapped CirclePost object itself to the post detail
        // screen.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ERouter.getInstance().with(this).to("/activity/circle/post/detail")
                    .param("isIn", mIsIn)
                    .param("circlePost", circlePostList.get(position))
                    .go();
        });

        rvAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // For a like tap the clicked view is the like TextView, so findViewById returns that
            // view itself.
            TextView tvLikeCount = view.findViewById(R.id.tv_like_count);
            switch (view.getId()) {
                case R.id.tv_like_count:

                    if (mApp.getCurrentUser() == null) {
                        toastShort("请先登录！");
                        startActivity(new Intent(this, LoginActivity.class));
                        return;
                    }

                    // The like state is toggled locally before the server replies, e.g. "0"
                    // becomes "1" with the clicked icon; the count text changes only when the
                    // reply carries a non-null themeLikeCount.
                    if ("0".equals(circlePostList.get(position).isLike)) {
                        circlePostList.get(position).isLike = "1";
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_likes_click);
                        tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    } else if ("1".equals(circlePostList.get(position).isLike)) {
                        circlePostList.get(position).isLike = "0";
                        Drawable drawable = getResources().getDrawable(R.mipmap.ic_likes_default);
                        tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }

                    Api.getInstance().themeClick(HTTP_TAG,
                            circlePostList.get(position).themeId,
                            circlePostList.get(position).circleId,
                            (themeLikeCount, s) -> {
                                toastShort(s);
                                if (themeLikeCount != null) {
                                    tvLikeCount.setText(themeLikeCount.count);
                                }
                    });
                    break;
                case R.id.civ_avatar:
                    ERouter.getInstance().with(this).to("/activity/circle/user/info")
                            .param("memberId", circlePostList.get(position).memberId)
                            .go();
                    break;
            }
        });

        // Lets the user retry the post request after an empty or failed load.
        tvNull.setOnClickListener(view -> loadPostData());

        tvIn.setOnClickListener(view -> {
            // The label picks the action; the manage branch has no return, but the later checks
            // compare different strings, so only one branch runs.
            String in = tvIn.getText().toString();
            if ("管理".equals(in)) {
                ERouter.getInstance().with(this).to("/activity/circle/management")
                        .param("circleName", mCircleDetail.circleName)
                        .param("circleId", mCircleDetail.circleId)
                        .interceptor("login")
                        .go();
            }
            if ("加入".equals(in)) {
                /*加入*/

                //判断对方是否是未登录状态
                if (mApp.getCurrentUser() == null) {
                    toastShort("请先登录!");
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }

                // Unlike the title-bar path there is no confirmation, and the label is not changed
                // here; the screen updates only when a later reload runs.
                Api.getInstance().joinCircle(HTTP_TAG, circleId,"11","22",(aBoolean, s) -> {
                    toastShort(s);
                    if (aBoolean) {
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.JOIN_CIRCLE);
                    }
                });
            }
            if ("审核中".equals(in)) {
                /*审核中 -- > 不进行操作*/

                toastShort("您的申请正在审核中...");
                return;
            }
            if ("退出".equals(in)) {
                /*已加入  -- > 选择退出*/

                new SweetAlertDialog(this)
                        .setTitleText("提示")
                        .setContentText("确定要退出圈子吗？")
                        .setConfirmText("我要退出")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // On success only the header is reloaded, which recomputes mIsIn and
                            // the button labels; the post list is not refreshed.
                            Api.getInstance().exitCircle(HTTP_TAG, mCircleDetail.circleId, (aBoolean, s) -> {
                                toastShort(s);
                                if (aBoolean) {
                                    //刷新圈子数据
                                    loadData();
                                }
                            });
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("点错了")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            }
        });
    }

    @Override
    public void notifyEvt(int what, Bundle body) {
        // The code and body are ignored, so every delivered event reloads both the header and the
        // posts.
        loadData();
        loadPostData();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{
                2010,2000,2007,2019
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the observer stops EvtManager from calling notifyEvt on this destroyed
        // activity.
        EvtManager.getInstance().unRegist(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is refreshed on every resume, for example after returning from login or
        // management, so follow and join state reflect changes made elsewhere; posts are not
        // reloaded here.
        loadData();
    }

    /**
     * An inner class so that binding can use the activity's resources and context.
     */
    private class RvAdapter extends BaseQuickAdapter<CirclePost, BaseViewHolder> {

        public RvAdapter(@Nullable List<CirclePost> data) {
            super(R.layout.item_circle_detail_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CirclePost item) {
            ImgUtils.load(helper.getView(R.id.civ_avatar), item.memberAvatar);
            helper.setText(R.id.tv_member_name, item.memberName);
            helper.setText(R.id.tv_comment, item.themeCommentCount);
            helper.setText(R.id.tv_share, item.themeShareCount);
            TextView tv = helper.getView(R.id.tv_like_count);
            tv.setText(item.themeLikeCount);
            // Drawables and visibilities are set on every bind because rows are recycled and would
            // otherwise keep the state of an earlier post.
            if ("0".equals(item.isLike)) {
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_likes_default);
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if ("1".equals(item.isLike)) {
                //已点赞
                Drawable drawable = getResources().getDrawable(R.mipmap.ic_likes_click);
                tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Registering these child ids routes their taps to setOnItemChildClickListener instead
            // of the row click.
            helper.addOnClickListener(R.id.tv_like_count);
            helper.addOnClickListener(R.id.civ_avatar);

            // The long literal makes the product long, e.g. 1500000000 × 1000 = 1500000000000,
            // which is beyond int range.
            helper.setText(R.id.tv_time, DateUtils.formatDateTime(item.lastSpeakTime * 1000L, "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_abstract, item.themeName);
            TextView tvType = helper.getView(R.id.tv_member_type);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .line(1, R.color.colorLine)
                    .radius(8)
                    .into(tvType);
            // The bordered member-type badge is shown only when isIdentity is "1".
            if ("1".equals(item.isIdentity)) {
                tvType.setVisibility(View.VISIBLE);
            } else {
                tvType.setVisibility(View.GONE);
            }

            // Each affix filename serves as both thumbnail and full-size URL, and a fresh grid
            // adapter is built per bind; with no affixes the grid is hidden so a recycled row
            // shows no old images.
            if (item.affixList != null && item.affixList.size() > 0) {
                NineGridView nineGrid = helper.getView(R.id.nine_grid_view);

                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (Affix a : item.affixList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(a.affixFilename);
                    info.setBigImageUrl(a.affixFilename);
                    imageInfo.add(info);
                }
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(CircleDetailActivity.this, imageInfo);
                nineGrid.setVisibility(View.VISIBLE);
                nineGrid.setAdapter(adapter);
            } else {
                helper.getView(R.id.nine_grid_view).setVisibility(View.GONE);
            }
        }
    }
}
