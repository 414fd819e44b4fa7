// Stand-in for the com.lzy OkServer download library's DownloadTask, written for this project:
// one download, carried out by OkHttp on the download thread pool, its body written to a file,
// its listeners told on the main thread.
package com.lzy.okserver.download;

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

    public DownloadTask(GetRequest<File> request) {
        this.request = request;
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

    /** Starts (or starts again from the beginning) unless it is already waiting or running. */
    public void start() {
        synchronized (progress) {
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            progress.status = Progress.WAITING;
            // Unlike OkServer, which resumes a restarted download from the bytes already written
            // by sending a Range request, this stub resets the count to 0, and run then downloads
            // the whole body again and overwrites the file.
            progress.currentSize = 0;
            progress.fraction = 0;
        }
        notifyListeners(Event.START, null);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    @Override
    public void run() {
        progress.status = Progress.LOADING;
        OutputStream out = null;
        Response response = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(request.toOkHttpRequest()).execute();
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
            File file = new File(dir, nameOf(response));
            progress.totalSize = body.contentLength();

            InputStream in = body.byteStream();
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[8192];
            long lastSent = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                if (progress.totalSize > 0) {
                    progress.fraction = Math.min(1f, progress.currentSize / (float) progress.totalSize);
                }
                long now = System.currentTimeMillis();
                if (now - lastSent >= PROGRESS_STEP_MS) {
                    lastSent = now;
                    notifyListeners(Event.PROGRESS, null);
                }
            }
            out.close();
            out = null;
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
            progress.status = Progress.ERROR;
            notifyListeners(Event.ERROR, null);
        } finally {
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

    /** OkDownload's folder, else the public Downloads folder. */
    private static File resolveFolder() {
        String dir = OkDownload.getInstance().getFolder();
        return dir != null ? new File(dir)
                : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /** The response's Content-Disposition name, else the url's last segment. */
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

    private enum Event { START, PROGRESS, ERROR, FINISH }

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
                    }
                }
            }
        });
    }
}
