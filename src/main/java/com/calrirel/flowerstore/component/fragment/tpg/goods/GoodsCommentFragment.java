/*
 * Shows a paged list of reviews for one goods id, filtered by a review category picked from a tag
 * strip. Pull-to-refresh, load-more, the status view's retry and tag taps each set or advance
 * mCurrentPage and call loadData. loadData requests one page through Api and either replaces or
 * appends to mCommentList, which backs a CommentAdapter that is created on the first non-empty
 * result. mGoodsId, mType and mPageSize are set in initData, and loadData reads all three.
 */
package com.calrirel.flowerstore.component.fragment.tpg.goods;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.BaseFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Comment;
import com.calrirel.flowerstore.common.entity.CommentType;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zxl.zlibrary.view.statusview.LStatusView;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * 商品评价列表
 */

public class GoodsCommentFragment extends BaseFragment {

    private static final String TAG = "GoodsCommentFragment";

    private CommentAdapter mAdapter;
    private TypeAdapter mTypeAdapter;
    private SmartRefreshLayout srlRefresh;
    private RecyclerView rvComment;

    /**
     * 1-based page number; load-more raises it before the request, and loadData lowers it again
     * when that page comes back empty.
     */
    private int mCurrentPage;
    private int mPageSize;

    private String mGoodsId;

    /**
     * Current filter, whose type code is sent with each request; it is compared by reference with
     * list entries to tell whether a tag tap changed the category.
     */
    private CommentType mType;
    private final List<CommentType> mTypeList = new ArrayList<>();
    /**
     * Given to CommentAdapter when the adapter is built; later loads change this list in place and
     * then call notifyDataSetChanged instead of building a new adapter.
     */
    private final List<Comment> mCommentList = new ArrayList<>();

    private TagFlowLayout tflType;
    private LStatusView lsvStatus;

    /**
     * The goods id is stored under the "id" key, which initData reads back.
     */
    public static BaseFragment newInstance(String id) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(getActivity());
        StatusBarUtils.setPaddingSmart(getActivity(), $(R.id.view));

        srlRefresh = $(R.id.srl_refresh);
        tflType = $(R.id.tfl_comment_type);
        lsvStatus = $(R.id.lsv_status);
        rvComment = $(R.id.rv_comment);
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list does not handle nested scroll events itself.
        rvComment.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        statusView.onSuccessView();
        // Without arguments the id falls back to an empty string, which is still sent with every
        // request.
        mGoodsId = getArguments() != null ? getArguments().getString("id") : "";
        mTypeList.clear();
        // Each entry's code matches its index (0 to 5), so a tag position picks the entry with
        // that code.
        mTypeList.add(new CommentType(0, "全部评价"));
        mTypeList.add(new CommentType(1, "好评"));
        mTypeList.add(new CommentType(2, "中评"));
        mTypeList.add(new CommentType(3, "差评"));
        mTypeList.add(new CommentType(4, "订单晒图"));
        mTypeList.add(new CommentType(5, "追加评论"));
        mType = mTypeList.get(0);
        mTypeAdapter = new TypeAdapter(mTypeList);
        tflType.setAdapter(mTypeAdapter);
        // Selecting index 0 here keeps the highlighted tag in step with mType set just above.
        mTypeAdapter.setSelectedList(0);

