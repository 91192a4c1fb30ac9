/*
 * Drives one download through the states WAITING, LOADING and FINISH, or ERROR, with pause() and
 * remove() cancelling the active OkHttp call. start() checks the status, picks the byte offset,
 * posts onStart and enqueues a call. That call's callbacks run transfer or fail, and both act only
 * while it is still the task's current, uncancelled call, so late answers from cancelled calls are
 * ignored. The shared Progress object is written on OkHttp threads and handed as is to listeners,
 * so they may see its values change.
 */
package com.seldenix.space3721.delivery.clerk.net.task;

import android.os.Handler;
import android.os.Looper;

import com.seldenix.space3721.delivery.clerk.net.OkGo;
import com.seldenix.space3721.delivery.clerk.net.model.Progress;
import com.seldenix.space3721.delivery.clerk.net.request.base.Request;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Downloads one URL into a file of the download folder, in chunks, on OkHttp's dispatcher.
 * pause() stops and keeps the partial file; start() or restart() go on from its size with an
 * HTTP Range (from 0 when the server answers without 206). Listeners are called on the main
 * looper.
 */
public class DownloadTask {
    /**
     * Listeners receive this same object, whose fields keep changing on OkHttp threads while they
     * read it.
     */
    public Progress progress;

    /**
     * OkDownload.request compares this with its current folder to decide whether a saved task can
     * be reused.
     */
    final String folder;
    private final Request<File, ? extends Request> request;
    /**
     * Keyed by the listener's tag, so registering a second listener with an equal tag replaces the
     * first; events reach them in registration order.
     */
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Held for a whole transfer, so two calls of this task never write the file at once: after a
     * restart the new call waits until the cancelled one has left transfer.
     */
    private final Object fileLock = new Object();
    /**
     * The latest call; transfer and fail ignore responses of any other call.
     */
    private Call call;

    DownloadTask(String tag, String folder, Request<File, ? extends Request> request) {
        this.folder = folder;
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        // The file is named by the URL's last path segment (app.apk for UrlUtils.url_apk).
        HttpUrl httpUrl = HttpUrl.get(request.getUrl());
        progress.filePath = new File(folder, httpUrl.pathSegments().get(httpUrl.pathSize() - 1)).getAbsolutePath();
    }

    /** Keeps the task in OkDownload under its tag, for the process's lifetime. */
    public DownloadTask save() {
        OkDownload.getInstance().put(this);
        return this;
    }

