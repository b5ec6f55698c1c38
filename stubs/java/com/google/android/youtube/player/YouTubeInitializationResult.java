// Stand-in for the YouTube Android Player API (not served here): initialisation outcomes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, SERVICE_MISSING
}
