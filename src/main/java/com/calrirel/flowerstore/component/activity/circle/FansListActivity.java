/*
 * Shows the followers or followed members of one member, picked by the routed memberId and type,
 * in a list. Each row opens that member's profile and carries a follow toggle. initView builds the
 * list over mFansList, initData injects the route parameters, sets the title and fetches, and
 * initEvent wires the back button, row clicks and login-event registration. loadData is the one
 * path that fills mFansList, and a LOGIN event runs it again so the follow buttons match the new
 * user. The registration made in initEvent is undone in onDestroy.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FansList;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝列表
 */
@Router(url = "/activity/circle/fans/list")
public class FansListActivity extends AbsActivity implements EvtObserver {

    @Autowired
    private String memberId;
    /**
     * Route parameters filled by ERouter injection in initData; memberId is whose list to fetch,
     * and type is sent unchanged to the fans-list request as well as choosing the title.
     */
    @Autowired
    private int type;       //1:粉丝  2：关注

    private TitleBar titleBar;
    private RecyclerView rvFans;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<FansList> mFansList = new ArrayList<>();

    private RvAdapter rvAdapter;
    /**
     * Reassigned from the app's current user on each row bind; the follow click handler reads this
     * field at click time to decide whether login is needed.
     */
    private User mUser;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        rvFans = $(R.id.rv_fans);
        rvFans.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(mFansList);
        rvFans.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // Injection must happen before type and memberId are read below; titleBar is assigned in
        // initView, so that must already have run.
        ERouter.getInstance().inject(this);
        // Type 1 titles the page as followers and 2 as followed members; any other value leaves
        // the layout's own title.
        if (type == 1) {
            titleBar.setTitle("Ta的粉丝");
        } else if (type == 2) {
            titleBar.setTitle("Ta的关注");
        }
        loadData();
    }

    private void loadData() {
        loading("正在加载...");
        // The loading dialog is shown before the request and dismissed in the callback whatever
        // the outcome.
        Api.getInstance().fansList(HTTP_TAG, memberId, type, (data, msg) -> {
            dismiss();
            // A null result (an empty list comes as null) clears earlier rows and shows the empty
            // hint.
            if (data != null && data.size() > 0) {
                $(R.id.tv_empty).setVisibility(View.GONE);
                // Clearing before adding replaces rather than appends, so a reload after login
                // does not duplicate rows.
                mFansList.clear();
                mFansList.addAll(data);
                rvAdapter.notifyDataSetChanged();
            } else {
                $(R.id.tv_empty).setVisibility(View.VISIBLE);
                mFansList.clear();
                rvAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initEvent() {
        EvtManager.getInstance().regist(this);
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        // The clicked position indexes mFansList, the adapter's data, to find the member whose
        // profile route is opened.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ERouter.getInstance()
                    .with(FansListActivity.this)
                    .to("/activity/circle/user/info")
                    .param("memberId", mFansList.get(position).memberId)
                    .go();
        });
    }

    @Override
    public void notifyEvt(int code, Bundle data) {
        // Every event delivered here is a login, per getEvtCode, and the list is fetched again
        // because isAttention and the hidden own-row button depend on who is logged in.
        loadData();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.LOGIN};
    }

    private class RvAdapter extends BaseQuickAdapter<FansList, BaseViewHolder> {

        public RvAdapter(@Nullable List<FansList> data) {
            super(R.layout.item_fans_list_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FansList item) {
            // With a logged-in user the button is hidden on the user's own row; otherwise an
            // isAttention of "1" shows the unfollow label on a transparent background, and
            // anything else shows the orange follow label. When logged out, every row shows
            // follow.
            mUser = mApp.getCurrentUser();
            ImgUtils.load(helper.getView(R.id.civ_avatar), item.memberAvatar);
            helper.setText(R.id.tv_name, item.memberName);
            TextView tvFollow = helper.getView(R.id.tv_follow);
            if (mUser != null) {
                if (mUser.memberId.equals(item.memberId)) {
                    tvFollow.setVisibility(View.GONE);
                } else {
                    if ("1".equals(item.isAttention)) {
                        tvFollow.setText("取消关注");
                        DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                                .solid(R.color.alpha)
                                .radius(8)
                                .into(tvFollow);
                    } else {
                        tvFollow.setText("关注");
                        DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                                .solid(R.color.colorOrange)
                                .radius(8)
                                .into(tvFollow);
                    }
                }
            } else {
                tvFollow.setText("关注");
                DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                        .solid(R.color.colorOrange)
                        .radius(8)
                        .into(tvFollow);
            }

            // When logged out, the click only prompts and opens the login screen; once a LOGIN
            // event arrives this activity reloads.
            tvFollow.setOnClickListener(v -> {
                if (mUser == null) {
                    toastShort("关注个锤子!!先登录嘛!");
                    startActivity(new Intent(FansListActivity.this, LoginActivity.class));
                    return;
                }
                // The same request toggles the relation. On success the new state is read from the
                // message text: exactly "关注成功" means now followed, and any other success message
                // is shown as not followed. Only the button changes; item.isAttention keeps its
                // loaded value until the next loadData.
                Api.getInstance().memberAttention(HTTP_TAG, item.memberId, (data, msg) -> {
                    toastShort(msg);
                    if (data) {
                        if ("关注成功".equals(msg)) {
                            tvFollow.setText("取消关注");
                            DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                                    .solid(R.color.alpha)
                                    .radius(8)
                                    .into(tvFollow);
                        } else {
                            tvFollow.setText("关注");
                            DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                                    .solid(R.color.colorOrange)
                                    .radius(8)
                                    .into(tvFollow);
                        }
                    }
                });
            });

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fans_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer registered in initEvent so events stop reaching this activity
        // once it is destroyed.
        EvtManager.getInstance().unRegist(this);
    }

}
