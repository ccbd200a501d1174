/*
 * Plays one YouTube video fullscreen. The player view is initialized with App.developerKey and
 * this activity as listener, and once the player is ready it loads the "videoId" extra from the
 * start. A failed initialization only shows a long toast.
 */
package it.syberel.centriestetici;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

public class YoutubeActivity extends YouTubeBaseActivity
        implements YouTubePlayer.OnInitializedListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.youtube_activity);
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize(App.developerKey, this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (null == player) return;
        // A restored player already holds its video and position, and loading again would restart
        // it at 0, so only a fresh start loads the id.
        if (!wasRestored) {
            String videoId = getIntent().getStringExtra("videoId");
            // hands the video id to the player's service; a remote failure is rethrown unchecked
            player.loadVideo(videoId, 0);
        }
    }
}
