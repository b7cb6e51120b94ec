package com.bribedex.sys.helper.Actions.Interstitial.AdOwnTools;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.bribedex.sys.helper.database.sql.DatabaseProvider;
import com.bribedex.sys.helper.database.LogEntry;

/**
 * Plays the video of an OwnVideoAd on the TextureView it listens to.
 */
class OwnMediaPlayer implements TextureView.SurfaceTextureListener {
    private final OwnVideoAd owner;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean mute = false;

    OwnMediaPlayer(OwnVideoAd takeOwner) {
        owner = takeOwner;
    }

    void open(String url) {
        // A destroyed ad has no sequence, and its late result is dropped.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (owner.sequence != null)
                owner.sequence.onLoad2();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (owner.sequence != null)
                owner.sequence.onError2(3);
            return true;
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d(owner.logTag, "Exception: open: " + e.getLocalizedMessage());
            LogEntry.recordException(1, e);
            DatabaseProvider.close();
            owner.sequence.onError2(3);
        }
    }

    void play() {
        mediaPlayer.start();
    }

    void stop() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    void mute() {
        mediaPlayer.setVolume(0, 0);
        mute = true;
    }

    void unmute() {
        mediaPlayer.setVolume(1, 1);
        mute = false;
    }

    boolean isMute() {
        return mute;
    }

    MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
