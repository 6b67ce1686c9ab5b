// Stand-in for PRDownloader's Error (com.mindorks.android:prdownloader is not served by Maven Central):
// handed to OnDownloadListener.onError; the app reads nothing from it.
package com.downloader;

public class Error {
}
