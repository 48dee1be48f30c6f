// Stand-in for the maker's obsevt library (com.belvabex.obsevt), which no registry serves:
// receives the event codes it lists in getEvtCode().
package com.belvabex.obsevt;

import android.os.Bundle;

public interface EvtObserver {

    void notifyEvt(int code, Bundle bundle);

    int[] getEvtCode();
}
