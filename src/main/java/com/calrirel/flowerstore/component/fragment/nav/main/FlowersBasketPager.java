/*
 * Shows the shopping basket: stores with their nested goods in one list, and goods that are no
 * longer valid in a second list. loadData backs up the current stores, clears the list, fetches
 * the cart and then the invalid goods, and restores check states by store id and cart id from the
 * backup. A tick on a goods row updates its store's flag, and any tick change updates the
 * select-all box. Each check handler then calls pickCheckedGoods, which rebuilds the checked list
 * and the price total. Confirm sends the checked goods as a "cartId|num" string, and event codes
 * trigger a reload or, on logout, a clear.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.adapter.AbsAdapter;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.BuyGoodsInfo;
import com.calrirel.flowerstore.common.entity.Cart;
import com.calrirel.flowerstore.common.entity.CartGoods;
import com.calrirel.flowerstore.common.entity.CartItem;
import com.calrirel.flowerstore.common.entity.CartNum;
import com.calrirel.flowerstore.common.entity.InvalidCart;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.common.widget.CheckBox;
import com.calrirel.flowerstore.common.widget.CountView;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <des>购物车</des>
 * <p>
 */
public class FlowersBasketPager extends AbsTpgFragment<MainActivity> implements EvtObserver {

  /**
   * Given to CartAdapter in initData, then cleared and refilled in place rather than replaced.
   * Package-private, so other classes in the package can read it.
   */
  final List<CartItem> mCartItemList = new ArrayList<>();

  /**
   * 临时缓存list, 因为更新adapter之前需要清空, 所以先放到一个list里做备份
   */
  private final List<CartItem> mTempItemList = new ArrayList<>();

  private RelativeLayout rlAll;
  private CheckBox cbAll;
  private TextView tvPrice;
  private TextView tvConfirm;
  private TextView tvClean;

  private RecyclerView rvCart;

  private RecyclerView rvInvalidCart;
  /**
   * Given to InvalidCartAdapter in initView; getInvalidCart clears and refills this same list.
   */
  private List<InvalidCart> mInvalidCartList = new ArrayList<>();

  private CartAdapter mAdapter;
  private InvalidCartAdapter invalidCartAdapter;
  /**
   * Keyed by store row position; each CartAdapter bind puts that row's goods adapter here,
   * replacing any earlier entry for the position.
   */
  private SparseArray<CartGoodsAdapter> mGoodsAdapterArr;

