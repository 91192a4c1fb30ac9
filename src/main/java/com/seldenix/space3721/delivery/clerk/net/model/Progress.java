package com.seldenix.space3721.delivery.clerk.net.model;

/**
 * State of one download, shared with the listeners.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    /** Absolute path of the file in the download folder. */
    public String filePath;
    public volatile long currentSize;
    /** -1 while the length is unknown. */
    public volatile long totalSize = -1;
    public volatile int status = NONE;
    /** Set before onError is delivered. */
    public volatile Throwable exception;
}
