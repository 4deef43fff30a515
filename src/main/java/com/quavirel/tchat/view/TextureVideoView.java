/*
 * Playback is gated by three flags: prepared, viewAvailable (the SurfaceTexture exists) and
 * playCalled (start() was asked for). startPlayback runs from start() once prepared, or from
 * onSurfaceTextureAvailable when prepared and playCalled are both set, so these can come in either
 * order. setDataSource has to come first: it releases any earlier player and resets the flags.
 * updateVideoSize recomputes the crop transform when the view size or the scale type changes,
 * using the package-visible videoWidth and videoHeight.
 */
package com.quavirel.tchat.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import common.util.Logger;

/**
 * Plays a video on a TextureView, cropped to fill the view (ScaleType tells which part is kept).
 * start() may come before the player is prepared or the surface exists: playback then begins as
 * soon as both are ready.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType {
        CENTER_CROP, TOP, BOTTOM
    }

    enum State {
        UNINITIALIZED, PLAY, STOP, PAUSE, END
    }

    public interface VideoStateListener {
        void onPrepared();

        void onComplete();
    }

    MediaPlayer mediaPlayer;
    /**
     * state is package-visible; END and STOP make startPlayback seek back to 0 before starting.
     */
    State state = State.UNINITIALIZED;
    VideoStateListener callback;
    ScaleType scaleType = ScaleType.CENTER_CROP;
    float videoWidth;
    float videoHeight;
    boolean prepared;
    boolean playCalled;
    boolean autoPlay = true;
    boolean viewAvailable;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    static void log(String message) {
        Logger.debug("TextureVideoView", message);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateVideoSize();
    }

    public void setListener(VideoStateListener listener) {
        this.callback = listener;
    }

    public void setDataSource(String path) {
        // Releasing first stops the old player and puts state back to UNINITIALIZED. Clearing the
        // flags keeps an earlier start() from carrying over to the new source.
        release();
        prepared = false;
        playCalled = false;
        mediaPlayer = new MediaPlayer();
        // The surface is attached now only if the texture already exists; otherwise
        // onSurfaceTextureAvailable attaches it later.
        if (viewAvailable) {
            mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        try {
            mediaPlayer.setDataSource(path);
            // prepareAsync returns at once and preparation finishes later. If it throws, the
            // failure is only logged and the player stays unprepared, so start() records
            // playCalled but nothing plays.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            log("setDataSource failed: " + e);
        }
    }

    /** Plays from the current position, or from the start when the video has ended. */
    public void start() {
        if (mediaPlayer == null) {
            log("start() was called but no data source was set.");
            return;
        }
        // Set even before preparation, so the later ready path knows to start.
        playCalled = true;
        if (prepared) {
            startPlayback();
        }
    }

    void startPlayback() {
        // Without a surface, playback waits for onSurfaceTextureAvailable; the PLAY check keeps
        // start from being called twice.
        if (!viewAvailable || state == State.PLAY) {
            return;
        }
        if (state == State.END || state == State.STOP) {
            mediaPlayer.seekTo(0);
        }
        state = State.PLAY;
        mediaPlayer.start();
    }

    public void pause() {
        if (state == State.PLAY) {
            state = State.PAUSE;
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return state == State.PLAY;
    }

    public void seekTo(int millis) {
        // Seeks made before preparation are dropped, not queued.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // prepared and playCalled are left as they are; setDataSource resets them.
        state = State.UNINITIALIZED;
    }

    /** Crops the video to fill the view, keeping its aspect ratio. */
    void updateVideoSize() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        // Skips the transform while the view is not laid out or the video size is unknown.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView stretches the video to the view, so each axis is rescaled to restore the
        // aspect ratio. For example, a 1080x1920 view with 1920x1080 video gives scale 1.78,
        // scaleX 3.16 and scaleY 1.0: the height fits and the sides are cut off.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        float pivotX = viewWidth / 2;
        float pivotY = viewHeight / 2;
        // The pivot stays fixed: TOP keeps the top-left corner, so the overflow is cut at the
        // right and bottom, and BOTTOM keeps the bottom-right corner.
        if (scaleType == ScaleType.TOP) {
            pivotX = 0;
            pivotY = 0;
        } else if (scaleType == ScaleType.BOTTOM) {
            pivotX = viewWidth;
            pivotY = viewHeight;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateVideoSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        viewAvailable = true;
        if (mediaPlayer != null) {
            // A new Surface is made for each texture, since the earlier texture was destroyed.
            mediaPlayer.setSurface(new Surface(surfaceTexture));
            if (prepared && playCalled) {
                startPlayback();
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets TextureView release the texture. The pause keeps the position, and
        // because playCalled stays true, the next onSurfaceTextureAvailable resumes from that
        // position.
        viewAvailable = false;
        pause();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
