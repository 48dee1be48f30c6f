/*
 * Binds the comments of a group topic to list rows, each showing the decoded author name, the
 * posting time, the decoded text and a nested list of that comment's replies. Tapping a row's
 * reply icon, or long-pressing a nested reply, opens a popup that offers delete or reply. A plain
 * tap on a nested reply goes straight to reply. Delete asks for confirmation, calls the API and,
 * on success, broadcasts an event code instead of changing the list itself. Reply checks the
 * membership flag, opens an input dialog and hands the typed text to the registered listener,
 * which does the actual submission.
 */
package com.calrirel.flowerstore.component.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.TopicReply;
import com.calrirel.flowerstore.common.widget.InputDialogView;
import com.calrirel.flowerstore.common.widget.pop.ReplayPop;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ToastUtils;
import com.zxl.zlibrary.tool.LToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 小组话题评论列表
 */

public class TopicCommentAdapter extends BaseQuickAdapter<TopicReply, BaseViewHolder> {

    /**
     * Anchors popups, navigation and API calls; dialogs and colour lookups use the base adapter's
     * mContext instead.
     */
    private Activity mActivity;
    /**
     * Set through setOnReplyClickListener and may stay null, in which case text published from the
     * input dialog goes nowhere.
     */
    private OnReplyClickListener mListener;
    private NestedScrollView mScrollView;
    /**
     * 是不是已经加入了组，1加了，其他还没加（必须加入组才能说话）
     */
    private int mIsIn;

    /**
     * isIn is the membership flag that commentAndReply checks before it opens any input;
     * scrollView is only stored.
     */
    public TopicCommentAdapter(Activity activity, NestedScrollView scrollView, @Nullable List<TopicReply> data, int isIn) {
        super(R.layout.item_comment_of_topic, data);
        mScrollView = scrollView;
        mIsIn = isIn;
        mActivity = activity;
    }

