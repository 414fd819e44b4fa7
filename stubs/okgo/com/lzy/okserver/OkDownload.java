// Stand-in for the com.lzy OkServer download library's OkDownload, written for this project:
// the download manager (folder, thread pool, tasks by tag; kept in memory only).
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OkDownload {

    private static final OkDownload INSTANCE = new OkDownload();

    private String folder;
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final Map<String, DownloadTask> taskMap = new HashMap<>();

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * The task for tag: the one already waiting or running under that tag, else a new one for
     * request (replacing a finished or failed one).
     */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        synchronized (INSTANCE.taskMap) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            if (task != null && (task.progress.status == Progress.WAITING
                    || task.progress.status == Progress.LOADING)) {
                return task;
            }
            task = new DownloadTask(request);
            INSTANCE.taskMap.put(tag, task);
            return task;
        }
    }

    /** Folder of new downloads. */
    public OkDownload setFolder(String folder) {
        this.folder = folder;
        return this;
    }

    public String getFolder() {
        return folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }
}
