// Stand-in for PRDownloaderConfig (com.mindorks.android:prdownloader is not served by Maven Central).
// The stand-in keeps no database, so the setting is accepted and not used.
package com.downloader;

public class PRDownloaderConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setDatabaseEnabled(boolean enabled) {
            return this;
        }

        public PRDownloaderConfig build() {
            return new PRDownloaderConfig();
        }
    }
}
