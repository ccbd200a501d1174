// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeBaseActivity (not served by any registry).
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * The activity that hosts YouTubePlayerViews.
 */
public class YouTubeBaseActivity extends Activity {
}
