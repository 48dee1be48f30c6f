/*
 * Shows one member's profile header and a paged list of their posts. initData fills memberId from
 * the launching intent and reads the logged-in user to decide whether the page is the viewer's
 * own. It then requests the profile and the first page of posts, and both callbacks fill views
 * that initView prepared. Posts pile up in mCirclePostList, which the adapter reads directly, so
 * each new page is appended rather than replacing the last. The isLoad flag and the page counter
 * let the load-more label send one page request at a time. The header rows open other screens for
 * the same member.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.entity.UserInfo;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.img.round.CircleImageView;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.belvabex.widget.core.settings.SettingsItemView;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/circle/user/info")
public class UserInfoActivity extends AbsActivity {

    /**
     * Set by UserInfoActivityAutowired from the intent's "memberId" extra when initData calls
     * inject, and null before that.
     */
    @Autowired
    private String memberId;
    private TitleBar tbTitle;
    private CircleImageView civAvatar;
    private TextView tvName;
    private TextView tvFollow;
    private TextView tvIntroduce;
    private SettingsItemView sivFans;
    private SettingsItemView sivFollow;
    private SettingsItemView sivCircle;
    private RecyclerView rvPost;
    private TextView tvLoadMore;
    private User mUser;
    private UserInfo mUserInfo;
    /**
     * True only when a user is logged in and memberId equals that user's id; it chooses the header
     * labels and whether the follow button shows.
     */
    private boolean isMyself;
    /**
     * The adapter is built on this same list, so appending here and calling notifyDataSetChanged
     * is enough to show new posts.
     */
    private List<CirclePost> mCirclePostList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();
    private RvAdapter rvAdapter;
    /**
     * One-based page number sent with each post request; it is raised before a load-more request
     * and may be stepped back after an empty one.
     */
    private int page;
    /**
     * Stays false until the first post response arrives, so load-more clicks before then are
     * ignored.
     */
    private boolean isLoad;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        civAvatar = $(R.id.civ_avatar);
        tvName = $(R.id.tv_name);
        tvFollow = $(R.id.tv_follow);
        tvIntroduce = $(R.id.tv_introduce);
        sivFans = $(R.id.siv_fans);
        sivFollow = $(R.id.siv_follow);
        sivCircle = $(R.id.siv_circle);
        rvPost = $(R.id.rv_post);
        tvLoadMore = $(R.id.tv_load_more);
        // Orange "follow" styling is shown until the profile response says otherwise.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(8).into(tvFollow);
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(mCirclePostList);
        rvPost.addItemDecoration(new RvDivider.Builder(this)
                .widthDp(8)
                .color(ResUtils.getColor(R.color.colorAccentDark))
                .type(RvDivider.DividerType.TYPE_WITH_START_END)
                .build());
        rvPost.setNestedScrollingEnabled(false);
        rvPost.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // Must run before the two loads below, since both send memberId.
        ERouter.getInstance().inject(this);
        mUser = mApp.getCurrentUser();
        page = 1;
        loadUserInfo();
        loadCircleList(false);
    }

    /**
     * Sets the title and follow button at once from login state, then asks for the profile; the
     * callback passes the isMyself value worked out here to load.
     */
    private void loadUserInfo() {
        if (mUser == null) {
            isMyself = false;
            tvFollow.setVisibility(View.VISIBLE);
            tbTitle.setTitle("Ta的主页");
        } else {
            if (memberId.equals(mUser.memberId)) {
                tbTitle.setTitle("我的主页");
                tvFollow.setVisibility(View.GONE);
                isMyself = true;
            } else {
                isMyself = false;
                tvFollow.setVisibility(View.VISIBLE);
                tbTitle.setTitle("Ta的主页");
            }
        }
        // The lambda parameter shadows the field, hence this.mUserInfo; on a null result the
        // header stays empty and mUserInfo stays null, so the header click handlers do nothing.
        Api.getInstance().loadUserInfo(HTTP_TAG, memberId, (mUserInfo, msg) -> {
            if (mUserInfo != null) {
                this.mUserInfo = mUserInfo;
                load(isMyself);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void load(boolean isMine) {
        ImgUtils.load(civAvatar, mUserInfo.memberAvatar);
        tvName.setText(mUserInfo.memberName);
        if (TextUtils.isEmpty(mUserInfo.resume)) {
            tvIntroduce.setText("主人很懒,什么也没留下...");
        } else {
            tvIntroduce.setText("个人简介: " + mUserInfo.resume);
        }
        if (isMine) {
            sivFans.setName("我的粉丝 " + "(" + mUserInfo.fansCount + ")");
            tvFollow.setVisibility(View.GONE);
        } else {
            sivFans.setName("Ta的粉丝" + " (" + mUserInfo.fansCount + ")");
            tvFollow.setVisibility(View.VISIBLE);
            if ("0".equals(mUserInfo.isAttention)) {
                tvFollow.setText("关注");
                DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(8).into(tvFollow);
            } else if ("1".equals(mUserInfo.isAttention)) {
                tvFollow.setText("取消关注");
                DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.alpha).radius(8).into(tvFollow);
            }
        }
        sivFollow.setName("关注的人" + " (" + mUserInfo.attentionCount + ")");
        sivCircle.setName("关注的圈子" + " (" + mUserInfo.circleAttentionCount + ")");
    }

    /**
     * Asks for 10 posts of the current page; showToast is true only for load-more clicks, and the
     * callback resets the label and re-enables clicks whatever comes back.
     */
    private void loadCircleList(boolean showToast) {
        Api.getInstance().myPostList(HTTP_TAG, 10, page, memberId, ((theme, msg) -> {
            isLoad = true;
            tvLoadMore.setText("点击加载更多...");
            if (showToast) {
                toastShort("加载完成");
            }
            // Example: a load-more click moves page from 2 to 3; if page 3 is empty, page drops
            // back to 2 so the next click asks for 3 again; an empty first load keeps page at 1.
            if (theme != null && theme.circlePostList != null && theme.circlePostList.size() > 0) {
                mCirclePostList.addAll(theme.circlePostList);
                rvAdapter.notifyDataSetChanged();
            } else {
                // Nothing more came back, so step the page back for the next attempt
                if (showToast) {
                    page--;
                }
            }
        }));
    }

    @Override
    public void initEvent() {
        UserInfoActivity activity = this;
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
        // page is raised before the request so the new page is sent, and isLoad is cleared so
        // repeat clicks wait for the callback.
        tvLoadMore.setOnClickListener(view -> {
            if (isLoad) {
                page++;
                loadCircleList(true);
                tvLoadMore.setText("正在加载...");
                isLoad = false;
            }
        });
        // position indexes mCirclePostList directly because the adapter shows that list with no
        // header rows.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ERouter.getInstance()
                    .with(activity)
                    .to("/activity/circle/post/detail")
                    .param("isIn", 1)
                    .param("circlePost", mCirclePostList.get(position))
                    .param("circleId", mCirclePostList.get(position).circleId)
                    .param("themeId", mCirclePostList.get(position).themeId)
                    .go();
        });
        tvFollow.setOnClickListener(view -> {
            // The user is read again on every click, because they may have logged in through the
            // LoginActivity opened here after the page loaded.
            mUser = mApp.getCurrentUser();
            if (mUser == null) {
                toastShort("请先登录");
                startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            if (mUserInfo == null) return;
            // Sends the target's id; the same call is used both to follow and to unfollow.
            Api.getInstance().memberAttention(HTTP_TAG, mUserInfo.memberId, (success, msg) -> {
                toastShort(msg);
                if (success) {
                    // The new state is taken from the reply text: only this exact success message
                    // shows "unfollow", and any other successful reply shows "follow";
                    // mUserInfo.isAttention is not updated.
                    if ("关注成功".equals(msg)) {
                        tvFollow.setText("取消关注");
                        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.alpha).radius(8).into(tvFollow);
                    } else {
                        tvFollow.setText("关注");
                        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(8).into(tvFollow);
                    }
                }
            });
        });
        // Fans and followed people share one list screen, told apart by type 1 here and type 2 in
        // the sivFollow handler.
        sivFans.setOnClickListener(view -> {
            if (mUserInfo == null) return;
            ERouter.getInstance()
                    .with(activity)
                    .param("memberId", mUserInfo.memberId)
                    .param("type", 1)
                    .to("/activity/circle/fans/list")
                    .go();
        });
        sivFollow.setOnClickListener(view -> {
            if (mUserInfo == null) return;
            ERouter.getInstance()
                    .with(activity)
                    .param("memberId", mUserInfo.memberId)
                    .param("type", 2)
                    .to("/activity/circle/fans/list")
                    .go();
        });
        sivCircle.setOnClickListener(view -> {
            if (mUserInfo == null) return;
            ERouter.getInstance()
                    .with(activity)
                    .param("memberId", mUserInfo.memberId)
                    .to("/activity/circle/follow")
                    .go();
        });
    }

    /**
     * Binds each CirclePost into an item_my_post_rv row: the circle name, date, content, counts
     * and an optional image grid.
     */
    private class RvAdapter extends BaseQuickAdapter<CirclePost, BaseViewHolder> {

        public RvAdapter(@Nullable List<CirclePost> data) {
            super(R.layout.item_my_post_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CirclePost item) {
            helper.setText(R.id.tv_name, item.circleName);
            // lastSpeakTime is in seconds; multiplying by 1000L keeps the math in long, since a
            // value like 1,600,000,000 times 1000 would overflow int.
            helper.setText(R.id.tv_date, DateUtils.formatDateTime(item.lastSpeakTime * 1000L, "yyyy-MM-dd HH:mm"));
            helper.setText(R.id.tv_title, item.themeContent);
            helper.setText(R.id.tv_share, item.themeShareCount);
            helper.setText(R.id.tv_msg, item.themeCommentCount);
            ImageView ivClear = helper.getView(R.id.iv_clear);
            // INVISIBLE rather than GONE keeps the row layout the same while the clear icon is
            // hidden on this page.
            ivClear.setVisibility(View.INVISIBLE);
            NineGridView ngvImg = helper.getView(R.id.ngv_img);
            // Rows are recycled, so the grid gets a fresh adapter on each bind and is hidden when
            // there are no affixes; otherwise an old row's images could show.
            if (item.affixList != null && item.affixList.size() > 0) {
                ngvImg.setVisibility(View.VISIBLE);
                List<ImageInfo> imageInfo = new ArrayList<>();
                for (Affix affix : item.affixList) {
                    ImageInfo info = new ImageInfo();
                    // The same file name serves as both thumbnail and full-size image.
                    info.setThumbnailUrl(affix.affixFilename);
                    info.setBigImageUrl(affix.affixFilename);
                    imageInfo.add(info);
                }
                ngvImg.setAdapter(new NineGridViewClickAdapter(UserInfoActivity.this, imageInfo));
            } else {
                ngvImg.setVisibility(View.GONE);
            }
        }
    }
}
