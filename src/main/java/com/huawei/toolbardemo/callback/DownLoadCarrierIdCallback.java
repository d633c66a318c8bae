/*
 * Callback reporting failure, or success with a single CarrierIdModel.
 */
package com.huawei.toolbardemo.callback;

import com.huawei.toolbardemo.database.CarrierIdModel;

public interface DownLoadCarrierIdCallback {
    void onFailed();
    void onSuccess(CarrierIdModel carrierModel);
}
