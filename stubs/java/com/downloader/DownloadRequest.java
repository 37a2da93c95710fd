// Stand-in for PRDownloader's DownloadRequest (not served). start() fetches the url with OkHttp on
// a background thread into dirPath/fileName (through a ".temp" file renamed at the end) and calls
// the progress, complete and error listeners on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class DownloadRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final DownloadRequestBuilder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnProgressListener progressListener;

    DownloadRequest(DownloadRequestBuilder builder) { this.builder = builder; }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Each call starts a new thread that fetches from the first byte, and the returned id can't
     * pause, resume or cancel anything, unlike PRDownloader, which offers pause, resume and cancel
     * by id.
     */
    public int start(OnDownloadListener listener) {
        int id = NEXT_ID.getAndIncrement();
        new Thread(() -> run(listener), "PRDownloader-" + id).start();
        return id;
    }

    private void run(OnDownloadListener listener) {
        PRDownloaderConfig config = PRDownloader.config;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                .build();
        File dir = new File(builder.dirPath);
        File target = new File(dir, builder.fileName);
        File temp = new File(dir, builder.fileName + ".temp");
        try (Response response = client.newCall(new Request.Builder().url(builder.url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Error error = new Error(true, false, response.code());
                main.post(() -> listener.onError(error));
                return;
            }
            long total = response.body().contentLength();
            dir.mkdirs();
            long done = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    Progress progress = new Progress(done, total);
                    OnProgressListener l = progressListener;
                    if (l != null) main.post(() -> l.onProgress(progress));
                }
            }
            if (target.exists()) target.delete();
            if (!temp.renameTo(target)) throw new IOException("rename failed: " + target);
            main.post(listener::onDownloadComplete);
        } catch (IOException | IllegalArgumentException e) {
            temp.delete();
            Error error = new Error(false, true, 0);
            main.post(() -> listener.onError(error));
        }
    }
}
