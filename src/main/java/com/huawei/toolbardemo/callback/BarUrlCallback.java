/*
 * Callback reporting either failure or a successfully obtained URL string.
 */
package com.huawei.toolbardemo.callback;

public interface BarUrlCallback {
    void onFailed();
    void onSuccess(String strUrl);
}
