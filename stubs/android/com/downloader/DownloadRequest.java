// Stand-in for PRDownloader's request (com.mindorks.android:prdownloader is not served by Maven Central).
// start() fetches the URL into dirPath/fileName on a background thread (creating the folder) and
// reports on the main thread. Nothing pauses or cancels a request, so those listeners are never called.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {
    public static class Builder {
        private final DownloadRequest request;

        Builder(DownloadRequest request) {
            this.request = request;
        }

        public DownloadRequest build() {
            return request;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private OnStartOrResumeListener onStart;
    private OnProgressListener onProgress;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener l) {
        onStart = l;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener l) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener l) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener l) {
        onProgress = l;
        return this;
    }

    /**
     * Returns nothing in this stub, whereas PRDownloader's start returns the int download id that
     * its pause, resume and cancel calls take.
     */
    public void start(OnDownloadListener listener) {
        if (onStart != null) onStart.onStartOrResume();
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c.getResponseCode() >= 400) throw new java.io.IOException("HTTP " + c.getResponseCode());
                long total = c.getContentLength(), done = 0, last = 0;
                file.getParentFile().mkdirs();
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        if (System.currentTimeMillis() - last >= 100) {
                            last = System.currentTimeMillis();
                            progress(done, total);
                        }
                    }
                }
                progress(done, total);
                main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                file.delete();
                // The Error handed over here carries no details, unlike PRDownloader's, which
                // tells a server error from a connection error.
                main.post(() -> listener.onError(new Error()));
            }
        }).start();
    }

    private void progress(long done, long total) {
        if (onProgress != null) main.post(() -> onProgress.onProgress(new Progress(done, total)));
    }
}
