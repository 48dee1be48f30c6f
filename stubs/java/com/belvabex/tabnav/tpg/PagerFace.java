// Stand-in for the maker's com.belvabex.tabnav PagerFace, which no registry serves: what a page of a
// TpgView or NavView gives its adapter (its Fragment) and the host object it may be handed.
package com.belvabex.tabnav.tpg;

import android.support.v4.app.Fragment;

public interface PagerFace<RT> {

    Fragment getFragment();

    void setRoot(RT root);
}
