// Stand-in for the YouTube player library (not rebuilt): the player handed out by initialize.
// It shows nothing; loadVideo reports loading, loaded, started and, a little later, ended.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

class LocalPlayer implements YouTubePlayer {

    /** How long a "video" plays between started and ended. */
    static final long PLAY_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerStateChangeListener stateListener;

    @Override
    public void loadVideo(final String videoId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onLoading();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onLoaded(videoId);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onVideoStarted();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateListener.onVideoEnded();
            }
        }, PLAY_MILLIS);
    }

    @Override
    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    @Override
    public void setPlaybackEventListener(PlaybackEventListener listener) {
        // No playback events are reported.
    }
}