    @Override protected void convert(BaseViewHolder helper, final TopicReply item) {

        // 评论头像
        ImgUtils.load(helper.getView(R.id.civ_avatar), item.memberAvatar);

        // 用户名
        String name = item.memberName;
        // Names arrive URL-encoded. UTF-8 is a charset every Java runtime must support, so the
        // catch is not expected to run; if it did, the raw name would be shown.
        try {
            name = URLDecoder.decode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_nick, name);

        // 添加时间
        helper.setText(R.id.tv_date, DateUtils.formatDateTime(item.replyAddtime * 1000L, "yyyy-MM-dd HH:mm"));

        // 评论内容
        final TextView commentView = helper.getView(R.id.tv_comment);
        String commentContent = item.replyContent;
        try {
            commentContent = URLDecoder.decode(commentContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        commentView.setText(commentContent);

        // 点击评论
        final ImageView replyView = helper.getView(R.id.tv_reply);
        // A fresh popup is built on every click, so its callbacks capture this row's item.
        replyView.setOnClickListener(v -> {
            ReplayPop pop = new ReplayPop(mActivity, replyView, 1);
            pop.setOnPopItemListener(new ReplayPop.OnPopItemListener() {
                @Override public void onDel() {
                    pop.dismiss();
                    // 删除
                    delReplay(item);
                }

                // Passing the row as both comment and reply means the hint reads "回复<name>" only
                // when this item has a non-empty replyReplyid.
                @Override public void onReplay() {
                    pop.dismiss();
                    // 回复
                    commentAndReply(item, item, commentView);
                }
            });
            pop.toggle(false);
        });

        // 点击头像
        helper.getView(R.id.civ_avatar).setOnClickListener(v -> ERouter.getInstance().with(mActivity).to("/activity/circle/user/info").param("memberId", item.memberId).go());

        // 已回复人
        final RelativeLayout replyLayout = helper.getView(R.id.ll_reply);
        // The nested list gets a new layout manager and adapter on every bind, so a recycled row
        // never keeps the previous comment's replies; GONE frees the space when there are none.
        if (item.child != null && item.child.size() > 0) {
            replyLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = helper.getView(R.id.rv_reply);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            ReplyAdapter subAdapter = new ReplyAdapter(item, item.child);
            recyclerView.setAdapter(subAdapter);
        } else {
            replyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Deletion takes two steps: the confirm button sends the request, while the cancel button only
     * closes the dialog.
     */
    final void delReplay(final TopicReply item) {
        new SweetAlertDialog(mContext).setTitleText("提示").setContentText("确定要删除该评论吗？").setConfirmText("立即删除").setConfirmClickListener(sweetAlertDialog -> {
            // The server message is toasted whether or not the call succeeds; the adapter data is
            // never edited here, so any removal depends on an observer of CIRCLE_DEL_REPLAY.
            Api.getInstance().delReplay(mActivity, item.themeId, item.replyId, (success, msg) -> {
                ToastUtils.shortT(msg);
                if (success) {
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.CIRCLE_DEL_REPLAY);
                }
            });
            // The dialog closes as soon as the request is sent, before its callback returns.
            sweetAlertDialog.dismissWithAnimation();
        }).setCancelText("点错了").setCancelClickListener(SweetAlertDialog::dismissWithAnimation).show();
    }

    /**
     * 评论或回复
     *
     * @param comment 评论项
     * @param reply   回复项
     * @param view    对齐的视图
     */
    @SuppressWarnings("all") final void commentAndReply(TopicReply comment, TopicReply reply, @Nullable final View view) {
        // 成功加入圈子后才能评论
        if (mIsIn != 1) {
            // Any value other than 1 counts as not joined; the user gets a toast and no input
            // dialog opens.
            LToast.normal("成功加入圈子后方能继续");
            return;
        }

        // Stays at {0, 0} when no view is given.
        final int[] alignViewTopLocation = new int[2];
        if (view != null) {
            view.getLocationOnScreen(alignViewTopLocation);
        }

        String hint = "说点儿什么吧";
        // For example, a memberName of "Tom%20Lee" gives the hint "回复Tom Lee"; items without
        // replyReplyid keep the generic prompt.
        if (reply != null && !TextUtils.isEmpty(reply.replyReplyid)) {
            try {
                hint = "回复" + URLDecoder.decode(reply.memberName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                hint = "回复" + reply.memberName;
            }
        }
        InputDialogView.showInputView(mContext, hint, new InputDialogView.OnCommentDialogListener() {
            @Override public void onShow(final int[] inputViewLocation) {
                // 原始view高度
                final int againHeight = view.getHeight();
                // 原始view顶部
                final int index = alignViewTopLocation[1];
                // 输入框顶部
                final int popHeight = inputViewLocation[1];
            }

            @Override public void onDismiss() {

            }

            // The dialog is closed before the listener runs, and the text is passed exactly as
            // typed, with no emptiness check here.
            @Override public void onPublish(Dialog dialog, EditText editText, TextView textView) {
                dialog.dismiss();
                // 执行
                if (mListener != null) {
                    mListener.onSubmit(comment, reply, editText.getText().toString());
                }
            }
        });
    }

    // 监听属性
    public void setOnReplyClickListener(OnReplyClickListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the owning screen, which receives the top-level comment, the item being
     * answered and the text.
     */
    public interface OnReplyClickListener {
        // 评论
        void onSubmit(TopicReply comment, TopicReply reply, String content);
    }

    /**
     * An inner class, not a static one, so its rows can call the outer commentAndReply and
     * delReplay and use mActivity.
     */
    private class ReplyAdapter extends BaseQuickAdapter<TopicReply, BaseViewHolder> {

        /**
         * The top-level comment these replies belong to, passed as the comment argument so an
         * answer to a nested reply stays under the same comment.
         */
        private TopicReply mComment;

        public ReplyAdapter(TopicReply comment, @Nullable List<TopicReply> data) {
            super(R.layout.item_reply_of_comment_rv, data);
            mComment = comment;
        }

        @Override protected void convert(BaseViewHolder helper, final TopicReply item) {
            final TextView tvReply = helper.getView(R.id.tv_reply);
            tvReply.setText(getReplyContent(item));
            // A plain tap opens the reply input directly, while a long press goes through the
            // popup.
            tvReply.setOnClickListener(v -> commentAndReply(mComment, item, tvReply));
            tvReply.setOnLongClickListener(v1 -> {
                ReplayPop pop = new ReplayPop(mActivity, tvReply, 2);
                pop.setOnPopItemListener(new ReplayPop.OnPopItemListener() {
                    @Override public void onDel() {
                        pop.dismiss();
                        // 删除
                        delReplay(item);
                    }

                    @Override public void onReplay() {
                        pop.dismiss();
                        // 回复
                        commentAndReply(mComment, item, tvReply);
                    }
                });
                pop.toggle(false);
                // Returning true consumes the long press, so releasing it does not also fire the
                // click listener set just above.
                return true;
            });
        }

        /**
         * Builds the text "member回复target：content", or "member：content" when there is no target,
         * with each name drawn in the primary colour.
         */
        private SpannableString getReplyContent(TopicReply item) {

            String memberName = item.memberName;
            String replyName = item.replyReplyname;
            // A null or empty reply text becomes "" before decoding; the member name gets no such
            // guard.
            String replyContent = TextUtils.isEmpty(item.replyContent) ? "" : item.replyContent;

            try {
                replyContent = URLDecoder.decode(replyContent, "UTF-8");
                memberName = URLDecoder.decode(memberName, "UTF-8");
                // Only decoded when present, because replies to the comment itself may have no
                // target name.
                if (replyName != null) {
                    replyName = URLDecoder.decode(replyName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // For example, memberName "Ann", replyName "Bo" and content "hi" give "Ann回复Bo：hi".
            String allStr = memberName + (TextUtils.isEmpty(replyName) ? "" : ("回复" + replyName)) + "：" + replyContent;
            SpannableString spannableString = new SpannableString(allStr);
            // Colours indices 0 up to memberName's length; INCLUSIVE_EXCLUSIVE means text inserted
            // at the span's start would take the colour and text at its end would not.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), 0, memberName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(replyName)) {
                // The highlight offset is where replyName starts, right after memberName and
                // "回复".
                int replyNameIndex = memberName.length() + "回复".length();
                // In the "Ann回复Bo：hi" example, replyNameIndex is 3 + 2 = 5, so "Bo" is coloured
                // over indices 5 to 7.
                spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), replyNameIndex, replyNameIndex + replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }
}
