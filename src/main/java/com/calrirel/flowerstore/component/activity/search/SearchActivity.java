/*
 * Search page at "/activity/search/goods/store" for goods or stores, with a keyword history kept
 * in preferences under "searchStoreList". The history is a JSON list, newest first, without
 * duplicates and at most 15 entries. It is loaded into the tag adapter and written back on every
 * search. Tapping a tag copies its text into the search box. The search button and the keyboard's
 * search action route to the goods list with keyword and storeId. A label that appears for
 * non-empty text routes to the store list instead. The keyboard is shown shortly after layout and
 * hidden on back, pause and stop.
 */
package com.calrirel.flowerstore.component.activity.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.entity.Store;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.layout.flow.tag.TagFlowAdapter;
import com.belvabex.widget.layout.flow.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/search/goods/store")
public class SearchActivity extends AbsActivity {

    @Autowired
    private String keyword;
    @Autowired
    private String storeId;
    private EditText etKeyword;
    private TextView tvSearch;
    private TextView tvSearchStore;
    private LinearLayout llHistory;
    private ImageView ivClear;

    private List<Store> storeList = new ArrayList<>();

    private InputMethodManager mImm;

    private TagFlowLayout tflHistory;
    /**
     * Backing list of searchHistoryAdapter and also the list written to preferences. Index 0 is
     * the newest keyword.
     */
    private List<String> searchList = new ArrayList<>();
    private TagFlowAdapter<String> searchHistoryAdapter;

    private int order;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_title));

        etKeyword = $(R.id.et_keyword);
        tvSearch = $(R.id.tv_search);
        tvSearchStore = $(R.id.tv_search_store);
        llHistory = $(R.id.ll_history);
        ivClear = $(R.id.iv_clear);
        tflHistory = $(R.id.tfl_history);

        etKeyword.setFocusable(true);
        etKeyword.setFocusableInTouchMode(true);
        etKeyword.requestFocus();

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8F)
                .into(etKeyword);

        // getView builds a new rounded TextView tag for each history entry.
        searchHistoryAdapter = new TagFlowAdapter<String>(searchList) {
            @Override
            public View getView(TagFlowLayout parent, int position, String s) {
                TextView tv = new TextView(SearchActivity.this);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(12);
                tv.setPadding(24, 12, 24, 12);
                tv.setText(s);
                DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .solid(R.color.colorLine)
                        .radius(10F)
                        .into(tv);
                return tv;
            }
        };
        tflHistory.setAdapter(searchHistoryAdapter);
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //打开软键盘
        getWindow().getDecorView().postDelayed(() -> {
            if (mImm != null)
                mImm.showSoftInput(etKeyword, InputMethodManager.SHOW_FORCED);
        },100);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        // Read straight from the intent after injection, so these values win. A "store_id" extra
        // (from the store page) takes precedence over the injected "storeId".
        keyword = getIntent().getStringExtra("keyword");
        if (getIntent().hasExtra("store_id")) {
            storeId = getIntent().getStringExtra("store_id");
        }
        // The box is prefilled only when a keyword arrived, with the cursor placed at its end.
        if (!TextUtils.isEmpty(keyword)) {
            etKeyword.setText(keyword);
            etKeyword.setSelection(keyword.length());
        }
        loadHistoryData();
    }

    private void loadHistoryData() {
        searchList.clear();
        // Read as a raw List from JSON. Nothing stored, or an empty list, hides the history
        // section.
        List<String> searchHistoryList = JsonUtils.fromJson(SPUtils.getString("searchStoreList", null), List.class);
        if (searchHistoryList != null && searchHistoryList.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            searchList.addAll(searchHistoryList);
            searchHistoryAdapter.notifyDataChanged();
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(v -> {
            if (mImm != null)
                mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            finish();
        });

        // 搜索历史点击
        tflHistory.setOnCheckChangedListener(new TagFlowLayout.OnCheckChangedListener<String>() {
            @Override
            public void onChanged(boolean checked, int position, String data, List<String> selectedValue) {
                etKeyword.setText(data);
                etKeyword.setSelection(etKeyword.getText().length());
            }
        });

        // 搜索商品
        tvSearch.setOnClickListener(v -> {
            if (mImm != null)
                mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            keyword = etKeyword.getText().toString().trim();
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/shopping/goodslist")
                    .param("keyword", keyword)
                    .param("storeId", storeId)
                    .go();
            saveHistory();
        });

        // 搜索商品
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mImm != null)
                        mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
                    keyword = etKeyword.getText().toString().trim();
                    ERouter.getInstance().with(SearchActivity.this).to("/activity/shopping/goodslist").param("keyword", keyword)
                            .param("storeId", storeId).go();
                    saveHistory();

                    return true;
                }
                return false;
            }
        });

        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The store-search label appears only for non-empty text and echoes it; typing
                // "rose" shows "查看搜索“rose”店铺".
                if (TextUtils.isEmpty(s)) {
                    tvSearchStore.setVisibility(View.GONE);
                } else {

                    tvSearchStore.setVisibility(View.VISIBLE);
                    tvSearchStore.setText("查看搜索“" + s.toString() + "”店铺");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 搜索
        tvSearchStore.setOnClickListener(v -> {
            if (mImm != null)
                mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
            keyword = etKeyword.getText().toString();
            ERouter.getInstance().with(this).to("/activity/shopping/storelist").param("keyword", keyword).go();
            saveHistory();
        });

        // 清空历史
        ivClear.setOnClickListener(v -> {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText("确定要删除历史吗？")
                    .setConfirmText("立即删除")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // Writing null clears the saved history, so the next loadHistoryData finds
                        // nothing and hides the section.
                        searchList.clear();
                        SPUtils.putString("searchStoreList", null);
                        llHistory.setVisibility(View.GONE);
                        ToastUtils.shortT("清除成功");
                        sweetAlertDialog.dismissWithAnimation();
                    })
                    .setCancelText("点错了")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .show();
        });
    }

    /**
     * New keywords go to the front. Once the list reaches 16 the item at index 15 is dropped, so
     * 15 entries are kept: with 15 stored, adding one makes 16 and the oldest is removed. A
     * repeated keyword keeps its old place. The list is saved and the tags refreshed in either
     * case.
     */
    private void saveHistory() {
        if (!searchList.contains(keyword)) {
            searchList.add(0, keyword);
            llHistory.setVisibility(View.VISIBLE);
            if (searchList.size() >= 16) {
                searchList.remove(15);
            }
        }
        SPUtils.putString("searchStoreList", JsonUtils.toJson(searchList));
        searchHistoryAdapter.notifyDataChanged();

    }

    @Override
    protected void onPause() {
        // The keyboard is hidden before the screen loses focus, so it does not stay over the next
        // screen.
        if (mImm != null)
            mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mImm != null)
            mImm.hideSoftInputFromWindow(etKeyword.getWindowToken(), 0);
        super.onStop();
    }

    interface StoreParams {

        /**
         * 排序方式
         */
        int XL = 1;
        int DJ = 2;
        int RQ = 3;
    }
}
