/*
 * Shows the fixed list Const.MENU_B_OPERATION_LIST as icon-and-name tiles in item_home_menu_rv.
 * setup builds the adapter, makes a tap toast that tile's name and turns on the alpha fade-in load
 * animation. The click handler indexes the same constant list the adapter displays, so the tapped
 * position and the toasted entry match.
 */
package com.calrirel.flowerstore.component.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.MenuOperation;
import com.calrirel.flowerstore.common.global.Const;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ToastUtils;

/**
 * 菜单 b 操作项列表适配器
 */
public class MenuBOperationAdapter extends BaseQuickAdapter<MenuOperation, BaseViewHolder> {

    /**
     * 构造器
     */
    public MenuBOperationAdapter() {
        // The adapter's data is the shared constant list itself, not a list the caller passes in.
        super(R.layout.item_home_menu_rv, Const.MENU_B_OPERATION_LIST);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuOperation item) {
        ImgUtils.load(helper.getView(R.id.iv_operation_icon), item.operationIcon);
        helper.setText(R.id.tv_operation_name, item.operationName);
    }

    /**
     * 设置适配器
     *
     * @return 适配器
     */
    public static MenuBOperationAdapter setup() {
        MenuBOperationAdapter adapter = new MenuBOperationAdapter();
        // The position indexes the constant list directly, which holds because that list is the
        // adapter's data.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> ToastUtils.shortT(Const.MENU_B_OPERATION_LIST.get(position).operationName));
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        return adapter;
    }
}
