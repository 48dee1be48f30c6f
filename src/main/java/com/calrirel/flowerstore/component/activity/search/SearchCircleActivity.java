/*
 * Runs a circle search screen that shows saved search history and server-supplied hot terms as tag
 * chips, and routes to the search list with the typed keyword. initView builds both adapters over
 * the searchList and mHotList instances, and the loaders in initData then refill those lists in
 * place and notify the adapters. Tapping a chip only fills the input. A search starts from the
 * keyboard's search action or from the search button. History is kept as JSON under the
 * "searchList" key in SPUtils, newest first and capped at 15 entries, and its section is hidden
 * when the list is empty.
 */
package com.calrirel.flowerstore.component.activity.search;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.common.entity.HotCircle;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.ToastUtils;
import com.belvabex.widget.layout.flow.tag.TagFlowAdapter;
import com.belvabex.widget.layout.flow.tag.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleActivity extends AbsActivity {
    private TagFlowLayout<String> tflHistory;
    private TagFlowLayout<String> tflHot;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivBack;
    private ImageView ivClear;
    private LinearLayout llHistory,llSearch;
    private InputMethodManager mImm;
    /**
     * The history adapter holds this exact list, so the list is cleared and refilled in place and
     * never reassigned.
     */
    private List<String> searchList = new ArrayList<>();
    /**
     * Holds the content names of the first hot section only. search() also reads it so that hot
     * terms are never added to history.
     */
    private List<String> mHotList = new ArrayList<>();
    private TagFlowAdapter<String> searchHotAdapter, searchHistoryAdapter;
    private List<HotCircle> hotCircleList = new ArrayList<>();
    private List<Circle> circleList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_title_bar));
        tflHistory = $(R.id.tfl_history);
        tflHot = $(R.id.tfl_hot);
        etSearch = $(R.id.et_search);
        tvSearch = $(R.id.tv_search);
        ivBack = $(R.id.iv_back);
        ivClear = $(R.id.iv_clear);
        llHistory = $(R.id.ll_history);
        llSearch = $(R.id.ll_search);

        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        // The input takes focus now so that the delayed showSoftInput below has a focused view to
        // target.
        etSearch.requestFocus();
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8)
                .into(llSearch);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorAccent)
                .line(1, R.color.alpha)
                .trRadius(8)
                .brRadius(8)
                .into(tvSearch);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Each hot term is drawn as a new black 12sp TextView with a rounded colorLine background.
        // The history adapter below draws its chips the same way.
        searchHotAdapter = new TagFlowAdapter<String>(mHotList) {
            @Override
            public View getView(TagFlowLayout parent, int position, String o) {
                TextView tv = new TextView(SearchCircleActivity.this);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(12);
                tv.setPadding(24, 12, 24, 12);
                tv.setText(o);
                DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .solid(R.color.colorLine)
                        .radius(10)
                        .into(tv);
                return tv;
            }
        };
        tflHot.setAdapter(searchHotAdapter);

        searchHistoryAdapter = new TagFlowAdapter<String>(searchList) {
            @Override
            public View getView(TagFlowLayout parent, int position, String o) {
                TextView tv = new TextView(SearchCircleActivity.this);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(12);
                tv.setPadding(24, 12, 24, 12);
                tv.setText(o);
                DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .solid(R.color.colorLine)
                        .radius(10)
                        .into(tv);
                return tv;
            }
        };
        tflHistory.setAdapter(searchHistoryAdapter);
        // Showing the keyboard is delayed 100 ms so that it is requested after the window's views
        // have been set up, not during initView.
        getWindow().getDecorView().postDelayed(() -> {
            if (mImm != null) {
                mImm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    @Override
    public void initData() {
        loadHistoryData();
        loadHotData();
    }

    private void loadHotData() {
        Api.getInstance().hotSearch(HTTP_TAG, (result, msg) -> {
            // A null or empty result leaves the previously shown hot terms unchanged. Otherwise
            // only the first section's sectionContent becomes chip text.
            if (result != null && result.size() > 0) {
                hotCircleList.clear();
                hotCircleList.addAll(result);
                List<HotCircle.SectionContentBean> childHotList = new ArrayList<>();
                childHotList.clear();
                childHotList.addAll(hotCircleList.get(0).sectionContent);
                mHotList.clear();
                for (HotCircle.SectionContentBean beans : childHotList) {
                    mHotList.add(beans.contentName);
                }
                searchHotAdapter.notifyDataChanged();
            }
        });
    }

    private void loadHistoryData() {
        searchList.clear();
        // The stored value is the JSON array that search() writes, or null when nothing has been
        // saved.
        String historyData = SPUtils.getString("searchList", null);
        // The result is parsed with the raw List class, so its elements are used as Strings
        // without a type check.
        List<String> historyList = JsonUtils.fromJson(historyData, List.class);
        // A missing or empty history hides the whole history section instead of showing an empty
        // chip area.
        if (historyList != null && historyList.size() > 0) {
            llHistory.setVisibility(View.VISIBLE);
            searchList.addAll(historyList);
            searchHistoryAdapter.notifyDataChanged();
        } else {
            llHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvent() {
        tflHistory.setOnCheckChangedListener(new TagFlowLayout.OnCheckChangedListener<String>() {
            @Override
            public void onChanged(boolean checked, int position, String o, List<String> list) {
                etSearch.setText(o);
                etSearch.setSelection(etSearch.getText().length());
            }
        });

        tflHot.setOnCheckChangedListener(new TagFlowLayout.OnCheckChangedListener<String>() {
            @Override
            public void onChanged(boolean checked, int position, String o, List<String> list) {
                etSearch.setText(o);
                etSearch.setSelection(etSearch.getText().length());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for the search action marks it as handled. Other editor
                // actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(v -> search());

        ivBack.setOnClickListener(v -> {
            finish();
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });

        ivClear.setOnClickListener(v -> {
            new SweetAlertDialog(this)
                    .setTitleText("提示")
                    .setContentText("确定要删除历史吗？")
                    .setConfirmText("立即删除")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // Clears the in-memory history, stores null under the same key that
                        // loadHistoryData reads, and hides the history section.
                        searchList.clear();
                        SPUtils.putString("searchList", null);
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
     * Reads the trimmed input and navigates to the search list. It then records the term in
     * history, persists the history, and hides the keyboard.
     */
    private void search() {
        String s = etSearch.getText().toString().trim();
        // Empty or whitespace-only input does nothing: there is no navigation and no history
        // change.
        if ("".equals(s)) {
            return;
        }
        // The term is passed under the parameter name "keyWord".
        ERouter.getInstance().with(this).to("/activity/search/list")
                .param("keyWord", s).go();

        // A term already in history stays at its current position. A hot term is never stored.
        // Example: with 15 saved terms, a new one is inserted at index 0, giving a size of 16, so
        // index 15 (the oldest) is removed and 15 remain.
        if (!searchList.contains(s) && !mHotList.contains(s)) {
            searchList.add(0, s);
            llHistory.setVisibility(View.VISIBLE);
            if (searchList.size() >= 16) {
                searchList.remove(15);
            }
        }
        // History is saved and the adapter refreshed even when the list did not change.
        SPUtils.putString("searchList", JsonUtils.toJson(searchList));
        searchHistoryAdapter.notifyDataChanged();

        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_search;
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden in both onPause and onStop, so it is dismissed whenever the
        // screen is left, not only through the back button.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        super.onStop();
    }

}
