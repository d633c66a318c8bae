/*
 * Callback contract for a download, with shared error and cancel codes; onStart, onProgress, and
 * then onFinish or onError are reported, most tagged with the invoker object.
 */
package com.huawei.toolbardemo.down;

public interface DownLoadListener {
    /**
     * Interface fields are implicitly public, static and final, so every implementation shares
     * these codes.
     */
    public int ERROR_URL = 10001;
    public int ERROR_TIME_OUT = 10002;
    public int ERROR_CREAT_CONNECTION = 10003;
    public int ERROR_SET_REQUESTHEAD = 10004;
    public int ERROR_POST_DATA = 1005;
    public int ERROR_GET_RESPONSE = 1006;
    public int ERROR_WRITE_DATA = 1007;
    public int CANCEL_REQUEST_USER = 20001;
    public int CANCEL_REQUEST_WRITE = 20002;

    void onFinish(Object invoker, byte[] data, int size);

    void onError(Object invoker, int errcode, String errMsg);

    void onProgress(Object invoker, int progress);

    void onStart();
}
