package com.seldenix.space3721.delivery.clerk.net.task;

import com.seldenix.space3721.delivery.clerk.net.request.base.Request;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the download tasks of this process by tag and the folder they write into.
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private String folder;
    private final Map<String, DownloadTask> tasks = new HashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public OkDownload setFolder(String folder) {
        this.folder = folder;
        new File(folder).mkdirs();
        return this;
    }

    /**
     * The saved task of this tag when it writes into the current folder, else a new one (saved
     * by save()).
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        OkDownload okDownload = getInstance();
        synchronized (okDownload.tasks) {
            DownloadTask task = okDownload.tasks.get(tag);
            if (task != null && task.folder != null && task.folder.equals(okDownload.folder)) {
                return task;
            }
        }
        return new DownloadTask(tag, okDownload.folder, request);
    }

    void put(DownloadTask task) {
        synchronized (tasks) {
            tasks.put(task.progress.tag, task);
        }
    }

    void remove(DownloadTask task) {
        synchronized (tasks) {
            if (tasks.get(task.progress.tag) == task) {
                tasks.remove(task.progress.tag);
            }
        }
    }
}
