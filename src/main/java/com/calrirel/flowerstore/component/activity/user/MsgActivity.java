/*
 * Lists push messages stored locally with LitePal for the current member, in a RecyclerView whose
 * adapter shares mMsgList. Tapping an item marks it read and passes it to PushedMsgHelper.
 * Long-pressing deletes one message after confirmation, and the title's right text deletes all of
 * them. Each change to read state or to the stored set is broadcast as MSG_OR_STATUS_CHANGED, and
 * ctrlView switches the StatusLayout between the empty and content views.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.entity.PushedMsg;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.helper.PushedMsgHelper;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.belvabex.widget.core.title.TitleBar;
import com.belvabex.widget.layout.status.StatusLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

@Router(url = "/activity/user/msg")
public class MsgActivity extends AbsActivity {
    private TitleBar tbTitle;
    private StatusLayout slStatus;
    private RecyclerView rvMsg;

    /**
     * Handed to MsgAdapter's constructor as its data list. It is final and only cleared or
     * refilled, so the adapter always sees the current contents.
     */
    final List<PushedMsg> mMsgList = new ArrayList<>();
    MsgAdapter mAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        slStatus = $(R.id.sl_status);
        rvMsg = $(R.id.rv_msg);

        rvMsg.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        mAdapter = new MsgAdapter();
        mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rvMsg.setAdapter(mAdapter);

        RvDivider divider = new RvDivider.Builder(this)
                .color(ResUtils.getColor(R.color.colorLine))
                .widthDp(0.5f).build();
        rvMsg.addItemDecoration(divider);

        loadMsg();
    }

    private void loadMsg() {
        User user = mApp.getCurrentUser();
        // Rows are matched on memberid; with no current user the query uses "0".
        List<PushedMsg> msgs = DataSupport.where("memberid = ?", user == null ? "0" : "" + user.memberId).find(PushedMsg.class);
        mMsgList.clear();
        // A null result leaves the list empty, so ctrlView shows the empty state.
        if (msgs != null) {
            mMsgList.addAll(msgs);
        }
        ctrlView();
    }

    /**
     * Called after changes to mMsgList. An empty list shows the empty view; otherwise content is
     * shown and the whole list is redrawn.
     */
    final void ctrlView() {
        if (CollectionUtils.isEmpty(mMsgList)) {
            slStatus.showEmpty();
        } else {
            slStatus.showSuccess();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightTextClick(View v) {
                // An empty list does nothing, so no dialog appears.
                if (mMsgList.size() == 0) {
                    return;
                }
                new SweetAlertDialog(MsgActivity.this)
                        .setTitleText("警告")
                        .setContentText("确定要删除全部通知吗？")
                        .setConfirmText("立即删除")
                        .setConfirmClickListener(sDialog -> {
                            // The in-memory list is cleared first. Then the stored rows are
                            // deleted with the same memberid key that loadMsg uses, so the screen
                            // and storage agree.
                            if (mAdapter != null) {
                                mMsgList.clear();
                                mAdapter.notifyDataSetChanged();
                                ctrlView();
                                User user = mApp.getCurrentUser();
                                DataSupport.deleteAll(PushedMsg.class, "memberid = ?", user == null ? "0" : "" + user.memberId);
                                EvtManager.getInstance().notifyEvt(EvtCodeConst.MSG_OR_STATUS_CHANGED);
                            }
                            sDialog.dismissWithAnimation();
                        })
                        .setCancelText("点错了")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            }
        });

        // mAdapter must already exist here; it is created in initData. The message is marked read
        // and saved before PushedMsgHelper acts on it. Then only that row is redrawn, which hides
        // its unread marker.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            PushedMsg msg = mMsgList.get(position);
            msg.read = true;
            msg.save();

            PushedMsgHelper.get(MsgActivity.this, msg).onClick();
            mAdapter.notifyItemChanged(position);
            EvtManager.getInstance().notifyEvt(EvtCodeConst.MSG_OR_STATUS_CHANGED);
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            new SweetAlertDialog(MsgActivity.this)
                    .setTitleText("警告")
                    .setContentText("确定要删除该通知吗？")
                    .setConfirmText("立即删除")
                    .setConfirmClickListener(sDialog -> {
                        // Uses the position captured when the long press happened.
                        deleteMsg(position);
                        sDialog.dismissWithAnimation();
                    })
                    .setCancelText("点错了")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .show();
            return true;
        });
    }

    private void deleteMsg(int position) {
        // The stored row is deleted while the item is still at this position. adapter.remove then
        // drops it from the shared mMsgList, so the list is changed only once.
        mMsgList.get(position).delete();
        mAdapter.remove(position);
        ctrlView();
        EvtManager.getInstance().notifyEvt(EvtCodeConst.MSG_OR_STATUS_CHANGED);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    class MsgAdapter extends BaseQuickAdapter<PushedMsg, BaseViewHolder> {
        MsgAdapter() {
            super(R.layout.item_msg_rv, mMsgList);
        }

        @Override
        protected void convert(BaseViewHolder helper, PushedMsg item) {
            helper.setText(R.id.tv_title, item.title);
            helper.setText(R.id.tv_content, item.content);
            // dateTime is read as epoch milliseconds and shown with the pattern yyyy-MM-dd,
            // dropping the time of day.
            helper.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(new Date(item.dateTime)));
            // The v_read marker is visible only for unread messages.
            helper.getView(R.id.v_read).setVisibility(item.read ? View.GONE : View.VISIBLE);
        }
    }
}
