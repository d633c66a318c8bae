/*
 * Worker thread for the download manager: it loops taking tasks from threadWaitTask and fetching
 * each task's URL over HTTP into its file, and stops once the manager hands back null. Progress,
 * completion, cancellation and errors go to the task's listener. A task with a known currentSize
 * and totalSize resumes through a Range header, and a 206 reply is appended to the file rather
 * than overwriting it.
 */
package com.huawei.toolbardemo.down;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadThread extends Thread {
    private static final String TAG = "DownLoadThread";

    private static final int TIME_OUT = 30000;
    private static final int BUFFER_SIZE = 1024 * 4;
    protected DownLoadTask task;
    protected boolean cancel = false;
    protected boolean isOperatorEnd = false;
    protected boolean destroy = false;
    private DownLoadManager threadPool;
    private boolean isThreadRun = true;

    public DownLoadThread(DownLoadManager pool) {
        threadPool = pool;
    }

    @Override
    public void run() {
        // A null task means the manager has already decremented its thread count, so the loop ends
        // here without calling it again.
        while (isThreadRun) {
            task = threadPool.threadWaitTask();
            if (task != null) {
                download(task);
            } else {
                isThreadRun = false;
                destory();
            }
        }
    }

    private void download(DownLoadTask task) {
        // A missing path or URL is reported before onStart, so listeners see onError with no
        // preceding onStart.
        if (task.filePath == null || task.url == null) {
            task.listener.onError(task.invoker,
                    DownLoadListener.ERROR_POST_DATA, "filePath is null");
            return;
        }
        File file = new File(task.filePath);
        task.listener.onStart();
        HttpURLConnection conn = null;
        InputStream inStream = null;
        OutputStream os = null;
        try {
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    // isDirectory covers mkdirs returning false because the directory appeared in
                    // the meantime.
                    boolean succeed = parentFile.mkdirs() || parentFile.isDirectory();
                    if (!succeed) {
                        task.listener.onError(task.invoker, DownLoadListener.ERROR_WRITE_DATA,
                                "create file error");
                        return;
                    }
                }
                boolean tag = file.createNewFile();
                if (!tag) {
                    Log.d(TAG, "file.createNewFile() fail");
                }
            }
            URL url = new URL(task.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            addHeader(task, conn);
            int resultCode = conn.getResponseCode();
            // Any other status becomes an exception so it takes the same onError path as network
            // failures.
            if (resultCode == HttpURLConnection.HTTP_OK || resultCode == HttpURLConnection.HTTP_PARTIAL) {
                inStream = conn.getInputStream();
                byte[] buff = new byte[BUFFER_SIZE];
                // A resumed task keeps its earlier total; getContentLength returns -1 when the
                // length is unknown, which leaves progress unreported and completion to
                // end-of-stream.
                if (task.totalSize <= 0) {
                    task.totalSize = conn.getContentLength();
                }
                Log.d(TAG, "downloadTask.totalSize = " + task.totalSize);
                // A 206 reply appends to the bytes already written, while a 200 reply truncates
                // and rewrites the file.
                os = new FileOutputStream(task.filePath, resultCode == HttpURLConnection.HTTP_PARTIAL);
                while (true) {
                    // Checked before every read, so cancellation takes effect within one 4 KB
                    // buffer.
                    if (task.cancel) {
                        task.listener.onError(task.invoker, DownLoadListener.CANCEL_REQUEST_USER, "cancel");
                        break;
                    }
                    int len = inStream.read(buff);
                    if (len == -1) {
                        task.listener.onFinish(task.invoker, null, (int) task.currentSize);
                        break;
                    } else {
                        os.write(buff, 0, len);
                        task.currentSize += len;
                        // Stopping at totalSize finishes without waiting for the server to close
                        // the stream.
                        if (task.currentSize > 0 && task.currentSize == task.totalSize) {
                            task.listener.onFinish(task.invoker, null, (int) task.currentSize);
                            break;
                        }
                        if (task.totalSize > 0) {
                            // Example: 2048 of 8192 bytes gives 25 percent; multiplying before
                            // dividing keeps integer division from rounding to 0.
                            int percent = (int) (task.currentSize * 100 / task.totalSize);
                            task.listener.onProgress(task.invoker, percent);
                        }

                    }
                }
                os.flush();
            } else {
                throw new Exception("resultCode error");
            }

        } catch (Exception e) {
            Log.e(TAG, "e = ", e);
            // Every failure, including I/O errors and unexpected status codes, is reported as
            // ERROR_POST_DATA.
            task.listener.onError(task.invoker, DownLoadListener.ERROR_POST_DATA, "Exception");
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e2) {
                    Log.e(TAG, "e = ", e2);
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e2) {
                    Log.e(TAG, "e = ", e2);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e2) {
                    Log.e(TAG, "e = ", e2);
                }
            }

        }
    }

    private void addHeader(DownLoadTask task, HttpURLConnection conn) {
        conn.setRequestProperty("Accept", "*/*");

        conn.setRequestProperty("Content-Type", "text/xml");

        // Example: currentSize 1000 and totalSize 5000 send Range bytes=1000-5000, asking for the
        // rest of the file.
        if (task.totalSize > 0 && task.currentSize > 0) {
            conn.addRequestProperty("Range", "bytes=" + task.currentSize + "-" + task.totalSize);
        }
    }

    public void destory() {
        // Dropping the references lets the task and manager be collected once the thread exits.
        task = null;
        threadPool = null;
    }
}
