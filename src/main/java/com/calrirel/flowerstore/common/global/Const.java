/*
 * Gathers app-wide constants: the Sex enum, pay-mode ints, refund labels, and prebuilt lists of
 * menu, tab and order entries that pair R.mipmap icon ids with Chinese labels. Fields of an
 * interface are implicitly public static final, so each list is built once, when Const is first
 * initialized, and is then shared by every reader. The references cannot be reassigned, but each
 * list is a mutable ArrayList copied from Arrays.asList, so an add or remove call changes it for
 * all users.
 */
package com.calrirel.flowerstore.common.global;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.MenuOperation;
import com.calrirel.flowerstore.common.entity.MonopolyTab;
import com.calrirel.flowerstore.common.entity.OrderOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface Const {

    /**
     * Each gender carries an int code and a display label. The codes differ from declaration
     * order, so SECRECY has ordinal 2 but code 0.
     */
    enum Sex {
        MALE(1, "男"), FEMALE(2, "女"), SECRECY(0, "保密");

        Sex(int code, String sex) {
            this.code = code;
            this.sex = sex;
        }

        public int code;
        public String sex;
    }

    /**
     * Three distinct int values, 6, 66 and 666, that code can compare to tell the pay modes apart.
     */
    int GIFT_PAY = 66;
    int PAY = 6;//支付页面
    int POINT_PAY = 666;//积分兑换
    String REFUND = "退款";
    String REFUND_GOODS = "退货";

    /**
     * 首页A-Menu
     */
    List<MenuOperation> MENU_A_OPERATION_LIST = new ArrayList<>(Arrays.asList(
            new MenuOperation(R.mipmap.ic_home_succulent_plant, "多肉"),
            new MenuOperation(R.mipmap.ic_home_flower, "鲜花"),
            new MenuOperation(R.mipmap.ic_home_green_plant, "绿植"),
            new MenuOperation(R.mipmap.ic_home_bonsai, "种子"),
            new MenuOperation(R.mipmap.ic_home_dried_flower, "干花"),
            new MenuOperation(R.mipmap.ic_home_seedling, "苗木"),
            new MenuOperation(R.mipmap.ic_home_flowerpot, "花盆"),
            new MenuOperation(R.mipmap.ic_home_flower_tools, "花园工具")));

    /**
     * 首页B-Menu
     */
    List<MenuOperation> MENU_B_OPERATION_LIST = new ArrayList<>(Arrays.asList(
            new MenuOperation(R.mipmap.ic_home_culture, "花卉文化"),
            new MenuOperation(R.mipmap.ic_home_quotations, "植物行情"),
            new MenuOperation(R.mipmap.ic_home_information, "行业资讯"),
            new MenuOperation(R.mipmap.ic_home_introduce, "平台介绍")));

    /**
     * 圈子-菜单
     */
    List<MenuOperation> CIRCLE_MENU_LIST = new ArrayList<>(Arrays.asList(
            new MenuOperation(R.mipmap.ic_mine_circle, "我的圈子"),
            new MenuOperation(R.mipmap.ic_mine_post, "我的帖子"),
            new MenuOperation(R.mipmap.ic_mine_answer, "回复我的"),
            new MenuOperation(R.mipmap.ic_new_circle, "创建圈子"),
            new MenuOperation(R.mipmap.ic_circle_class, "圈子分类")));

    /**
     * 商品-菜单
     */
    List<MenuOperation> GOODS_MENU_LIST = new ArrayList<>(Arrays.asList(
            new MenuOperation(R.mipmap.ic_goods_home, "首页"),
            new MenuOperation(R.mipmap.ic_goods_feedback, "我要反馈"),
            new MenuOperation(R.mipmap.ic_goods_mine, "个人中心"),
            new MenuOperation(R.mipmap.ic_goods_share, "分享")));

    /**
     * Three day tabs, in order: only 今天 is paired with 正在抢购, and the next two are paired with
     * 即将开始.
     */
    List<MonopolyTab> MONOPOLY_TAB_LIST = new ArrayList<>(Arrays.asList(
            new MonopolyTab("今天", "正在抢购"),
            new MonopolyTab("明天", "即将开始"),
            new MonopolyTab("后天", "即将开始")));

    /**
     * Four order-state entries, each built with 0 as its middle argument.
     */
    List<OrderOperation> ORDER_OPERATION_LIST = new ArrayList<>(Arrays.asList(
            new OrderOperation(R.mipmap.ic_mine_order_pending_payment, 0, "待付款"),
            new OrderOperation(R.mipmap.ic_mine_order_pending_shipped, 0, "待发货"),
            new OrderOperation(R.mipmap.ic_mine_order_pending_delivery, 0, "待收货"),
            new OrderOperation(R.mipmap.ic_mine_order_evaluate, 0, "待评价")));

}