  /**
   * 选中的商品列表
   */
  private final List<CartGoods> mCheckedGoodsList = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.nav_main_flowers_basket;
  }

  @Override
  public View getEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tpg_nav_cart_empty, container, false);
    TextView textView = view.findViewById(R.id.tv_shopping);
    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
        .solid(R.color.white)
        .radius(10)
        .into(textView);
    // The empty page's button opens the goods list with key "1".
    textView.setOnClickListener(v ->
        ERouter.getInstance().with(mActivity).to("/activity/shopping/goodslist")
            .param("key", "1").go());
    return view;
  }

  @Override
  protected void initView() {
    // 设置状态栏的高度
    StatusBarUtils.darkMode(mActivity);
    // Pads the title bar by the status bar height, since the bar is drawn in dark mode over the
    // content.
    StatusBarUtils.setPaddingSmart(mActivity, $(R.id.tb_title));

    rlAll = $(R.id.rl_all);
    cbAll = $(R.id.cb_all);
    tvPrice = $(R.id.tv_price);
    tvConfirm = $(R.id.tv_confirm);
    tvClean = $(R.id.tv_clean);

    rvCart = $(R.id.rv_cart);
    rvInvalidCart = $(R.id.rv_invalid_cart);
    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
        .solid(R.color.colorAccent)
        .radius(8)
        .into(tvConfirm);

    rvCart.setLayoutManager(new LinearLayoutManager(mActivity));
    rvInvalidCart.setLayoutManager(new LinearLayoutManager(mActivity));

    // 显示超过该地区且失效的商品
    invalidCartAdapter = new InvalidCartAdapter(mInvalidCartList);
    // Set here in initView, before initData, so getInvalidCart always has an adapter to notify.
    rvInvalidCart.setAdapter(invalidCartAdapter);
  }

  @Override
  public void initData() {
    // The adapter must exist before loadData, because loadData notifies it straight away.
    mGoodsAdapterArr = new SparseArray<>();
    mAdapter = new CartAdapter(mCartItemList);
    rvCart.setAdapter(mAdapter);

    rvCart.addItemDecoration(new RvDivider.Builder(mActivity)
        .color(ResUtils.getColor(R.color.windowBackground)).widthDp(8).build());

    loadData();
  }

  private void loadData() {
    // Backs up the stores, with their isChecked flags, before clearing, so syncCartCheckStatus can
    // copy those flags onto the reloaded objects.
    mTempItemList.clear();
    mTempItemList.addAll(mCartItemList);
    mCartItemList.clear();
    mAdapter.notifyDataSetChanged();

    Api.getInstance().loadCartList(HTTP_TAG, (Cart data, String msg) -> {
      // The invalid list is requested again on each cart response. The check below reads
      // mInvalidCartList as it was last filled, and getInvalidCart's own callback can also switch
      // to the empty page.
      getInvalidCart();
      // Example: no cart items and no invalid goods gives the empty page. No cart items but two
      // invalid goods still shows the page, with only the invalid section.
      if ((data == null || data.cartItems == null || data.cartItems.isEmpty()) &&
          CollectionUtils.isEmpty(mInvalidCartList)) {
        tpgEmpty();
        return;
      }
      tpgSuccess();

      mCartItemList.clear();
      // 只有失效商品时购物车数据可能为空
      if (data != null && data.cartItems != null) {
        mCartItemList.addAll(data.cartItems);
      }

      // Must run after the list is refilled and before the notify, so the rows are drawn with the
      // restored check states; the checked goods and the total follow the reloaded list.
      syncCartCheckStatus();
      pickCheckedGoods();
      checkAllSelected();

      // One refresh after the flags are restored, so rows bind with the restored state rather than
      // all unticked.
      mAdapter.notifyDataSetChanged();
    });
  }

  /**
   * 获取超出该地区且失效的商品
   */
  private void getInvalidCart() {
    Api.getInstance().invalidCart(HTTP_TAG, (List<InvalidCart> data, String msg) -> {
      // With no invalid goods, the section is hidden. The page only goes empty if the cart list is
      // empty too.
      if (CollectionUtils.isEmpty(data)) {
        mInvalidCartList.clear();
        invalidCartAdapter.notifyDataSetChanged();
        $(R.id.ll_invalid_cart).setVisibility(View.GONE);
        if (mCartItemList.isEmpty()) tpgEmpty();
        return;
      }
      tpgSuccess();
      $(R.id.ll_invalid_cart).setVisibility(View.VISIBLE);
      mInvalidCartList.clear();
      mInvalidCartList.addAll(data);
      invalidCartAdapter.notifyDataSetChanged();
    });
  }

  @Override
  public void initListener() {
    // Subscribes to the codes from getEvtCode; onDestroy unsubscribes.
    EvtManager.getInstance().regist(this);

    // 确认选中的商品
    tvConfirm.setOnClickListener(v -> {
      // Built from mCheckedGoodsList as last filled by pickCheckedGoods. With nothing checked,
      // this is an empty string.
      String cartIds = buildCartIds();

      loading("正在确认信息...");
      Api.getInstance().buyStep1(HTTP_TAG, cartIds, "1", (BuyGoodsInfo data, String msg) -> {
        dismiss();
        if (data == null) {
          toastShort(msg);
          return;
        }

        // Passes both the id string and the server's reply to the confirm screen, then reloads so
        // the basket follows any change the order step makes.
        ERouter.getInstance().with(this)
            .to("/activity/order/confirm/cart")
            .param("cartIds", cartIds)
            .param("buyGoodsInfo", data)
            .go();
        // 跳转后刷新购物车
        loadData();
      });
    });

    // 切换全选按钮的状态
    cbAll.setEnabled(false);
    // cbAll is disabled, so taps reach this row instead. It flips the box, pushes the new state to
    // every store and its goods, redraws, and recomputes the total.
    rlAll.setOnClickListener(v -> {
      cbAll.toggle();
      boolean selected = cbAll.isChecked();
      for (CartItem item : mCartItemList) {
        item.isChecked = selected;
        for (CartGoods goods : item.cartGoods) {
          goods.isChecked = selected;
        }
      }
      mAdapter.notifyDataSetChanged();
      pickCheckedGoods();
    });

    // 删除失效的购物车
    tvClean.setOnClickListener(v -> {
      // Deletes all listed invalid goods in one call, and reloads only on success.
      String cartIds = invalidCartIds();
      loading("正在删除...");
      Api.getInstance().invalidDelCart(HTTP_TAG, cartIds, (success, msg) -> {
        dismiss();
        toastShort(msg);
        if (success) {
          loadData();
        }
      });
    });
  }

  /**
   * 构建选中的所有的商品购物车信息的集合字符串
   *
   * @return 例如: 10|1,12|1,13|3,10...
   */
  private String buildCartIds() {
    // 构建 cartIds
    StringBuilder cartIds = new StringBuilder();
    // Example: goods with cartId 10, num 1 and cartId 12, num 3 build ",10|1,12|3". Dropping the
    // first character gives "10|1,12|3". An empty list stays "".
    for (CartGoods goods : mCheckedGoodsList) {
      cartIds.append(",").append(goods.cartId).append("|").append(goods.goodsNum);
    }
    if (cartIds.length() > 0) {
      cartIds.deleteCharAt(0);
    }
    return cartIds.toString();
  }

  /**
   * 构建失效的所有购物车信息的集合字符串
   *
   * @return 例如: 10,12,13...
   */
  private String invalidCartIds() {
    // 构建 cartIds
    StringBuilder cartIds = new StringBuilder();
    // Example: invalid cartIds 10, 12, 13 give ",10,12,13", then "10,12,13" once the leading comma
    // is removed.
    for (int i = 0; i < mInvalidCartList.size(); i++) {
      cartIds.append(",").append(mInvalidCartList.get(i).cartId);
    }
    if (cartIds.length() > 0) {
      cartIds.deleteCharAt(0);
    }
    return cartIds.toString();
  }

  /**
   * 当选择全部购物车的时候, 对所有的商品进行选择操作
   *
   * @param position 购物车位置
   * @param selected 是否全选
   */
  private void storeSelected(int position, boolean selected) {
    // 该购物车的所有商品选中状态随着购物车的改变而改变
    mCartItemList.get(position).isChecked = selected;

    // A store tick forces every goods row in that store to the same state.
    for (CartGoods goods : mCartItemList.get(position).cartGoods) {
      goods.isChecked = selected;
    }

    // 通过Handler延后刷新列表
    new Handler().post(() -> mAdapter.notifyDataSetChanged());

    // Select-all is updated now from the flags, without waiting for the posted redraw.
    checkAllSelected();
  }

  /**
   * 对单件商品的选中状态进行改变
   *
   * @param parentPosition 购物车位置
   * @param childPosition  商品位置
   * @param isChecked      选中状态
   */
  private void goodsSelected(int parentPosition, int childPosition, boolean isChecked) {
    // Order matters: set the goods flag, derive the store flag from it, redraw, then derive
    // select-all from all the flags.
    mCartItemList.get(parentPosition).cartGoods.
        get(childPosition).isChecked = isChecked;

    // 如果该购物车下的所有商品都被选中, 则购物车也在[全选]状态
    checkStoreSelected(parentPosition);
    mAdapter.notifyDataSetChanged();
    // 判断是否全选
    checkAllSelected();
  }

  /**
   * 选择好商品后, 调用方法计算最终价格
   */
  final void pickCheckedGoods() {
    // Rebuilt from scratch on each call, so goods unticked since the last call drop out. Stores
    // with null cartGoods add nothing.
    mCheckedGoodsList.clear();
    for (CartItem item : mCartItemList) {
      if (item.cartGoods == null) {
        continue;
      }
      for (CartGoods goods : item.cartGoods) {
        if (goods.isChecked) {
          mCheckedGoodsList.add(goods);
        }
      }
    }
    calculateTotalPrice();
  }

  /**
   * 计算商品总价
   */
  private void calculateTotalPrice() {
    double totalPrice = 0;
    for (CartGoods cartGoods : mCheckedGoodsList) {
      // goodsNum is a string parsed here; text that is not an integer throws
      // NumberFormatException. Example: price 12.5 and goodsNum "3" add 37.5, shown as "￥37.50".
      totalPrice += cartGoods.goodsPrice * Integer.valueOf(cartGoods.goodsNum);
    }
    tvPrice.setText("￥" + String.format("%.2f", totalPrice));
  }

  /**
   * 检测是否所有购物车都被选中了, 如果被全部选中了, 则将[全选]checkBox选中
   */
  private void checkAllSelected() {
    // Starts true and flips on the first unchecked goods found. The break only leaves the inner
    // loop, so later stores are still scanned. An empty cart leaves the box ticked.
    boolean isAllSelected = true;
    for (CartItem item : mCartItemList) { // 遍历购物车
      if (item.cartGoods == null) {
        continue;
      }
      for (CartGoods goods : item.cartGoods) { // 遍历購物车内所有商品
        if (!goods.isChecked) { // 找到一个没有选中的商品
          cbAll.setChecked(isAllSelected = false); // 直接让[全选]checkBox设置为未选中
          break;
        }
      }
    }
    // 如果走到这里, 说明所有的商品都已选中, 让[全选]checkBox选中
    if (isAllSelected) {
      cbAll.setChecked(true);
    }
  }

  /**
   * 检测当前购物车是否已经全部被选中, 如果被全部选中了, 则将[购物车]checkBox选中
   */
  private void checkStoreSelected(int position) {
    // The store flag ends true only if none of its goods is unchecked, and an empty goods list
    // counts as all checked.
    boolean goodsSelected = true;
    CartItem item = mCartItemList.get(position);
    for (CartGoods goods : item.cartGoods) {
      if (!goods.isChecked) {
        item.isChecked = goodsSelected = false;
      }
    }
    if (goodsSelected) {
      item.isChecked = true;
    }
  }

  /**
   * 将缓存的Item的选中状态同步给RV
   */
  private void syncCartCheckStatus() {
    // Matches stores by storeId, then goods by cartId. A store or goods with no match in the
    // backup keeps the flag the server sent. A matched store takes the old store flag even when
    // either goods list is null.
    for (CartItem item : mCartItemList) {
      for (CartItem tempItem : mTempItemList) {
        if (tempItem.storeId.equals(item.storeId)) {
          item.isChecked = tempItem.isChecked;
          if (item.cartGoods == null || tempItem.cartGoods == null) {
            continue;
          }
          for (CartGoods goods : item.cartGoods) {
            for (CartGoods tempGoods : tempItem.cartGoods) {
              if (tempGoods.cartId.equals(goods.cartId)) {
                goods.isChecked = tempGoods.isChecked;
              }
            }
          }
        }
      }
    }
  }

  @Override
  public void notifyEvt(int code, Bundle data) {
    // LOGIN, ADD_TO_CART and ORDER_STATUS_CHANGED reload. LOGOUT also clears the backup and the
    // checked list, so no old check states or total carry over to the next load.
    switch (code) {
      case EvtCodeConst.LOGIN:
      case EvtCodeConst.ADD_TO_CART:
      case EvtCodeConst.ORDER_STATUS_CHANGED:
        loadData();
        break;
      case EvtCodeConst.LOGOUT:
        mCartItemList.clear();
        mTempItemList.clear();
        mCheckedGoodsList.clear();
        mAdapter.notifyDataSetChanged();
        tpgEmpty();
        break;
      default:
        break;
    }
  }

  @Override
  public int[] getEvtCode() {
    // Must list every code handled in notifyEvt, or that case never runs.
    return new int[]{EvtCodeConst.LOGIN, EvtCodeConst.LOGOUT, EvtCodeConst.ADD_TO_CART, EvtCodeConst.ORDER_STATUS_CHANGED};
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    EvtManager.getInstance().unRegist(this);
  }

  /**
   * Read-only rows for invalid goods: name, "¥ price  xnum", and image.
   */
  private class InvalidCartAdapter extends BaseQuickAdapter<InvalidCart, BaseViewHolder> {
    public InvalidCartAdapter(@Nullable List<InvalidCart> data) {
      super(R.layout.item_invalid_cart_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvalidCart item) {
      helper.setText(R.id.tv_goods_name, item.goodsName);

      helper.setText(R.id.tv_goods_price, "¥ " + item.goodsPrice + "  x" + item.goodsNum);

      ImgUtils.load(helper.getView(R.id.iv_goods_img), item.goodsImage);
    }
  }

  /**
   * One row per store. Its goods are shown in a nested list with its own adapter.
   */
  private class CartAdapter extends AbsAdapter<CartItem, com.calrirel.flowerstore.common.adapter.BaseViewHolder> {
    public CartAdapter(List<CartItem> datas) {
      super(R.layout.item_shopping_cart, datas);
    }

    @Override
    public void convert(com.calrirel.flowerstore.common.adapter.BaseViewHolder holder, int position, CartItem item) {
      CheckBox cbStore = holder.getView(R.id.cb_store);
      // 回显购物车选中状态
      cbStore.setOnCheckedChangeListener(null);
      cbStore.setChecked(item.isChecked);

      // 隐藏商店栏
      holder.getView(R.id.rl_store_info).setVisibility(item.cartGoods == null ? View.GONE : View.VISIBLE);
      holder.setText(R.id.tv_store_name, item.storeName);

      holder.getView(R.id.tv_freight).setVisibility(TextUtils.isEmpty(item.freight) ?
          View.GONE : View.VISIBLE);
      holder.setText(R.id.tv_freight, item.freight);

      // 选择当前购物车
      cbStore.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // 全选按钮的状态随着所有购物车的状态而发生改变
        storeSelected(position, isChecked);
        // Position is captured at bind time and indexes mCartItemList in storeSelected.
        pickCheckedGoods();
      });

      // 商品recyclerView
      RecyclerView rv = holder.getView(R.id.rv_goods);
      rv.setLayoutManager(new LinearLayoutManager(mActivity));

      // A new adapter is made on every bind. The parent position lets the goods handlers reach the
      // store's entry in mCartItemList.
      CartGoodsAdapter adapter = new CartGoodsAdapter(item.cartGoods, position);
      rv.setAdapter(adapter);
      adapter.setOnItemClickListener(new AbsAdapter.OnItemClickListener<CartGoods>() {
        @Override
        public void onItemClick(AbsAdapter adapter, int position, CartGoods item) {
          // Opens the goods detail page for the tapped goods' goodsId.
          ERouter.getInstance().with(getActivity()).to("/activity/shopping/goods/detail")
              .param("goodsId", item.goodsId).go();
        }
      });

      mGoodsAdapterArr.put(position, adapter);
    }
  }

  class CartGoodsAdapter extends AbsAdapter<CartGoods, com.calrirel.flowerstore.common.adapter.BaseViewHolder> {
    /**
     * Index of the owning store in mCartItemList, fixed when the adapter is made.
     */
    int mParentPosition;

    public CartGoodsAdapter(List<CartGoods> datas, int parentPosition) {
      super(R.layout.item_cart_goods, datas);
      mParentPosition = parentPosition;
    }

    @Override
    public void convert(com.calrirel.flowerstore.common.adapter.BaseViewHolder holder, int position, CartGoods goods) {
      CheckBox cbGoodsSelect = holder.getView(R.id.cb_goods);
      holder.getView(R.id.ll_check).setOnClickListener((View v) -> cbGoodsSelect.toggle());
      // CheckBox本身不响应点击, 由外层ll_check切换状态
      cbGoodsSelect.setEnabled(false);
      // Shows the stored flag. The listener that reacts to later toggles is attached further down.
      cbGoodsSelect.setChecked(goods.isChecked);

      ImgUtils.load(holder.getView(R.id.iv_goods_img), goods.goodsImageUrl);

      holder.setText(R.id.tv_goods_name, goods.goodsName);
      holder.setText(R.id.tv_goods_price, "￥" + String.format("%.2f", goods.goodsPrice));

      CountView cvCount = holder.getView(R.id.cv_count);
      // The counter is bounded from 1 to the stock count; both strings are parsed as integers. A
      // stock of "0" gives a maximum below the minimum.
      cvCount.setMinCount(1).setMaxCount(Integer.valueOf(goods.goodsStorage)).setCount(Integer.valueOf(goods.goodsNum));

      // 选择当前商品
      CartGoodsAdapter _this = this;
      cbGoodsSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
        // Goods with zero stock cannot be selected. A toast is shown, and neither the flag nor the
        // total changes.
        if (Integer.valueOf(goods.goodsStorage) == 0) {
          toastShort("库存不足,无法购买");
          return;
        }
        // Updates the flags first, then rebuilds the checked list and total from them.
        goodsSelected(_this.mParentPosition, position, isChecked);
        pickCheckedGoods();
      });

      holder.getView(R.id.iv_delete).setOnClickListener(v ->
          new SweetAlertDialog(mActivity)
              .setTitleText("提示")
              .setContentText("确定要将它移除花篮吗？")
              .setCancelText("取消")
              .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
              .setConfirmText("确定")
              .setConfirmClickListener(dialog -> {
                dialog.dismissWithAnimation();
                loading("正在删除...");
                // Runs only after the dialog's confirm. On success, it reloads the basket and
                // broadcasts EDIT_CART_COUNT.
                Api.getInstance().deleteCart(goods.cartId, HTTP_TAG,
                    (success, msg) -> {
                      dismiss();
                      toastShort(msg);

                      if (success) {
                        loadData();

                        EvtManager.getInstance().notifyEvt(EvtCodeConst.EDIT_CART_COUNT);
                      }
                    });
              })
              .show());

      cvCount.setOnCartCountChangedListener(new CountView.OnCartCountChangedListener() {
        @Override
        public void onChanged(CountView countView, int type, int count) {
          loading("正在修改...");
          // The count is changed on the server first. On a null reply the counter is reset to the
          // stored goodsNum, so the screen stays in step with the data.
          Api.getInstance().editCartCount(goods.cartId, count, HTTP_TAG, (CartNum data, String msg) -> {
            dismiss();
            toastShort(msg);
            if (data == null) {
              toastShort(msg);
              cvCount.setCount(Integer.valueOf(goods.goodsNum));
              return;
            }
            // 同步修改后的商品数量
            mCartItemList.get(_this.mParentPosition).cartGoods.get(position).goodsNum = data.cartCount;
            pickCheckedGoods();
            EvtManager.getInstance().notifyEvt(EvtCodeConst.EDIT_CART_COUNT);
          });
        }

        @Override
        public void onTooSmall(int count, int min) {
          // Called when the counter would go below its minimum of 1.
          toastShort("最少不能低于库存" + min + "件");
        }

        @Override
        public void onTooLarge(int count, int max) {
          // Called when the counter would go above the stock count set as its maximum.
          toastShort("最多不能超过库存" + max + "件");
        }
      });
    }
  }
}
