// Stand-in for PRDownloader's Progress (com.mindorks.android:prdownloader is not served by Maven Central).
package com.downloader;

public class Progress {
    public final long currentBytes, totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