    public synchronized DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    public synchronized void start() {
        int status = progress.status;
        // A second start while queued or downloading does nothing.
        if (status == Progress.WAITING || status == Progress.LOADING) {
            return;
        }
        final File file = new File(progress.filePath);
        if (status == Progress.FINISH) {
            // A finished task whose file still has the expected size only gets onFinish again; a
            // missing or shortened file falls through to a fresh download.
            if (file.isFile() && (progress.totalSize < 0 || file.length() == progress.totalSize)) {
                post(new Event() {
                    public void on(DownloadListener l) {
                        l.onFinish(file, progress);
                    }
                });
                return;
            }
        }
        if (status != Progress.PAUSE && status != Progress.ERROR) {
            // A fresh download: an older file of the same name is not resumed.
            file.delete();
        }
        // A paused task with a 4096-byte partial file starts at offset 4096 and asks for
        // bytes=4096-.
        final long offset = file.isFile() ? file.length() : 0;
        progress.currentSize = offset;
        progress.status = Progress.WAITING;
        progress.exception = null;
        post(new Event() {
            public void on(DownloadListener l) {
                l.onStart(progress);
            }
        });
        // The generated request is copied through newBuilder, so the Range header is added without
        // touching the Request object.
        okhttp3.Request.Builder builder = request.generateRequest().newBuilder();
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        final Call current = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        // Stored before enqueue, so the callbacks can tell whether their call is still the current
        // one.
        call = current;
        current.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(current, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                try {
                    transfer(current, response, offset, file);
                } catch (IOException e) {
                    fail(current, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            // The status is set before cancelling, so transfer and fail see a cancelled call,
            // return and leave PAUSE in place.
            progress.status = Progress.PAUSE;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /** Goes on with a paused or failed download from the size of the partial file. */
    public void restart() {
        // pause only acts while queued or loading; start then opens a new call that the older
        // call's callbacks no longer match.
        pause();
        start();
    }

    /** Stops the task and forgets it; the listeners get onRemove once and are dropped. */
    public synchronized DownloadTask remove() {
        if (call != null) {
            call.cancel();
        }
        // With NONE, a later start deletes any partial file and begins from 0.
        progress.status = Progress.NONE;
        OkDownload.getInstance().remove(this);
        // post copies the listeners before clear runs, so they still get onRemove.
        post(new Event() {
            public void on(DownloadListener l) {
                l.onRemove(progress);
            }
        });
        listeners.clear();
        return this;
    }

    private void transfer(Call current, okhttp3.Response response, long offset, final File file) throws IOException {
        // fileLock is taken first and held during the write, while the task lock is taken only
        // briefly, so pause and start stay usable while bytes are written.
        synchronized (fileLock) {
            synchronized (this) {
                // A stale or cancelled call returns without error; the finally in onResponse
                // closes the response.
                if (current != call || current.isCanceled()) {
                    return;
                }
                if (response.code() >= 400) {
                    throw new IOException("HTTP " + response.code() + " " + request.getUrl());
                }
                progress.status = Progress.LOADING;
            }
            ResponseBody body = response.body();
            // Only 206 means the Range was honoured, and any other success status resumes writing
            // from 0. With offset 4096, a 206 carrying 5904 bytes gives a total of 4096+5904 =
            // 10000, and a 200 carrying 10000 bytes also gives 10000.
            long start = response.code() == 206 ? offset : 0;
            long length = body.contentLength();
            // contentLength is -1 when unknown, so totalSize stays -1 until the end.
            progress.totalSize = length < 0 ? -1 : start + length;
            progress.currentSize = start;
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                // Cutting the file to start drops bytes past the resume point, or the whole old
                // file when the server restarted at 0.
                out.setLength(start);
                out.seek(start);
                InputStream in = body.byteStream();
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A cancel during the loop stops without FINISH or onError and keeps the
                    // partial file for a later resume.
                    if (current.isCanceled()) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    progress.currentSize += read;
                    long now = System.currentTimeMillis();
                    // Reports at most about every 200 ms; because lastReport starts at 0, the
                    // first chunk reports at once.
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        postProgress();
                    }
                }
            } finally {
                out.close();
            }
            synchronized (this) {
                if (current != call || current.isCanceled()) {
                    return;
                }
                // With an unknown length the final size becomes the total, so the FINISH check in
                // start can compare file lengths.
                if (progress.totalSize < 0) {
                    progress.totalSize = progress.currentSize;
                }
                progress.status = Progress.FINISH;
            }
            // A last report, so listeners see the full size even when the final chunk fell inside
            // the 200 ms window.
            postProgress();
            post(new Event() {
                public void on(DownloadListener l) {
                    l.onFinish(file, progress);
                }
            });
        }
    }

    private void fail(Call current, IOException e) {
        synchronized (this) {
            // Errors of a stale or cancelled call are dropped, so pause and remove never produce
            // onError.
            if (current != call || current.isCanceled()) {
                return;
            }
            progress.exception = e;
            progress.status = Progress.ERROR;
        }
        post(new Event() {
            public void on(DownloadListener l) {
                l.onError(progress);
            }
        });
    }

    /** Progress is only reported while the total is known (never with a total of 0). */
    private void postProgress() {
        if (progress.totalSize > 0) {
            post(new Event() {
                public void on(DownloadListener l) {
                    l.onProgress(progress);
                }
            });
        }
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    /**
     * Listeners are copied under the task lock when the event is posted, so one registered later
     * misses it and ones cleared by remove still receive it.
     */
    private void post(final Event event) {
        final List<DownloadListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners.values());
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener listener : targets) {
                    event.on(listener);
                }
            }
        });
    }
}
