package com.seldenix.space3721.delivery.clerk.net.task;

import com.seldenix.space3721.delivery.clerk.net.model.Progress;

import java.io.File;

/**
 * Listener of a download task, called on the main looper. A task keeps one listener per tag.
 */
public abstract class DownloadListener {
    final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
