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

    /** Bytes arrived (status LOADING, or FINISH on the last call). */
    public abstract void onProgress(Progress progress);

    /** The download failed (status ERROR). */
    public abstract void onError(Progress progress);

    /** The whole body is in file. */
    public abstract void onFinish(File file, Progress progress);

    /** The task was removed (the stand-in never removes one). */
    public abstract void onRemove(Progress progress);
}
