package com.dalletec.igcse.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays one sound at a time on a single MediaPlayer.
 */
public class MediaManager {
    private static MediaPlayer mMediaPlayer;

    /**
     * Starts playing the url as soon as it is prepared; onCompletion runs when it ends.
     */
    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletion) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletion);
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
