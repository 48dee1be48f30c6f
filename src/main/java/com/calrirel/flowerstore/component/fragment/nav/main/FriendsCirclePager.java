/*
 * Hosts the circle section as a tabbed pager of four titles. Each tab is a new CircleArticlePager
 * whose "type" argument is chosen by tab position and which is tied back to this pager as its
 * root. The title bar's expand action opens circle search, and a popup menu routes to circle
 * screens. Four of its five entries go through the "login" interceptor.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.widget.pop.CircleMenuPop;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.search.SearchCircleActivity;
import com.calrirel.flowerstore.component.fragment.tpg.circle.CircleArticlePager;
import com.belvabex.erouter.ERouter;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.StatusBarUtils;

import java.util.Arrays;

/**
 * [圈子]页面
 */
public class FriendsCirclePager extends AbsTpgFragment<MainActivity> {

  /**
   * Array order sets the tab positions; getPager maps those same positions to the type strings.
   */
  private final String[] mTitleArr = new String[]{
      "最新帖子", "热门圈子", "我的关注", "已加入"};
  private TpgView tpgView;

  private ImageView ivMenu;

  @Override
  protected int getLayoutId() {
    return R.layout.nav_main_friends_circle;
  }

  @Override
  protected void initView() {
    // 设置状态栏的高度
    StatusBarUtils.darkMode(mActivity);
    StatusBarUtils.setPaddingSmart(mActivity, $(R.id.fl_title));

    tpgView = $(R.id.tpg_view);
    ivMenu = $(R.id.iv_menu);
  }

  @Override
  public void initData() {
    // Switches to the content state at once, because this page loads nothing itself; each tab
    // loads its own data.
    tpgSuccess();

    tpgView.setAdapter(new TpgAdapter<String>(getChildFragmentManager(), Arrays.asList(mTitleArr)) {
      @Override
      public PagerFace getPager(int position) {
        // Each call makes a new fragment; setRoot links it back to this pager.
        PagerFace<FriendsCirclePager> tpg = new CircleArticlePager();
        Bundle bundle = new Bundle();

        // Positions 0 to 3 get a type string. Any other position leaves the bundle empty.
        switch (position) {
          case 0:
            bundle.putString("type", "hot_theme");
            break;
          case 1:
            bundle.putString("type", "new_circle");
            break;
          case 2:
            bundle.putString("type", "my_circle");
            break;
          case 3:
            bundle.putString("type", "join_circle");
            break;
          default:
            break;
        }
        tpg.getFragment().setArguments(bundle);
        tpg.setRoot(FriendsCirclePager.this);
        return tpg;
      }

      @Override
      public CharSequence getTitle(int position, String item) {
        return item;
      }
    });
  }

  @Override
  public void initListener() {
    // 跳转搜索页
    tpgView.setOnExpandListener(v ->
        startActivity(new Intent(mActivity, SearchCircleActivity.class)));

    // 菜单选项列表
    ivMenu.setOnClickListener(v -> {
      // A new popup is made on every tap, anchored on the menu icon.
      final CircleMenuPop pop = new CircleMenuPop(mActivity, ivMenu, 1);
      pop.toggle(false);
      // Entries 1 and 2 open the same screen, with type 0 or 1. Entry 4 is the only one without
      // the login interceptor.
      pop.setOnPopItemListener((View v1, int position) -> {
        switch (position) {
          case 0:
            ERouter.getInstance().with(mActivity)
                .to("/activity/circle/my/group")
                .interceptor("login")
                .go();
            break;
          case 1:
            ERouter.getInstance().with(mActivity)
                .to("/activity/circle/my/post")
                .interceptor("login")
                .param("type", 0)
                .go();
            break;
          case 2:
            ERouter.getInstance().with(mActivity)
                .to("/activity/circle/my/post")
                .interceptor("login")
                .param("type", 1)
                .go();
            break;
          case 3:
            ERouter.getInstance().with(mActivity)
                .to("/activity/circle/new/circle")
                .interceptor("login")
                .go();
            break;
          case 4:
            ERouter.getInstance().with(mActivity)
                .to("/activity/circle/class")
                .go();
            break;
          default:
            break;
        }
      });
    });
  }
}
