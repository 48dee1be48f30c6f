/*
 * Lists reply items from myReply with pull-to-refresh and load-more paging, inside a nested scroll
 * view. initView attaches an adapter over mReplyList, initData loads page one, and initListener
 * hooks paging and row taps. loadData is the one place that fills mReplyList: it replaces the rows
 * on refresh and appends them on load-more. Each row colours the replied-to name orange, and
 * tapping a row opens the post that the reply belongs to.
 */
package com.calrirel.flowerstore.component.fragment.tpg.circle;

import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.MyReply;
import com.calrirel.flowerstore.component.activity.circle.MyPostActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 帖子
 */
public class AnswerPostPager extends AbsTpgFragment<MyPostActivity> {

    private NestedScrollView scrollView;
    private RecyclerView rvAnswer;
    private SmartRefreshLayout refreshLayout;
    private final List<MyReply> mReplyList = new ArrayList<>();
    private RvAdapter mAdapter;
    /**
     * Page number passed to myReply, starting at 1. Load-more raises it first, and loadData lowers
     * it again if that request returns null.
     */
    private int page;

    @Override
    protected void initView() {
        scrollView = $(R.id.scroll_view);
        refreshLayout = $(R.id.refresh_layout);
        rvAnswer = $(R.id.rv_post);
        rvAnswer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RvAdapter(mReplyList);
        // The list sits inside a NestedScrollView, so with nested scrolling off the outer view
        // scrolls the whole page.
        rvAnswer.setNestedScrollingEnabled(false);
        rvAnswer.setAdapter(mAdapter);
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

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both ids come from the tapped reply's themeList, so the route opens the original
                // post rather than the reply.
                ERouter.getInstance()
                        .with(getActivity())
                        .to("/activity/circle/post/detail")
                        .param("circleId", mReplyList.get(position).themeList.circleId)
                        .param("themeId", mReplyList.get(position).themeList.themeId)
                        .go();
            }
        });
    }

    @Override
    public void initData() {
       page = 1;
       loadData(false);
    }

    /**
     * Any non-null result, even an empty list, counts as success: it replaces the rows on refresh
     * or appends them on load-more, then calls tpgSuccess. A null result rolls page back on
     * load-more, so the same page is asked for next time. On a first load or refresh it shows the
     * empty state instead.
     */
    private void loadData(boolean more) {
        Api.getInstance().myReply(HTTP_TAG, page, (data, errMsg) -> {
            if (data != null) {
                if (!more) mReplyList.clear();
                mReplyList.addAll(data);
                mAdapter.notifyDataSetChanged();
                tpgSuccess();
            } else {
                if (more) {
                    page--;
                } else {
                    tpgEmpty();
                }
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_ciecle_my_post;
    }


    private class RvAdapter extends BaseQuickAdapter<MyReply, BaseViewHolder> {

        public RvAdapter(@Nullable List<MyReply> data) {
            super(R.layout.tpg_answer_post_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyReply item) {
            ImageView ivAvatar = helper.getView(R.id.iv_avatar);
            ImgUtils.load(ivAvatar, item.memberAvatar);
            helper.setText(R.id.tv_name, item.memberName);
            helper.setText(R.id.tv_time, item.replyAddtime);
            helper.setText(R.id.tv_abstract, setColor(item));
            helper.setText(R.id.tv_post, "原贴：" + item.themeList.themeName);
            helper.setText(R.id.tv_answer_count, item.themeList.themeCommentcount);
        }

        private SpannableString setColor(MyReply item) {
            String hfq = "回复 @";
            String hfh = " :";
            String replyText = hfq + item.themeList.memberName + hfh + item.replyContent;
            try {
                replyText = URLDecoder.decode(replyText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported unsupported, the stack trace is printed and the undecoded
                // text is used as it is.
                e.printStackTrace();
            }
            SpannableString ss = new SpannableString(replyText);
            ss.setSpan(new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.colorOrange))
                    , 3, item.themeList.memberName.length() + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

}
