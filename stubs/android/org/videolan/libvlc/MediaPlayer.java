// Stand-in for LibVLC's MediaPlayer: native libraries can't load here.
// Keeps state and a running clock, plays no sound; its length is 0 (unknown, as for a live
// stream), so EndReached never comes. Events reach the listener on the main thread.
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class MediaPlayer {
    public static class Event {
        public static final int Playing = 3, Paused = 4, Stopped = 5, EndReached = 6;
        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private Media media;
    private int state;
    private long time, since;

    public MediaPlayer(LibVLC vlc) {
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public Media getMedia() {
        return media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /** Like LibVLC, reaches the Playing state a moment later, not within the call. */
    public void play() {
        main.post(() -> {
            if (state != Event.Playing) {
                since = SystemClock.uptimeMillis();
                to(Event.Playing);
            }
        });
    }

    public void pause() {
        if (state == Event.Playing) {
            time = getTime();
            to(Event.Paused);
        }
    }

    public void stop() {
        time = 0;
        to(Event.Stopped);
    }

    private void to(int s) {
        state = s;
        main.post(() -> {
            if (listener != null) listener.onEvent(new Event(s));
        });
    }

    public boolean isPlaying() {
        return state == Event.Playing;
    }

    /** 3 playing, 4 paused, 5 stopped, 0 before the first play. */
    public int getPlayerState() {
        return state;
    }

    public long getTime() {
        return isPlaying() ? time + SystemClock.uptimeMillis() - since : time;
    }

    public void setTime(long t) {
        time = t;
        since = SystemClock.uptimeMillis();
    }

    public long getLength() {
        return 0;
    }

    public void release() {
        listener = null;
    }
}
