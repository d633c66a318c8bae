/*
 * Runs queued download tasks on a shared pool of up to 32 worker threads. addTask appends to a
 * first-in-first-out queue. It then either starts a new DownLoadThread, when no worker is idle, or
 * wakes the waiting workers. Each worker repeatedly calls threadWaitTask, which hands out the
 * oldest task, or blocks up to 30 seconds and then returns null so that worker ends. After
 * construction, every change to the queue and counters happens inside methods synchronized on the
 * manager.
 */
package com.huawei.toolbardemo.down;

import android.util.Log;

import java.util.Vector;

public class DownLoadManager {
    private static final String TAG = "DownLoadManager";

    private static final int MAX_THREAD_WAIT_TIOME = 30 * 1000;

    public static DownLoadManager instance = new DownLoadManager();

    public static DownLoadManager getinstance() {
        return instance;
    }

    private int maxThreadNum = 32;

    private Vector taskQueue = null;
    private int currentNum = 0;
    private int idleThreadNum = 0;

    public DownLoadManager() {
        taskQueue = new Vector(16, 16);
    }

    public synchronized void addTask(DownLoadTask task) {
        taskQueue.addElement(task);
        tryStartTask();
    }

    /**
     * Setting cancel makes a worker already downloading this task stop before its next read.
     */
    public synchronized void removeTask(DownLoadTask task) {
        taskQueue.removeElement(task);
        task.cancel = true;
    }

    public synchronized void removeThread(DownLoadThread thread) {
        taskQueue.removeElement(thread.task);
        thread.task.cancel = true;
        currentNum--;
        tryStartTask();
    }

    /**
     * Example: with 32 workers started and none idle, only notifyAll runs, so the task stays
     * queued until a busy worker finishes and calls threadWaitTask again.
     */
    private void tryStartTask() {
        if (idleThreadNum <= 0 && currentNum < maxThreadNum) {
            DownLoadThread thread = new DownLoadThread(this);
            currentNum++;
            thread.start();
        } else {
            notifyAll();
        }
    }

    public synchronized DownLoadTask threadWaitTask() {
        DownLoadTask task = null;
        if (currentNum <= maxThreadNum) {
            if (taskQueue.size() > 0) {
                task = (DownLoadTask) taskQueue.firstElement();
                taskQueue.removeElementAt(0);
            } else {
                try {
                    idleThreadNum++;
                    wait(MAX_THREAD_WAIT_TIOME);
                } catch (InterruptedException e) {
                    Log.e(TAG, "e = ", e);
                }
                idleThreadNum--;
                if (taskQueue.size() > 0) {
                    task = (DownLoadTask) taskQueue.firstElement();
                    taskQueue.removeElementAt(0);
                } else {
                    currentNum--;
                }
            }
        } else {
            currentNum--;
        }
        return task;
    }
}
