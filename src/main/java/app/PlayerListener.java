/*
 * Declares the callbacks a BetVideoPlayer makes as its file is prepared, played, paused, finished,
 * failed or released. Each player has one listener, which receives every one of these events.
 */
package app;

import mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule.BetVideoPlayer;

/**
 * Events of a BetVideoPlayer.
 */
public interface PlayerListener {

    void onPrepared(BetVideoPlayer player);

    void onStarted(BetVideoPlayer player);

    void onPaused(BetVideoPlayer player);

    void onCompleted(BetVideoPlayer player);

    /**
     * The position in milliseconds, about once a second while playing.
     */
    void onProgress(int progress);

    void onError(BetVideoPlayer player, Exception e);

    void onPlayStateChanged(BetVideoPlayer player, boolean isPlaying);

    void onReleased(BetVideoPlayer player);
}
