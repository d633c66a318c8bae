/*
 * Callback reporting failure, or success with a single ADInfoModel ad record.
 */
package com.huawei.toolbardemo.callback;

import com.huawei.toolbardemo.database.ADInfoModel;

public interface DownLoadAdsCallback {
    void onFailed();
    void onSuccess(ADInfoModel adinfo);
}
