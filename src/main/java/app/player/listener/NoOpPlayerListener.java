/*
 * Provides empty bodies for every PlayerListener callback, so a subclass can override only the
 * events it needs.
 */
package app.player.listener;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.BetVideoPlayer;

import app.PlayerListener;

/**
 * A PlayerListener implementation that does nothing on events.
 */
public class NoOpPlayerListener implements PlayerListener {

    @Override
    public void onPrepared(BetVideoPlayer player) {
    }

    @Override
    public void onStarted(BetVideoPlayer player) {
    }

    @Override
    public void onPaused(BetVideoPlayer player) {
    }

    @Override
    public void onCompleted(BetVideoPlayer player) {
    }

    /**
     * Unlike the other callbacks, progress arrives without the player instance.
     */
    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onError(BetVideoPlayer player, Exception e) {
    }

    @Override
    public void onPlayStateChanged(BetVideoPlayer player, boolean isPlaying) {
    }

    @Override
    public void onReleased(BetVideoPlayer player) {
    }
}
