/*
 * Declares the two results a carrier ad lookup reports back to its caller.
 */
package com.huawei.toolbardemo.callback;

import com.huawei.toolbardemo.database.ADInfoModel;

import java.util.ArrayList;

public interface AdsCallback {
    void onFailed();
    void onSuccess(int carrierId, ArrayList<ADInfoModel> lstADs);
}
