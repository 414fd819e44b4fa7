// Stand-in for the com.lzy OkGo HTTP library's Progress, written for this project: the state of
// a download as its listeners see it.
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** The task's tag. */
    public String tag;
    public String url;
    /** Folder the file is written to. */
    public String folder;
    /** Full path of the file (known once the response arrived). */
    public String filePath;
    public String fileName;
    /** 0..1; stays 0 while the total size is unknown, 1 when finished. */
    public float fraction;
    /** Bytes in all, -1 while unknown. */
    public long totalSize = -1;
    /** Bytes written so far. */
    public long currentSize;
    /** Bytes per second over the last progress step. */
    public long speed;
    /** NONE, WAITING, LOADING, PAUSE, ERROR or FINISH. */
    public int status = NONE;
    public int priority;
    /** When the task was made, ms. */
    public long date = System.currentTimeMillis();
    /** Why it failed (status ERROR). */
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", filePath=" + filePath + ", exception=" + exception + "}";
    }
}
