// Stand-in for the YouTube Android Player API's com.google.android.youtube.player.YouTubeInitializationResult (not served by any registry).
package com.google.android.youtube.player;

/**
 * Holds only two of the real enum's results.
 */
public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
