// Stand-in for the com.lzy OkServer download library's DownloadListener, written for this
// project. Every callback comes on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

public abstract class DownloadListener {

    /** Identifies the listener within a task (register replaces one with an equal tag). */
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    /** The task was started (status WAITING). */
    public abstract void onStart(Progress progress);

    /** Bytes arrived, or the task was paused (status LOADING or PAUSE). */
    public abstract void onProgress(Progress progress);

    /** The download failed; progress.exception says why. */
    public abstract void onError(Progress progress);

    /** The whole body is in file. */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed. */
    public abstract void onRemove(Progress progress);
}
