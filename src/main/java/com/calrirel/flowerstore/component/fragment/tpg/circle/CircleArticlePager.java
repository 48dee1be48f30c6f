/*
 * Shows one of several lists chosen by the "type" argument: hot posts for "hot_theme", and circles
 * for "join_circle", "my_circle" and any other value. initView creates both adapters, initData
 * attaches the one that matches the type and loads page one, and loadData calls the matching API
 * and fills circlePostList or circleList. Circle-click, login and comment-success events reset to
 * page one and reload; the fragment registers for them in initListener and unregisters in
 * onDestroy. Tapping a circle opens its detail, tapping a hot post opens the post, and tapping a
 * post's avatar opens the poster's profile.
 */
package com.calrirel.flowerstore.component.fragment.tpg.circle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Affix;
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.helper.GlideApp;
import com.calrirel.flowerstore.component.fragment.nav.main.FriendsCirclePager;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.widget.core.img.round.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleArticlePager extends AbsTpgFragment<FriendsCirclePager> implements
        EvtObserver {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CircleAdapter circleAdapter;
    private HotPostAdapter hotPostAdapter;

    /**
     * Read once from the arguments in initData. Every later load, including reloads driven by
     * events, branches on this value.
     */
    private String type;
    /**
     * circleList backs CircleAdapter and circlePostList backs HotPostAdapter; loadData fills only
     * the list that matches type.
     */
    private List<Circle> circleList = new ArrayList<>();
    private List<CirclePost> circlePostList = new ArrayList<>();

    private int size;
    /**
     * 1-based page sent with size to the paged requests. Load-more raises it before loading, and
     * each paged callback lowers it again on an empty result.
     */
    private int curpage;


    /**
     * Passes the base class's error view through unchanged.
     */
    @Override
    public View getErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.getErrorView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        refreshLayout = $(R.id.refresh_layout);
        recyclerView = $(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        hotPostAdapter = new HotPostAdapter(circlePostList);
        // Both adapters are built even though initData attaches only one, because initListener
        // sets click listeners on both.
        circleAdapter = new CircleAdapter(circleList);
    }

    @Override
    public void initData() {
        type = getArguments().getString("type");
        size = 10;
        curpage = 1;
        if ("hot_theme".equals(type)) {
            recyclerView.setAdapter(hotPostAdapter);
        } else {
            recyclerView.setAdapter(circleAdapter);
        }
        loadData(false);
    }

    private void loadData(boolean isLoadmore) {
        // Read on each load, so the branches that need a login check again after a LOGIN event
        // triggers a reload.
        User user = mApp.getCurrentUser();
        //热帖
        if ("hot_theme".equals(type)) {
            // Rows are replaced on refresh and appended on load-more. An empty load-more shows the
            // message and rolls curpage back, and an empty first load or refresh shows the empty
            // state.
            Api.getInstance().getHotPostList(HTTP_TAG, type, size, curpage, (list, msg) -> {
                if (list != null && list.size() > 0) {
                    if (!isLoadmore) {
                        circlePostList.clear();
                    }
                    circlePostList.addAll(list);
                    hotPostAdapter.notifyDataSetChanged();
                    tpgSuccess();
                } else if (isLoadmore) {
                    toastShort(msg);
                    curpage--;
                } else {
                    tpgEmpty();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            });

        } else if ("join_circle".equals(type)) {//已经加入的圈子
            // With no logged-in user, this branch shows a prompt and the empty state and sends no
            // request.
            if (user == null) {
                toastShort("登陆后可以查看");
                tpgEmpty();
                return;
            }
            // Joined circles arrive in one unpaged request, so pull-to-refresh and load-more are
            // switched off. A non-empty result always replaces the whole list.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            Api.getInstance().loadMyCircle(HTTP_TAG, (list, msg) -> {
                if (list != null && list.size() > 0) {
                    circleList.clear();
                    circleList.addAll(list);
                    circleAdapter.notifyDataSetChanged();
                    tpgSuccess();
                } else {
                    tpgEmpty();
                }
            });

        } else if ("my_circle".equals(type)) {//我的圈子
            if (user == null) {
                toastShort("登陆后可以查看");
                tpgEmpty();
                return;
            }
            // Sends type "my_circle", an empty second argument and the page, with the same
            // replace-or-append paging as the other paged branches.
            Api.getInstance().getCircleList(HTTP_TAG, type, "", size, curpage, (list, msg) -> {
                if (list != null && list.size() > 0) {
                    if (!isLoadmore) {
                        circleList.clear();
                    }
                    circleList.addAll(list);
                    circleAdapter.notifyDataSetChanged();
                    tpgSuccess();
                } else if (isLoadmore) {
                    toastShort(msg);
                    curpage--;
                } else {
                    tpgEmpty();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            });
        } else {
            // Any other type value is forwarded unchanged to getCircleList, with no login check.
            Api.getInstance().getCircleList(HTTP_TAG, type, "", size, curpage, (list, msg) -> {
                if (list != null && list.size() > 0) {
                    if (!isLoadmore) {
                        circleList.clear();
                    }
                    circleList.addAll(list);
                    circleAdapter.notifyDataSetChanged();
                    tpgSuccess();
                } else if (isLoadmore) {
                    toastShort(msg);
                    curpage--;
                } else {
                    tpgEmpty();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            });
        }

    }

    @Override
    public void initListener() {
        // Pairs with unRegist in onDestroy; getEvtCode decides which codes reach notifyEvt.
        EvtManager.getInstance().regist(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                curpage++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curpage = 1;
                loadData(false);
            }
        });

        // Routes with the id and name of the circle at the tapped position in circleList.
        circleAdapter.setOnItemClickListener((adapter, view, position) -> {
            String circleId = circleList.get(position).circleId;
            String circleName = circleList.get(position).circleName;
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/circle/detail")
                    .param("circleId", circleId)
                    .param("circleName", circleName)
                    .go();
        });

        hotPostAdapter.setOnItemClickListener((adapter, view, position) -> {
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/circle/post/detail")
                    .param("circlePost", circlePostList.get(position))
                    .go();
        });

        // Of the child views registered in convert, only the avatar is acted on here: it opens the
        // poster's profile by memberId.
        hotPostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.civ_avatar) {
                    ERouter.getInstance()
                            .with(getActivity())
                            .to("/activity/circle/user/info")
                            .param("memberId",circlePostList.get(position).memberId)
                            .go();
                }
            }
        });
    }

    @Override
    public void notifyEvt(int code, Bundle arg1) {
        // Every listed code is treated the same way: the code and the bundle are ignored, and the
        // list reloads from page 1, replacing its rows.
        curpage = 1;
        loadData(false);
    }

    @Override
    public int[] getEvtCode() {
        // For example, a LOGIN event lets "join_circle" and "my_circle" retry their user check and
        // load.
        return new int[]{EvtCodeConst.CIRCLE_IS_CLICK, EvtCodeConst.LOGIN, EvtCodeConst.COMMENT_SUCCESS};
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown, matching regist in initListener.
        EvtManager.getInstance().unRegist(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_friends_circle;
    }

    private class CircleAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

        public CircleAdapter(@Nullable List<Circle> list) {
            super(R.layout.item_circle_rv, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, Circle item) {
            // Glide loads circleImg into the image view, with the request tied to mActivity.
            GlideApp.with(mActivity)
                    .load(item.circleImg)
                    .into((ImageView) helper.getView(R.id.riv_img));
            helper.setText(R.id.tv_title, item.circleName);
            helper.setText(R.id.tv_abs, item.circleDesc);
            helper.setText(R.id.tv_comment, item.circleManCount);
            helper.setText(R.id.tv_post_count, item.circlePostCount);

        }
    }


    private class HotPostAdapter extends BaseQuickAdapter<CirclePost, BaseViewHolder> {

        public HotPostAdapter(@Nullable List<CirclePost> list) {
            super(R.layout.item_circle_detail_rv, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CirclePost item) {
            CircleImageView avatar = helper.getView(R.id.civ_avatar);
            GlideApp.with(mActivity).load(item.memberAvatar).into(avatar);
            helper.setText(R.id.tv_member_name, item.memberName);
            helper.setText(R.id.tv_comment, item.themeCommentCount);
            helper.setText(R.id.tv_share, item.themeShareCount);
            TextView tvLike = helper.getView(R.id.tv_like_count);
            tvLike.setText(item.themeLikeCount);
            helper.addOnClickListener(R.id.tv_like_count);
            helper.addOnClickListener(R.id.civ_avatar);
            // lastSpeakTime is scaled by 1000 to milliseconds, e.g. 60 becomes 60000. The long
            // literal keeps the product from wrapping, as int multiplication would past about
            // 2,147,483.
            String dateStr = DateUtils.formatDateTime(
                    item.lastSpeakTime * 1000L, "yyyy-MM-dd HH:mm");
            helper.setText(R.id.tv_time, dateStr);
            helper.setText(R.id.tv_abstract, item.themeName);

            TextView tvMType = helper.getView(R.id.tv_member_type);
            // The member-type label is hidden on every row.
            tvMType.setVisibility(View.GONE);
            //设置图片列表
            if (item.affixList != null && item.affixList.size() > 0) {
                NineGridView ngv = helper.getView(R.id.nine_grid_view);
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                for (Affix img : item.affixList) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(img.affixFilename);
                    info.setBigImageUrl(img.affixFilename);
                    imageInfo.add(info);
                }
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(mActivity, imageInfo);
                ngv.setAdapter(adapter);
                ngv.setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.nine_grid_view).setVisibility(View.GONE);
            }
        }

    }
}
