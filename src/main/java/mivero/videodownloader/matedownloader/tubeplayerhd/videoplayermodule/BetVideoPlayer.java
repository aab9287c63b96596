/*
 * Wraps one MediaPlayer in a SurfaceView. setSource resets the player and prepares the file in the
 * background. onPrepared marks it ready, tells the listener and starts playback, and start, pause,
 * completion, error and release each forward to the listener. A main-thread Handler reposts the
 * progress task every second while playing, and every path that stops playback removes that task.
 * The owner must call release, and the MediaPlayer cannot be used after that.
 */
package mivero.videodownloader.matedownloader.tubeplayerhd.videoplayermodule;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.PlayerListener;
import app.player.listener.NoOpPlayerListener;

/**
 * Plays one file at a time through MediaPlayer on its surface and reports to one PlayerListener.
 * A tap pauses or resumes.
 */
public class BetVideoPlayer extends SurfaceView implements SurfaceHolder.Callback, View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * One MediaPlayer lasts for the view's whole life; setSource reuses it through reset instead
     * of creating a new one.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The handler is bound to the main looper, so progress reports always arrive on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The listener is never null from construction onward, so the callbacks need no null check
     * unless null is passed to setPlayerListener.
     */
    private PlayerListener listener = new NoOpPlayerListener();
    /**
     * This is false from setSource until onPrepared, and taps are ignored while it is false.
     */
    private boolean prepared;

    /**
     * The task reports the position and reschedules itself 1000 ms later only while playing, so
     * the chain ends by itself. For example, a pause between ticks leaves one pending run, which
     * finds isPlaying false and posts nothing.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                listener.onProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BetVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registering for surface events here lets surfaceCreated attach the display whenever the
        // surface is made, whether before or after the source is set.
        getHolder().addCallback(this);
        setOnClickListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the file asynchronously; it starts once prepared. A source that cannot be set is
     * reported to onError.
     */
    public void setSource(String path) {
        // Stopping progress first keeps the old file's ticks from reaching the listener while the
        // new file loads.
        handler.removeCallbacks(progress);
        prepared = false;
        // reset returns the player to the idle state, the only state in which setDataSource is
        // allowed, whatever the player was doing before.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once; success comes back through onPrepared and failure
            // through onError.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure to set the source, such as an empty path, goes to the listener instead
            // of being thrown to the caller.
            listener.onError(this, e);
        }
    }

    /**
     * Expects a prepared or paused player. The listener hears onStarted first, then
     * onPlayStateChanged with true.
     */
    public void start() {
        mediaPlayer.start();
        listener.onStarted(this);
        listener.onPlayStateChanged(this, true);
        // Removing before posting keeps a single progress chain; otherwise two start calls would
        // give two reports a second.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void pause() {
        // Pausing a player that is not playing does nothing and sends no events.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progress);
            listener.onPaused(this);
            listener.onPlayStateChanged(this, false);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * This is the last call a player may take; FullscreenActivity makes it in onDestroy.
     */
    public void release() {
        handler.removeCallbacks(progress);
        mediaPlayer.release();
        listener.onReleased(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPrepared(this);
        // Playback begins as soon as preparation ends, and the listener hears onPrepared before
        // onStarted.
        start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stops at the end of the file, so the progress chain is stopped here too.
        handler.removeCallbacks(progress);
        listener.onCompleted(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progress);
        // what and extra are MediaPlayer's own error codes, kept in the message as they arrive.
        listener.onError(this, new Exception("MediaPlayer error " + what + ", " + extra));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Until the current source has been prepared, a tap would start an unprepared player, so
        // the tap is dropped.
        if (!prepared) {
            return;
        }
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The player draws nothing until it is given this surface.
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