        mCurrentPage = 1;
        mPageSize = 16;
    }

    @Override
    public void initEvent() {
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back in loadData if the page
                // has no items.
                mCurrentPage++;
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                loadData(false);
            }
        });
        // Retrying from the status view always starts again from page 1.
        lsvStatus.setOnViewRefreshListener(() -> {
            lsvStatus.onLoadingView();
            mCurrentPage = 1;
            loadData(false);
        });
        tflType.setOnTagClickListener((view, position, parent) -> {
            // The highlight updates on every tap, even when the same category is tapped again.
            mTypeAdapter.setSelectedList(position);
            if (mType != mTypeList.get(position)) {
                mType = mTypeList.get(position);
                lsvStatus.onLoadingView();
                // 只处理切换分类不同的点击
                mCurrentPage = 1;
                loadData(false);
            }
            return false;
        });
    }

    @Override
    public void initNet() {
        mCurrentPage = 1;
        loadData(false);
    }

    /**
     * The loadMore flag picks which refresh indicator to stop, whether results replace or extend
     * mCommentList, and whether an empty result rolls back the page. For example, if load-more
     * asks for page 3 and gets nothing, mCurrentPage returns to 2; the empty view appears only if
     * no comments were loaded before.
     */
    private void loadData(boolean loadMore) {
        Api.getInstance().loadCommentList(HTTP_TASK_TAG, mGoodsId, mType.type, mCurrentPage, mPageSize, (list, errorMessage) -> {
            if (loadMore) {
                srlRefresh.finishLoadMore();
                srlRefresh.finishLoadMore();
            } else {
                srlRefresh.finishRefresh();
            }
            if (list == null || list.size() <= 0) {
                // This reduces to "not load-more, or the list is empty". A refresh that returns
                // nothing shows the empty view but leaves the earlier items in mCommentList.
                if (!loadMore || loadMore && mCommentList.size() == 0) {
                    lsvStatus.onEmptyView();
                }
                if (loadMore) {
                    mCurrentPage--;
                }
            } else {
                lsvStatus.onSuccessView();
                // A refresh or category switch replaces the list, and load-more appends to it.
                if (!loadMore) {
                    mCommentList.clear();
                }
                mCommentList.addAll(list);
                // The adapter and its divider are set up only once, because adding the decoration
                // on every load would stack extra dividers.
                if (mAdapter == null) {
                    mAdapter = new CommentAdapter(mCommentList);
                    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
                    rvComment.setAdapter(mAdapter);

                    // The divider is 8dp wide in the line colour.
                    RvDivider itemDecoration = new RvDivider.Builder(getActivity())
                            .widthDp(8)
                            .color(getResources().getColor(R.color.colorLine))
                            .build();
                    rvComment.addItemDecoration(itemDecoration);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_comment;
    }

    /**
     * 评论列表
     */
    private class CommentAdapter extends BaseQuickAdapter<Comment, BaseViewHolder> {

        public CommentAdapter(@Nullable List<Comment> data) {
            super(R.layout.item_comment_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Comment item) {
            ImgUtils.load(((ImageView) helper.getView(R.id.iv_avatar)), item.memberAvatar);
            helper.setText(R.id.tv_nick, item.gevalFrommembername);
            // In the rating below, an empty score string gives 0 and anything else goes through
            // Float.valueOf, so "4.5" shows 4.5 stars and non-numeric text throws
            // NumberFormatException.
            helper.setText(R.id.tv_time, item.gevalAddtime);
            ((MaterialRatingBar) helper.getView(R.id.mrb_stars)).setRating(!TextUtils.isEmpty(item.gevalScores) ?
                    Float.valueOf(item.gevalScores) : 0);
            helper.setText(R.id.tv_content, TextUtils.isEmpty(item.gevalContent) ? "没有评论内容" : item.gevalContent);

            // Rows are recycled, so visibility is set in both branches to stop a row from keeping
            // the previous item's image grid.
            if (item.gevalImg == null || item.gevalImg.size() == 0) {
                helper.getView(R.id.ngv_img).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ngv_img).setVisibility(View.VISIBLE);
                List<ImageInfo> imageInfo = new ArrayList<>();
                // Each URL serves as both the thumbnail and the full-size image in the preview.
                for (String url : item.gevalImg) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    imageInfo.add(info);
                }
                ((NineGridView) helper.getView(R.id.ngv_img)).setAdapter(new NineGridViewClickAdapter(getActivity(), imageInfo));
            }

            // An empty follow-up time or the value "1970-01-01" counts as no follow-up, and the
            // whole follow-up section is hidden.
            if (TextUtils.isEmpty(item.gevalAddtimeAgain) || "1970-01-01".equals(item.gevalAddtimeAgain)) {
                helper.getView(R.id.ll_again).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_again).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_time_again, item.gevalAddtimeAgain + "追加评论");
                helper.setText(R.id.tv_content_again, TextUtils.isEmpty(item.gevalContentAgain) ? "没有追评内容" : item.gevalContentAgain);
                // A new list is built for each bind, so follow-up images never mix with the first
                // review's images.
                List<ImageInfo> imageInfo = new ArrayList<>();
                if (item.gevalAgainImg == null || item.gevalAgainImg.size() == 0) {
                    helper.getView(R.id.ngv_img_again).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.ngv_img_again).setVisibility(View.VISIBLE);
                    for (String url : item.gevalAgainImg) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(url);
                        info.setBigImageUrl(url);
                        imageInfo.add(info);
                    }
                    ((NineGridView) helper.getView(R.id.ngv_img_again)).setAdapter(new NineGridViewClickAdapter(getActivity(), imageInfo));
                }
            }
        }
    }

    /**
     * Builds one label view per category by inflating a TextView from item_text_flow_layout into
     * tflType, without attaching it, and setting the category text.
     */
    private class TypeAdapter extends TagAdapter<CommentType> {

        TypeAdapter(List<CommentType> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, CommentType type) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_text_flow_layout, tflType, false);
            textView.setText(type.text);
            return textView;
        }
    }
}
