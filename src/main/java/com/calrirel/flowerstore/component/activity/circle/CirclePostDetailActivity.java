/*
 * Shows one circle topic with its attached images, like count and a paged reply list, and lets a
 * logged-in member like it, reply to it and share it. initData injects the router extras, draws
 * the header if a CirclePost was passed, then calls loadData for page 1. Each response updates the
 * like state, the membership flag isIn, shareUrl and mReplyList, and when the response carries a
 * post it replaces circlePost and redraws the header. The load-more text, the two radio buttons
 * and the event-bus callbacks all lead back to loadData, while reply() adds server results to the
 * shared list and refreshes it through setAdapter.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Affix;
import com.calrirel.flowerstore.common.entity.CirclePost;
import com.calrirel.flowerstore.common.entity.TopicReply;
import com.calrirel.flowerstore.common.entity.TopicReplyVO;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.common.widget.InputDialogView;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.adapter.TopicCommentAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.lzy.ninegrid.NineGridView;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.DateUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.img.round.CircleImageView;
import com.belvabex.widget.core.preview.ImgPreCfg;
import com.belvabex.widget.core.preview.PreImgActivity;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
@Router(url = "/activity/circle/post/detail")
public class CirclePostDetailActivity extends AbsActivity implements EvtObserver {

    private TitleBar titleBar;
    private TextView tvShare;
    private CircleImageView civAvatar;
    private TextView tvClick;
    private TextView tvCircleName;
    private TextView tvPostName;
    private TextView tvTime;
    private TextView tvAbstract;
    private TextView tvSource;
    private TextView tvAnswer;
    private TextView tvRelease;
    //圈内与圈外的切换显示
    private NestedScrollView scrollView;
    private RadioGroup rgPost;
    private RadioButton rbAll;
    private RadioButton rbMaster;
    private LinearLayout llAnswer;
    private RecyclerView rvPost;
    private RecyclerView rvPostImg;
    private TextView tvLoadMore;
    private ImgAdapter imgAdapter;
    private NineGridView nineGridView;

    private int mPageSize;
    private int mCurrentPage;
    /**
     * Set true by every loadTopicDetail callback, whether it succeeds or fails, and cleared once a
     * load-more tap starts a request, so further taps are ignored until that response arrives.
     */
    private boolean isLoad;
    private TopicReplyVO topicReplyVO; //最新数据
    private String shareUrl;

    private TopicCommentAdapter mAdapter;
    @Autowired
    private CirclePost circlePost;    //话题
    @Autowired
    private String circleId; //圈子id
    @Autowired
    private String themeId;

    /**
     * It must stay numeric, because setAdapter receives Integer.valueOf(isIn).
     */
    private String isIn = "0";      //判断用户是否在圈子中
    /**
     * The load-more handler reads the checked radio button instead of this field, and loadData's
     * parameter of the same name shadows it.
     */
    private boolean isAll = true;   //判断圈内和圈外
    /**
     * This is the same list instance that imgAdapter shows, so loadPostDetail refills it in place
     * and then calls notifyDataSetChanged.
     */
    private List<Affix> affixList = new ArrayList<>();
    /**
     * This is the same list instance that TopicCommentAdapter shows; loadData and reply mutate it
     * in place rather than replacing it.
     */
    private final List<TopicReply> mReplyList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        tvShare = $(R.id.tv_share);
        tvClick = $(R.id.tv_attention);
        tvAnswer = $(R.id.et_answer);
        tvRelease = $(R.id.tv_release);
        //圈内与圈外的切换显示
        scrollView = $(R.id.scroll_view);
        rgPost = $(R.id.rg_post);
        tvPostName = $(R.id.tv_post_name);
        civAvatar = $(R.id.civ_avatar);
        tvCircleName = $(R.id.tv_circle_name);
        tvTime = $(R.id.tv_time);
        tvAbstract = $(R.id.tv_abstract);
        nineGridView = $(R.id.nine_grid_view);
        rvPost = $(R.id.rv_post);
        tvSource = $(R.id.tv_source);
        rbAll = $(R.id.rb_all_post);
        rbMaster = $(R.id.rb_master_post);
        llAnswer = $(R.id.ll_answer);
        tvLoadMore = $(R.id.tv_load_more);
        rvPostImg = $(R.id.rv_img);

        // Gives the answer field and the release button a white background with a 1-unit accent
        // border and rounded corners.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.white).line(1, R.color.colorAccentDark).radius(10.0f).into(tvAnswer);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.white).line(1, R.color.colorAccentDark).radius(10.0f).into(tvRelease);
        rvPost.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, both lists scroll as part of the outer NestedScrollView
        // together with the header instead of scrolling on their own.
        rvPost.setNestedScrollingEnabled(false);
        rgPost.check(rgPost.getChildAt(0).getId());
        rvPostImg.setLayoutManager(new LinearLayoutManager(this));
        rvPostImg.setNestedScrollingEnabled(false);
        imgAdapter = new ImgAdapter(affixList);
        rvPostImg.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        // This must run before circlePost, circleId or themeId are read, because the generated
        // mapper fills these fields from the intent extras.
        ERouter.getInstance().inject(this);
        mCurrentPage = 1;
        mPageSize = 10;

        // When a full post was passed, its ids override the separately passed circleId and
        // themeId, and the header is drawn at once. Otherwise the header stays empty until a
        // response supplies circlePost.
        if (circlePost != null) {
            circleId = circlePost.circleId;
            themeId = circlePost.themeId;
            loadPostDetail();
        }
        // The first load always requests all replies (isAll true), so isIn can be taken from its
        // response.
        loadData(false, true);

    }

    /**
     * Shows circlePost, which must be non-null. It is called again after the server copy replaces
     * circlePost (the only copy when just circleId and themeId were passed) and after a successful
     * share.
     */
    private void loadPostDetail() {
        tvAbstract.setText(circlePost.themeContent);
        titleBar.setTitle(circlePost.circleName);
        tvPostName.setText(circlePost.themeName);
        ImgUtils.load(civAvatar, circlePost.memberAvatar);
        tvCircleName.setText(circlePost.memberName);
        // lastSpeakTime is in seconds. The long literal makes the multiplication to milliseconds
        // 64-bit, so 1500000000 becomes 1500000000000 instead of overflowing an int.
        tvTime.setText(DateUtils.formatDateTime(circlePost.lastSpeakTime * 1000L, "yyyy-MM-dd HH:mm"));

        tvSource.setText("来源：" + circlePost.circleName + ">");
        tvShare.setText(circlePost.themeShareCount);
        tvClick.setText(circlePost.themeLikeCount);
        // Attachments are copied into affixList for rvPostImg. With none, affixList keeps its
        // earlier contents, and the nine-grid view is hidden in both branches.
        if (circlePost.affixList != null && circlePost.affixList.size() > 0) {
            affixList.clear();
            affixList.addAll(circlePost.affixList);
            imgAdapter.notifyDataSetChanged();
            nineGridView.setVisibility(View.GONE);
        }else{
            nineGridView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of replies for circleId and themeId. A fresh load resets to page 1; a
     * load-more uses the page already incremented by the tap. If page 2 fails or comes back empty,
     * mCurrentPage drops back to 1, so the next tap asks for page 2 again.
     */
    private void loadData(final boolean isLoadMore, final boolean isAll) {
        if (!isLoadMore) {
            mCurrentPage = 1;
        }
        // The label is reset before the request is sent, so it no longer reads as loading even if
        // the request fails.
        tvLoadMore.setText("点击加载更多...");
        Api.getInstance()
                .loadTopicDetail(HTTP_TAG, circleId, themeId, mCurrentPage, mPageSize, isAll,
                        (t, msg) -> {
                            isLoad = true;
                            // Undoes the increment made by the load-more tap when the request
                            // returned nothing.
                            if (t == null && isLoadMore) {
                                mCurrentPage--;
                            }
                            if (t != null) {
                                topicReplyVO = t;
                                // isIn is taken only from responses requested with isAll true that
                                // carry a non-empty value; any other response keeps the previous
                                // flag.
                                if (isAll && t.isIn != null && !TextUtils.isEmpty(t.isIn)) {
                                    isIn = t.isIn;
                                }
                                // "0" shows the accent colour and the ic_likes_click icon, and any
                                // other value shows the default look. The like handler flips
                                // between these same two states.
                                if ("0".equals(topicReplyVO.themeOnLike)) {
                                    tvClick.setTextColor(getResources().getColor(R.color.colorAccent));
                                    tvClick.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_likes_click), null, null, null);
                                } else {
                                    tvClick.setTextColor(getResources().getColor(R.color.textPrimary));
                                    tvClick.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_likes_default), null, null, null);
                                }
                                if (t.replyInfo != null && t.replyInfo.size() > 0) {
                                    // Page 1 replaces the list, and later pages are appended to
                                    // it.
                                    if (!isLoadMore) {
                                        mReplyList.clear();
                                    }
                                    mReplyList.addAll(t.replyInfo);
                                    setAdapter(Integer.valueOf(isIn));
                                } else {
                                    // An empty page undoes the load-more increment. On a fresh
                                    // load it clears the list, so replies left over from the other
                                    // filter disappear. The toast is shown in both cases.
                                    if (isLoadMore) {
                                        mCurrentPage--;
                                    } else {
                                        mReplyList.clear();
                                        setAdapter(Integer.valueOf(isIn));
                                    }
                                    toastShort("没有回复啦");
                                }
                                if (t.url != null && !TextUtils.isEmpty(t.url)) {
                                    shareUrl = t.url;
                                }
                                // A post in the response replaces the passed one, and the header
                                // is redrawn from it.
                                if (t.circlePost != null) {
                                    circlePost = t.circlePost;
                                    loadPostDetail();
                                }
                            }
                        });
    }

    @Override
    public void initEvent() {
        // Registration is undone in onDestroy; until then notifyEvt receives the codes from
        // getEvtCode.
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightIconClick(View v) {
                startShare($(R.id.ll_root));
            }
        });
        tvShare.setOnClickListener(v -> startShare($(R.id.ll_root)));
        // This handler reads circlePost.circleName, so it relies on circlePost having been passed
        // in or filled by a response.
        tvSource.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/circle/detail")
                    .param("circleId", circleId).param("circleName", circlePost.circleName).go();
        });
        civAvatar.setOnClickListener(v -> {
            ERouter.getInstance().with(this).to("/activity/circle/user/info").param("memberId", circlePost.memberId).go();
        });
        tvClick.setOnClickListener(v -> {
            if (mApp.getCurrentUser() == null) {
                toastShort("请先登录！");
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                // Taps are ignored until the first response has set topicReplyVO, because the
                // current like state comes from there.
                if (topicReplyVO == null) {
                    return;
                }
                // Both branches call the same themeClick endpoint. The icon, the colour and
                // themeOnLike flip only when the server returns a result, the count shown comes
                // from that result, and CIRCLE_IS_CLICK is broadcast. A themeOnLike value other
                // than "0" or "1" makes the tap do nothing.
                if ("0".equals(topicReplyVO.themeOnLike)) {
                    Api.getInstance().themeClick(HTTP_TAG, circlePost.themeId, circlePost.circleId, (t, msg) -> {
                        toastShort(msg);
                        if (t == null) return;
                        tvClick.setText(t.count);
                        tvClick.setTextColor(getResources().getColor(R.color.textPrimary));
                        topicReplyVO.themeOnLike = "1";
                        tvClick.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_likes_default), null, null, null);
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.CIRCLE_IS_CLICK);
                    });

                } else if ("1".equals(topicReplyVO.themeOnLike)) {
                    Api.getInstance().themeClick(HTTP_TAG, circlePost.themeId, circlePost.circleId, (t, msg) -> {
                        toastShort(msg);
                        if (t == null) return;
                        tvClick.setText(t.count);
                        tvClick.setTextColor(getResources().getColor(R.color.colorAccent));
                        topicReplyVO.themeOnLike = "0";
                        tvClick.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_likes_click), null, null, null);
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.CIRCLE_IS_CLICK);
                    });
                }
            }
        });

        tvLoadMore.setOnClickListener(v -> {
            if (isLoad) {
                // The page is incremented before the request, and loadData rolls it back on a
                // failed or empty result.
                mCurrentPage++;
                tvLoadMore.setText("正在加载...");
                // The filter comes from the checked radio button, so paging stays on the list
                // currently shown.
                loadData(true, rgPost.getCheckedRadioButtonId() == rbAll.getId());
                isLoad = false;
            }
        });
        rbAll.setOnClickListener(v -> {
            isAll = true;
            // Switching the filter always reloads from page 1.
            loadData(false, isAll);
        });
        rbMaster.setOnClickListener(v -> {
            isAll = false;
            loadData(false, isAll);
        });

        // Not logged in leads to the login route. Logged in but isIn not "1" offers to join the
        // circle. Only members get the input dialog.
        llAnswer.setOnClickListener(v -> {
            if (mApp.getCurrentUser() == null) {
                ERouter.getInstance().with(CirclePostDetailActivity.this).to("/activity/user/login").go();
            } else if (!"1".equals(isIn)) {
                SweetAlertDialog pDialog = new SweetAlertDialog(this).setTitleText("提示")
                        .setContentText("加入圈子后才能发表话题,加入圈子?")
                        .setConfirmText("加入")
                        .setConfirmClickListener(
                                sDialog -> {
                                    // On success, page 1 is reloaded with isAll true so isIn is
                                    // refreshed, and JOIN_CIRCLE is broadcast.
                                    Api.getInstance().joinCircle(HTTP_TAG, circleId, "11", "22", (result, msg) -> {
                                        toastShort(msg);
                                        if (result) {
                                            loadData(false, true);
                                            EvtManager.getInstance().notifyEvt(EvtCodeConst.JOIN_CIRCLE);
                                        }
                                    });
                                    // The dialog closes right away, without waiting for the join
                                    // response.
                                    sDialog.dismissWithAnimation();
                                })
                        .setCancelText("不用了")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation);
                pDialog.show();
            } else {
                InputDialogView.showInputView(this, "说点儿什么吧", new InputDialogView.OnCommentDialogListener() {
                    @Override
                    public void onPublish(Dialog dialog, EditText e, TextView t) {
                        // Passing null for both replies posts a top-level comment: replyId is sent
                        // as "" and the result is appended to mReplyList.
                        reply(null, null, e.getText().toString().trim());
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onShow(int[] location) {

                    }
                });
            }


        });
    }

    /**
     * Only the first call creates the adapter, so isInFlag takes effect just once. If it was built
     * with 0, a later setAdapter(1) only calls notifyDataSetChanged and does not change that flag.
     */
    private void setAdapter(int isInFlag) {
        if (mAdapter == null) {
            mAdapter = new TopicCommentAdapter(CirclePostDetailActivity.this, scrollView, mReplyList, isInFlag);
            mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
            mAdapter.setOnReplyClickListener((topReply, reply, content) -> reply(topReply, reply, content));
            rvPost.setAdapter(mAdapter);
            // The divider is added only in the creation branch; adding it on every call would
            // stack one decoration per call.
            rvPost.addItemDecoration(new RvDivider.Builder(this)
                    .widthDp(0.5f).color(getResources().getColor(R.color.colorLine)).build());
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 评论或回复
     */
    final void reply(TopicReply topReply, final TopicReply reply, String content) {
        // 非空判断
        if (TextUtils.isEmpty(content)) {
            // Empty or whitespace-only text is rejected here, since callers pass trimmed text.
            LToast.normal("请输入回复内容");
            return;
        }
        // 编码
        try {
            // The text is URL-encoded as UTF-8 before sending; for example, a space becomes "+".
            content = URLEncoder.encode(content, "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A top-level post sends "" as replyId and is appended to the end of mReplyList. A nested
        // reply sends reply.replyId and goes into topReply.child, which is created if null. If
        // reply is set but topReply is null, the server result is not added to the local list.
        Api.getInstance().reply(HTTP_TAG, circlePost.circleId, circlePost.themeId, reply == null ? "" :
                reply.replyId, content, (result, msg) -> {
            if (result != null) {
                if (reply == null) {
                    mReplyList.add(result);
                } else {
                    if (topReply != null) {
                        if (topReply.child == null) {
                            topReply.child = new ArrayList<>();
                        }
                        topReply.child.add(result);
                    }
                }
                setAdapter(1);
                EvtManager.getInstance().notifyEvt(EvtCodeConst.COMMENT_SUCCESS);
            }
        });
    }

    @Override
    public void notifyEvt(int evtCode, Bundle bundle) {
        // Each of the three codes reloads page 1 with isAll true, whichever radio button is
        // checked.
        loadData(false, true);
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.JOIN_CIRCLE, EvtCodeConst.LOGIN, EvtCodeConst.CIRCLE_DEL_REPLAY};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ciecle_post_detail;
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media) {
        // The title, the text and shareUrl come from the latest circlePost and response; shareUrl
        // is null until a response has supplied it.
        if (circlePost != null) {
            return new ShareParamWebPage(circlePost.circleName, circlePost.themeContent, shareUrl);
        } else {
            LToast.normal("信息获取失败");
            return null;
        }
    }

    @Override
    public void onShareComplete(ShareHelper helper, int resultCode) {
        // Only 200 and 202 produce a toast; other result codes do nothing.
        if (resultCode == 200) {
            toastShort("分享成功");
            loadPostDetail();
        } else if (resultCode == 202) {
            toastShort("分享失败");
        }
    }

    /**
     * Shows one row per Affix, loading the image from affixFilename. Tapping a row opens the
     * full-screen preview.
     */
    private class ImgAdapter extends BaseQuickAdapter<Affix, BaseViewHolder> {

        public ImgAdapter(@Nullable List<Affix> data) {
            super(R.layout.item_post_detail_img_rv, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, Affix item) {
            ImageView imageView = helper.getView(R.id.iv_img);
            ImgUtils.load(imageView, item.affixFilename);

            imageView.setOnClickListener(v -> {
                // Images with an empty affixFilename are not previewed.
                if (!item.affixFilename.isEmpty()) {
                    // The preview config is built from the tapped view's width and height and the
                    // image path.
                    ImgPreCfg cfg = new ImgPreCfg(0, 0, v.getWidth(), v.getHeight(), item.affixFilename);
                    PreImgActivity.preview(CirclePostDetailActivity.this, cfg);
                }
            });
        }
    }
}
