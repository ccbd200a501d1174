// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubePlayerView (not served by any registry).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The player's view. initialize() answers on the main thread with a player that renders the
 * loaded video as its id and start time (there is no YouTube service to stream it).
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        screen.setTextColor(Color.WHITE);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignores the key and always succeeds, never restored, unlike the real player service.
     */
    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {

        private String videoId;

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            this.videoId = videoId;
            screen.setText(videoId + " @" + timeMillis + "ms");
            screen.setTag(videoId);
        }

        @Override
        public boolean isPlaying() {
            return videoId != null;
        }
    }
}
