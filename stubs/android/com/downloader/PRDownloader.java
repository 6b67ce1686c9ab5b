// Stand-in for PRDownloader (com.mindorks.android:prdownloader is not served by Maven Central).
package com.downloader;

import android.content.Context;

public class PRDownloader {
    /** Nothing to set up: each download runs on its own thread. */
    public static void initialize(Context context, PRDownloaderConfig config) {
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(new DownloadRequest(url, dirPath, fileName));
    }
}
