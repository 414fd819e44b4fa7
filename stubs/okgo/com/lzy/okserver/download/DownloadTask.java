// Stand-in for the com.lzy OkServer download library's DownloadTask, written for this project:
// one download, carried out by OkHttp on the download thread pool, its body written to a file,
// its listeners told on the main thread.
package com.lzy.okserver.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask implements Runnable {

    /** At most this often (ms) onProgress is sent while bytes arrive. */
    private static final long PROGRESS_STEP_MS = 150;
    private static final Pattern DISPOSITION = Pattern.compile(
            "filename\\*?=(?:UTF-8'[^']*')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    public final Progress progress = new Progress();

    private final GetRequest<File> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String folder;
    private String fileName;
    private volatile boolean stopRequested;
    private volatile Call call;

    public DownloadTask(String tag, GetRequest<File> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request == null ? null : request.getUrl();
    }

    /** Folder for this download (default: OkDownload's folder, else the app's "download" files dir). */
    public DownloadTask folder(String folder) {
        this.folder = folder;
        return this;
    }

    /** File name (default: the response's Content-Disposition name, else the url's last segment). */
    public DownloadTask fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    /** Keeps the task (in OkDownload's memory; nothing is written to a database). */
    public DownloadTask save() {
        return this;
    }

    /** Adds the listener, replacing one registered with an equal tag. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag, listener);
            }
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener.tag);
            }
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** Starts (or starts again from the beginning) unless it is already waiting or running. */
    public void start() {
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            stopRequested = false;
            progress.status = Progress.WAITING;
            progress.exception = null;
            progress.currentSize = 0;
            progress.fraction = 0;
            progress.speed = 0;
        }
        notifyListeners(Event.START, null);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Stops the transfer; the part written so far stays on disk. */
    public void pause() {
        stopRequested = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    public void remove() {
        remove(false);
    }

    /** Stops, forgets the task and, when deleteFile, deletes what was written. */
    public void remove(boolean deleteFile) {
        pause();
        if (deleteFile && progress.filePath != null) {
            new File(progress.filePath).delete();
        }
        if (OkDownload.getInstance().getTask(progress.tag) == this) {
            OkDownload.getInstance().removeTask(progress.tag);
        }
        synchronized (progress) {
            progress.status = Progress.NONE;
        }
        notifyListeners(Event.REMOVE, null);
    }

    @Override
    public void run() {
        if (stopRequested) {
            paused();
            return;
        }
        progress.status = Progress.LOADING;
        OutputStream out = null;
        Response response = null;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(request.toOkHttpRequest());
            response = call.execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("response has no body");
            }
            File dir = resolveFolder();
            if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("cannot create folder " + dir);
            }
            String name = fileName != null ? fileName : nameOf(response);
            File file = new File(dir, name);
            progress.folder = dir.getAbsolutePath();
            progress.fileName = name;
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = body.contentLength();

            InputStream in = body.byteStream();
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[8192];
            long lastSent = System.currentTimeMillis();
            long sizeAtLastSent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (stopRequested) {
                    break;
                }
                out.write(buffer, 0, n);
                progress.currentSize += n;
                if (progress.totalSize > 0) {
                    progress.fraction = Math.min(1f, progress.currentSize / (float) progress.totalSize);
                }
                long now = System.currentTimeMillis();
                if (now - lastSent >= PROGRESS_STEP_MS) {
                    progress.speed = (progress.currentSize - sizeAtLastSent) * 1000 / Math.max(1, now - lastSent);
                    lastSent = now;
                    sizeAtLastSent = progress.currentSize;
                    notifyListeners(Event.PROGRESS, null);
                }
            }
            out.close();
            out = null;
            if (stopRequested) {
                paused();
                return;
            }
            if (progress.totalSize > 0 && progress.currentSize < progress.totalSize) {
                throw new IOException("body ended after " + progress.currentSize + " of "
                        + progress.totalSize + " bytes");
            }
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            notifyListeners(Event.PROGRESS, null);
            notifyListeners(Event.FINISH, file);
        } catch (IOException | RuntimeException e) {
            if (stopRequested) {
                paused();
            } else {
                progress.exception = e;
                progress.status = Progress.ERROR;
                notifyListeners(Event.ERROR, null);
            }
        } finally {
            call = null;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the download has already failed
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private void paused() {
        if (progress.status != Progress.NONE) {
            progress.status = Progress.PAUSE;
            notifyListeners(Event.PROGRESS, null);
        }
    }

    private File resolveFolder() {
        String dir = folder != null ? folder : OkDownload.getInstance().getFolder();
        if (dir != null) {
            return new File(dir);
        }
        Context context = OkGo.getInstance().getContext();
        File files = context == null ? null : context.getExternalFilesDir("download");
        return files != null ? files
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private static String nameOf(Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher m = DISPOSITION.matcher(disposition);
            if (m.find()) {
                String name = new File(m.group(1).trim()).getName();
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        HttpUrl url = response.request().url();
        List<String> segments = url.pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) {
                return segments.get(i);
            }
        }
        return "download";
    }

    private enum Event { START, PROGRESS, ERROR, FINISH, REMOVE }

    private void notifyListeners(final Event event, final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> now;
                synchronized (listeners) {
                    now = new ArrayList<>(listeners.values());
                }
                for (DownloadListener l : now) {
                    switch (event) {
                        case START:
                            l.onStart(progress);
                            break;
                        case PROGRESS:
                            l.onProgress(progress);
                            break;
                        case ERROR:
                            l.onError(progress);
                            break;
                        case FINISH:
                            l.onFinish(file, progress);
                            break;
                        case REMOVE:
                            l.onRemove(progress);
                            break;
                    }
                }
            }
        });
    }
}
