// Stand-in for the maker's obsevt library (com.belvabex.obsevt), which no registry serves:
// an in-process event bus; each event goes, on the main thread, to the registered observers
// whose getEvtCode() holds its code.
package com.belvabex.obsevt;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EvtManager {

    private static final EvtManager INSTANCE = new EvtManager();

    private final List<EvtObserver> mObservers = new ArrayList<>();

    public static EvtManager getInstance() {
        return INSTANCE;
    }

    public void regist(EvtObserver observer) {
        if (!mObservers.contains(observer)) mObservers.add(observer);
    }

    public void unRegist(EvtObserver observer) {
        mObservers.remove(observer);
    }

    public void notifyEvt(int code) {
        notifyEvt(code, null);
    }

    public void notifyEvt(int code, Bundle bundle) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(code, bundle);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> deliver(code, bundle));
        }
    }

    private void deliver(int code, Bundle bundle) {
        // A copy, as observers unregister (finish) while they are notified.
        for (EvtObserver observer : new ArrayList<>(mObservers)) {
            for (int c : observer.getEvtCode()) {
                if (c == code) {
                    observer.notifyEvt(code, bundle);
                    break;
                }
            }
        }
    }
}
