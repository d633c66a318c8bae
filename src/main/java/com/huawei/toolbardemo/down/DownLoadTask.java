/*
 * Holds one download request: a URL with XML entity escapes decoded, post data, target file path,
 * expected total size, optional HTTP headers, and the listener and invoker used for callbacks.
 */
package com.huawei.toolbardemo.down;

import java.util.Hashtable;

public class DownLoadTask {
    protected String url;
    protected String data;
    protected String filePath;
    protected Hashtable httpHeader;
    protected DownLoadListener listener;
    protected Object invoker;
    public DownLoadThread thread;
    protected boolean cancel;
    protected long currentSize = 0;
    protected int totalSize = 0;

    public DownLoadTask(String address, DownLoadListener listener,
            String data, String mfilePath, int size, Object object) {
        this.listener = listener;
        url = converUrl(address);
        this.data = data;
        this.filePath = mfilePath;
        this.invoker = object;
        this.totalSize = size;
    }

    private static String converUrl(String url) {
        String src = url;
        // Replacing &amp; first means "&amp;lt;" becomes "&lt;" and then "<", decoding twice.
        src = src.replaceAll("&amp;", "&");
        src = src.replaceAll("&lt;", "<");
        src = src.replaceAll("&gt;", ">");
        src = src.replaceAll("&quot;", "\"");
        src = src.replaceAll("&apos;", "'");
        return src;
    }

    public void addHttpHeader(String key, String value) {
        // The table is created on the first call, so httpHeader stays null until a header is
        // added; Hashtable rejects null keys or values.
        if (httpHeader == null) {
            httpHeader = new Hashtable();
        }

        httpHeader.put(key, value);
    }

    public String getUrl() {
        return url;
    }

    public String getfilePath() {
        return this.filePath;
    }
}
