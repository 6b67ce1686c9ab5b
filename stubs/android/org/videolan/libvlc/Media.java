// Stand-in for LibVLC's Media: native libraries can't load here.
// Nothing is decoded, so no meta or duration is ever known and no MetaChanged event comes.
package org.videolan.libvlc;

import android.net.Uri;

public class Media {
    public static class Meta {
        public static final int NowPlaying = 12;
    }

    public static class Event {
        public static final int MetaChanged = 0;
        public int type;
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public Media(LibVLC vlc, Uri uri) {
    }

    /** null: no meta known, callers fall back to their own text. */
    public String getMeta(int id) {
        return null;
    }

    /** 0: unknown length. */
    public long getDuration() {
        return 0;
    }

    public void setEventListener(EventListener listener) {
    }

    public void release() {
    }
}
