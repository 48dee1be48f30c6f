/*
 * Lists the current member's own posts with pull-to-refresh, load-more, tap-to-open and
 * delete-with-confirmation. loadData builds each request from page and the memberId of
 * mApp.getCurrentUser(), then replaces or appends to mCirclePostList and stops both refresh
 * indicators. A row tap routes to the post detail screen with isIn set to 1, the whole CirclePost,
 * and its circleId and themeId. The delete icon, registered as a child click in RvAdapter.convert,
 * opens a SweetAlertDialog whose confirm button sends delPost and, on success, removes the post's
 * row.
 */
package com.calrirel.flowerstore.component.fragment.tpg.circle;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Affix;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.component.activity.circle.MyPostActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的帖子
 */
public class MyPostPager extends AbsTpgFragment<MyPostActivity> {
    /**
     * Paged list of the posts of the member given by mApp.getCurrentUser(), 12 per page, with tap to
     * open and a delete button on each row.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvPost;
    RvAdapter rvAdapter;
    /**
     * Backing list shared by the adapter, the click handlers and loadData; positions reported by
     * the adapter index into it.
     */
    List<CirclePost> mCirclePostList = new ArrayList<>();
    /**
     * 1-based page number: initData and onRefresh set it to 1, onLoadMore raises it, and loadData
     * lowers it again when a load-more page is empty.
     */
    private int page;

    @Override
    protected void initView() {
        refreshLayout = $(R.id.refresh_layout);
        rvPost = $(R.id.rv_post);
        //设置通用配置
        rvPost.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new RvAdapter(mCirclePostList);
        rvPost.addItemDecoration(
                new RvDivider.Builder(getActivity())
                        .widthDp(8)
                        .color(ResUtils.getColor(R.color.colorAccentDark))
                        .type(RvDivider.DividerType.TYPE_WITH_START_END)
                        .build()
        );
        // Turns off the RecyclerView's nested scrolling, so it does not take part in nested scroll
        // dispatch with its parent.
        rvPost.setNestedScrollingEnabled(false);
        rvPost.setAdapter(rvAdapter);
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });
        //Rv点击事件
        rvAdapter.setOnItemClickListener((adapter, view, position) ->
                ERouter.getInstance().with(getActivity())
                        .to("/activity/circle/post/detail")
                        .param("isIn", 1)
                        .param("circlePost", mCirclePostList.get(position))
                        .param("circleId", mCirclePostList.get(position).circleId)
                        .param("themeId", mCirclePostList.get(position).themeId)
                        .go()
        );
        // Child clicks arrive only for views registered with addOnClickListener in convert, which
        // here is just iv_clear; any other id falls to the default branch.
        rvAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The post and its position are captured at tap time. The delete callback later
                // removes the row where that post now sits.
                CirclePost post = mCirclePostList.get(position);
                switch (view.getId()) {
                    case R.id.iv_clear:
                        new SweetAlertDialog(getActivity())
                                .setTitleText("提示")
                                .setContentText("确定要删除该帖子吗？")
                                .setConfirmText("立即删除")
                                .setConfirmClickListener(sweetAlertDialog -> {
                                    // The delete is sent by the post's themeId; the reply's msg is
                                    // toasted whether or not it succeeded.
                                    Api.getInstance().delPost(HTTP_TAG, post.themeId, (success, msg) -> {
                                        toastShort(msg);
                                        // If a refresh or load cleared the list meanwhile, indexOf
                                        // gives -1 and nothing is removed, even on success.
                                        int index = mCirclePostList.indexOf(post);
                                        if (success && index >= 0) rvAdapter.remove(index);
                                    });
                                    // The dialog closes as soon as the request is sent, without
                                    // waiting for the reply.
                                    sweetAlertDialog.dismissWithAnimation();
                                })
                                .setCancelText("点错了")
                                .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                                .show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        page = 1;
        loadData(false);
    }

    /**
     * 请求网络
     */
    private void loadData(boolean isLoadMore) {
        // Fetches the current page for the current member; the page is the reply's circlePostList,
        // and a null reply or null list counts as empty.
        Api.getInstance().myPostList(HTTP_TAG, 12, page, mApp.getCurrentUser().memberId, ((theme, msg) -> {
            if (theme == null || theme.circlePostList == null || theme.circlePostList.size() <= 0) {
                if (isLoadMore) {
                    // An empty load-more page is rolled back without a toast, e.g. an empty page 4
                    // sets page back to 3 so the next pull asks for 4 again.
                    page--;
                } else {
                    tpgEmpty();
                }
            } else {
                // Only a non-empty first page replaces the list; an empty refresh keeps the old
                // rows and just calls tpgEmpty.
                if (!isLoadMore) mCirclePostList.clear();
                mCirclePostList.addAll(theme.circlePostList);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            }
            // Stops whichever indicator is running, on every reply.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_ciecle_my_post;
    }

    class RvAdapter extends BaseQuickAdapter<CirclePost, BaseViewHolder> {

        public RvAdapter(@Nullable List<CirclePost> data) {
            super(R.layout.item_my_post_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CirclePost item) {
            helper.setText(R.id.tv_name, item.circleName);
            helper.setText(R.id.tv_date, item.themeAddTime);
            helper.setText(R.id.tv_title, item.themeContent);
            helper.setText(R.id.tv_share, item.themeShareCount);
            helper.setText(R.id.tv_msg, item.themeBrowseCount);
            // Registers the delete icon so its taps reach onItemChildClick with this row's
            // position.
            helper.addOnClickListener(R.id.iv_clear);
            //多图
            NineGridView nineGridView = helper.getView(R.id.ngv_img);
            // Rows are recycled, so visibility is set in both branches; a post without attachments
            // must hide a grid left over from an earlier row.
            if (item.affixList != null && item.affixList.size() > 0) {
                nineGridView.setVisibility(View.VISIBLE);
                List<ImageInfo> imageInfoList = new ArrayList<>();
                for (Affix affix : item.affixList) {
                    ImageInfo imageInfo = new ImageInfo();
                    // Each attachment's affixFilename serves as both the thumbnail and the
                    // full-size URL for the grid and its preview.
                    imageInfo.setThumbnailUrl(affix.affixFilename);
                    imageInfo.setBigImageUrl(affix.affixFilename);
                    imageInfoList.add(imageInfo);
                }
                nineGridView.setAdapter(new NineGridViewClickAdapter(getActivity(), imageInfoList));
            } else
                nineGridView.setVisibility(View.GONE);
        }
    }
}
