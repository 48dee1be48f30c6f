/*
 * Shows a paged, keyword-searchable voucher list in two tabs under an image banner. The tabs send
 * the type codes MY_TICKET and TICKET to Api.getTicketList. Every reloading path (search button,
 * keyboard search action, pull-to-refresh, tab switch) sets the shared page counter to 1 and calls
 * loadTicketList in replace mode. Load-more increments the counter and appends. The active tab is
 * read from rbMyTicket's checked state each time. Tapping a row either opens the voucher's store
 * or sends the voucher to getTick and then reloads the MY_TICKET list.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Ticket;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.luliang.shapeutils.DevShapeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：优惠券
 */
@Router(url = "/activity/mine/ticket")
public class TicketActivity extends AbsActivity {
    private LinearLayout llEmpty;
    private RecyclerView rvTicket;
    private SmartRefreshLayout refreshLayout;

    /**
     * Type codes passed as typeTicket to the list request; which one is sent always follows
     * whether rbMyTicket is checked at the time of the call.
     */
    private final int MY_TICKET = 100, TICKET = 300;
    private TextView tvSearch;
    private ImageView ivBack;

    RadioGroup rgTitle;
    RadioButton rbMyTicket;
    private RadioButton rbGetTicket;
    EditText etKeyword;
    private LinearLayout llRoot;
    RvAdapter rvAdapter;
    /**
     * Backing list handed to rvAdapter. It is only changed in place (clear/addAll) and each change
     * is followed by notifyDataSetChanged, so the field is never reassigned.
     */
    List<Ticket> ticketList = new ArrayList<>();
    private BGABanner banner;
    /**
     * Holds the latest banner image models; it is replaced only when the ad request returns a
     * non-empty list, so an empty response leaves the current banner as it was.
     */
    private List<String> bannerList = new ArrayList<>();

