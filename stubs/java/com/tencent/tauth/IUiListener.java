// Stand-in for the QQ Open SDK's com.tencent.tauth.IUiListener, which no registry serves: the answer of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
