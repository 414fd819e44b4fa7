// Stand-in for the com.lzy OkGo HTTP library's Progress, written for this project: the state of
// a download as its listeners see it.
package com.lzy.okgo.model;

public class Progress {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    /** 0..1; stays 0 while the total size is unknown, 1 when finished. */
    public float fraction;
    /** Bytes in all, -1 while unknown. */
    public long totalSize = -1;
    /** Bytes written so far. */
    public long currentSize;
    /** NONE, WAITING, LOADING, ERROR or FINISH. */
    public int status = NONE;
}
