/*
 * Callback reporting failure, or success with a ParamInfo of layout values.
 */
package com.huawei.toolbardemo.callback;

public interface CallBack {
    void onFailed();
    void onSuccess(ParamInfo paramInfo);
}
