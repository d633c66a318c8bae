/*
 * Callback reporting failure, or success with a list of CarrierIdModel entries.
 */
package com.huawei.toolbardemo.callback;

import com.huawei.toolbardemo.database.CarrierIdModel;

import java.util.ArrayList;

public interface CarrierCallback {
    void onFailed();
    void onSuccess(ArrayList<CarrierIdModel> arrayCarrier);
}