    InputMethodManager mImm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.rl_title));
        StatusBarUtils.setPaddingSmart(this, $(R.id.rg_title));
        banner = $(R.id.banner);

        rgTitle = $(R.id.rg_title);
        rbMyTicket = $(R.id.rb_my_ticket);
        rbGetTicket = $(R.id.rb_get_ticket);
        ivBack = $(R.id.iv_back);
        llRoot = $(R.id.ll_root);
        rvTicket = $(R.id.rv_ticket);
        refreshLayout = $(R.id.refresh_layout);
        llEmpty = $(R.id.ll_empty);

        etKeyword = $(R.id.et_keyword);
        tvSearch = $(R.id.tv_search);

        // Gives the keyword box a rectangular background with white fill, a width-1 border and
        // corner radius 8.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8)
                .into(etKeyword);

        mImm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (mImm != null) mImm.hideSoftInputFromWindow(tvSearch.getWindowToken(), 0);
        rvTicket.setLayoutManager(new LinearLayoutManager(this));
        rvTicket.addItemDecoration(new RvDivider.Builder(this)
                .widthDp(10)
                .color(ResUtils.getColor(R.color.windowBackground))
                .type(RvDivider.DividerType.TYPE_WITH_START_END)
                .build());
        // The adapter is given this same ticketList instance, which is what lets item clicks index
        // ticketList by adapter position.
        rvAdapter = new RvAdapter(ticketList);
        rvTicket.setAdapter(rvAdapter);
        // Checks the group's first child so a tab is selected from the start, since every later
        // branch on rbMyTicket.isChecked() assumes one of the tabs is set.
        rgTitle.check(rgTitle.getChildAt(0).getId());
    }

    /**
     * One-based page index shared by all load paths: set to 1 before replacing loads, incremented
     * before appending loads, and stepped back when an append returns nothing.
     */
    int page;

    @Override
    public void initData() {
        page = 1;
        loadAdv();
        // The first load always asks for the TICKET type in replace mode, using whatever the
        // keyword box currently holds.
        loadTicketList(TICKET, false);
    }

    private void loadAdv() {
        if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        // The banner adapter casts each item view to ImageView and loads the model string into it,
        // so banner item views must be ImageViews.
        Api.getInstance().getTicketAdv(HTTP_TAG, (enties, msg) -> {
            if (!CollectionUtils.isEmpty(enties)) {
                bannerList.clear();
                bannerList.addAll(enties);
                banner.setAdapter((banner, itemView, model, position) -> {
                    ImageView inner = (ImageView) itemView;
                    ImgUtils.load(inner, model);
                });
                banner.setData(bannerList, null);
            }
        });
    }

    /**
     * Requests page size "20" for the current page, trimmed keyword and type. With isLoad true,
     * results are appended; with false, they replace the list. An empty or failed reply in append
     * mode rolls the page back and toasts msg: if page 3 comes back empty, page returns to 2, so
     * the next load-more asks for 3 again. In replace mode, the list is emptied and llEmpty is
     * shown instead.
     */
    final void loadTicketList(int typeTicket, boolean isLoad) {
        loading("正在加载...");
        Api.getInstance().getTicketList(HTTP_TAG, page, "20", etKeyword.getText().toString().trim(), typeTicket, (enties, msg) -> {
            dismiss();
            if (!CollectionUtils.isEmpty(enties)) {
                llEmpty.setVisibility(View.GONE);
                if (!isLoad) ticketList.clear();
                ticketList.addAll(enties);
                rvAdapter.notifyDataSetChanged();
            } else {
                if (isLoad) {
                    page--;
                    toastShort(msg);
                } else {
                    ticketList.clear();
                    rvAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.VISIBLE);
                }
            }
            // Both indicators are finished on every reply, whichever gesture started the request,
            // so a search- or tab-triggered load does not leave a spinner running.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });

    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initEvent() {
        ivBack.setOnClickListener((view) -> {
            if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            finish();
        });
        // A touch anywhere on the root moves focus off the keyword box and hides the keyboard;
        // returning false lets the touch continue to child views.
        llRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                llRoot.setFocusable(true);
                llRoot.setFocusableInTouchMode(true);
                llRoot.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
                return false;
            }
        });

        tvSearch.setOnClickListener((v) -> {
            if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            page = 1;
            // The list is cleared before the request so stale rows disappear while the new search
            // is in flight.
            ticketList.clear();
            rvAdapter.notifyDataSetChanged();
            if (rbMyTicket.isChecked()) {
                loadTicketList(MY_TICKET, false);
            } else {
                loadTicketList(TICKET, false);
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); any other editor action
                // returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
                    page = 1;
                    ticketList.clear();
                    rvAdapter.notifyDataSetChanged();
                    if (rbMyTicket.isChecked()) {
                        loadTicketList(MY_TICKET, false);
                    } else {
                        loadTicketList(TICKET, false);
                    }
                    return true;
                }

                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is bumped before the request; loadTicketList undoes the bump if that
                // page comes back empty.
                page++;
                if (rbMyTicket.isChecked()) {
                    loadTicketList(MY_TICKET, true);
                } else {
                    loadTicketList(TICKET, true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                if (rbMyTicket.isChecked()) {
                    loadTicketList(MY_TICKET, false);
                } else {
                    loadTicketList(TICKET, false);
                }
            }
        });
        rgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs clears the keyword, so the new tab's first page is unfiltered;
                // setSelection(0) places the cursor in the now-empty box.
                etKeyword.setText(null);
                etKeyword.setSelection(0);
                page = 1;
                ticketList.clear();
                rvAdapter.notifyDataSetChanged();
                switch (checkedId) {
                    case R.id.rb_my_ticket:
                        loadTicketList(MY_TICKET, false);
                        break;
                    case R.id.rb_get_ticket:
                        loadTicketList(TICKET, false);
                        break;
                    // Any other checked id leaves the list cleared with no request sent.
                    default:
                        break;
                }
            }
        });
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
                // Position indexes ticketList directly, because the adapter displays this same
                // list.
                Ticket ticket = ticketList.get(position);
                // On the rbMyTicket tab, a tap opens the voucher's store by storeId. On the other
                // tab, voucherId, storeId and voucherPrice are sent to getTick behind a loading
                // dialog.
                if (rbMyTicket.isChecked()) {
                    ERouter.getInstance()
                            .with(TicketActivity.this)
                            .to("/activity/store/store")
                            .param("storeId",ticket.storeId)
                            .go();
                } else {
                    loading("正在领取...");
                    Api.getInstance().getTick(HTTP_TAG, ticket.voucherId, ticket.storeId, ticket.voucherPrice, (success, msg) -> {
                        dismiss();
                        toastShort(msg);
                        // On success, the group's second child is checked and the MY_TICKET list
                        // reloads from page 1. On failure, only msg is shown and the list stays as
                        // it was.
                        if (success) {
                            rgTitle.check(rgTitle.getChildAt(1).getId());
                            page = 1;
                            ticketList.clear();
                            rvAdapter.notifyDataSetChanged();
                            loadTicketList(MY_TICKET, false);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the superclass call here and in onStop, so it does not
        // linger when the screen leaves the foreground.
        if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mImm != null) mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        super.onStop();
    }

    /**
     * Binds each Ticket into an item_ticket_rv row.
     */
    class RvAdapter extends BaseQuickAdapter<Ticket, BaseViewHolder> {


        public RvAdapter(@Nullable List<Ticket> data) {
            super(R.layout.item_ticket_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Ticket ticket) {
            ImageView ivStoreAvatar = helper.getView(R.id.iv_Store_avatar);
            ImageView ivTicket = helper.getView(R.id.iv_ticket);
            LinearLayout llStore = helper.getView(R.id.ll_store);
            RelativeLayout rlTicket = helper.getView(R.id.rl_ticket);
            ImgUtils.load(ivStoreAvatar, ticket.storeAvatar);
            ImgUtils.load(ivTicket, R.mipmap.bg_ticket_1);
            helper.setText(R.id.tv_store_name, ticket.storeName);
            helper.setText(R.id.tv_store_name, ticket.storeName);
            helper.setText(R.id.tv_date, "有效期至:" + ticket.endTime);
            helper.setText(R.id.tv_discount_price, "¥ " + ticket.voucherPrice);
            helper.setText(R.id.tv_reach_price, "满" + ticket.mangouPrice + "使用");
        }
    }
}
