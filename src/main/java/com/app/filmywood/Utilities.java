package com.app.filmywood;

import java.util.Locale;

// Time and progress conversions for the player's seek bar.
public class Utilities {

    // "[h:]mm:ss", hours only when non-zero.
    public String milliSecondsToTimer(long ms) {
        long h = ms / 3600000, m = ms % 3600000 / 60000, s = ms % 60000 / 1000;
        return (h > 0 ? h + ":" : "") + String.format(Locale.US, "%02d:%02d", m, s);
    }

    public int getProgressPercentage(long current, long total) {
        return total == 0 ? 0 : (int) (current * 100 / total);
    }

    // Seek bar progress (0-100) to a position in ms.
    public int progressToTimer(int progress, int totalDuration) {
        return (int) ((long) progress * totalDuration / 100);
    }
}
