/*
 * Assigns each event an int code. Since events are told apart only by these ints, a new event
 * needs a number not already used here. Most codes run consecutively from 1999 to 2021, with 2122,
 * 2123, 20166 and 20077 set apart.
 */
package com.calrirel.flowerstore.common.global;

public interface EvtCodeConst {

    // region V/P 事件订阅
    int LOGIN_BY_WX = 1999;//微信登录
    int LOGIN = 2000;//登录
    int REGISTER = 2001;//注册
    int LOGOUT = 2002;//登出
    int RECEIPT_ADDRESS_ADDED_EDITED = 2003;//收货地址（新建或编辑）
    int FIND_PASSWORD = 2004;//找回密码
    int USER_UPDATE = 2005;//用户更新
    int OPEN_CART_PAGER = 2006;//打开购物车
    int POST_TOPIC = 2007;//发贴
    int ADD_TO_CART = 2008;//加入购物车
    int EDIT_CART_COUNT = 2009;
    int JOIN_CIRCLE = 2010;
    int MAIN_HOME = 2011;
    int MAIN_MINE = 2012;
    int ADD_ADDRESS = 2013;
    int PAY_RESULT = 2014;
    int MSG_OR_STATUS_CHANGED = 2015;
    int ORDER_STATUS_CHANGED = 2016;
    int GET_GIFT = 2017;
    int GOODS_COMMENT = 2018;
    int CIRCLE_MANGER = 2019;
    int CIRCLE_DEL_REPLAY = 2020;
    int CIRCLE_IS_CLICK = 2021;

    int BUY_SUCCESS = 2122;
    int DELIVER_GOODS = 2123;//去发货

    int INTEGRAL_ORDER_STATUS_CHANGED = 20166;

    int COMMENT_SUCCESS = 20077;


    // endregion

}
