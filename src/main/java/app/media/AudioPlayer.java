/*
 * Each load method records the path and builds a fresh MediaPlayer, which first releases the
 * previous one and clears the failure and prepared flags. It then sets the source and hands the
 * player to prepare, which wires the listeners and starts asynchronous preparation. An exception
 * while loading goes to fail, which logs, releases and records the outcome. canPlay and isPrepared
 * read the state these steps leave, and subclasses react through the three protected hooks that
 * the player's listeners call.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Plays one sound through Android's MediaPlayer: from the app's assets, from a file or from a
 * url. Loading prepares the player in the background; {@link #onPrepared()} is called when it can
 * play.
 */
public class AudioPlayer {
    private static final String TAG = "AB-Audio";

    private final Context context;
    protected MediaPlayer mediaPlayer = null;
    private String path = null;
    private boolean prepared = false;
    /**
     * NONE until a load fails; fail sets the load outcome, and the player's error listener sets
     * LOAD_FAILED.
     */
    private AudioResult failureResult = AudioResult.NONE;
    private int priority = 0;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public String getPath() {
        return path;
    }

    public AudioResult getFailureResult() {
        return failureResult;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * True when a sound was loaded and the player did not fail.
     */
    public boolean canPlay() {
        // This does not wait for preparation: it is true as soon as prepareAsync has started, and
        // isPrepared tells when preparation has finished.
        return mediaPlayer != null && failureResult == AudioResult.NONE;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean loadAsset(AssetManager assets, String assetPath) {
        path = assetPath;
        try {
            AssetFileDescriptor fd = assets.openFd(assetPath);
            MediaPlayer player = createPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The player already holds the offset and length, so the asset descriptor can be
            // closed before preparation.
            fd.close();
            return prepare(player);
        } catch (IOException | RuntimeException e) {
            // A missing asset and a player that rejects the source both report FILE_NOT_FOUND
            // here.
            return fail(AudioResult.FILE_NOT_FOUND, e);
        }
    }

    public boolean loadFile(Context context, String filePath) {
        path = filePath;
        if (filePath == null || !new File(filePath.replaceFirst("^file://", "")).exists()) {
            return fail(AudioResult.FILE_NOT_FOUND, null);
        }
        try {
            MediaPlayer player = createPlayer();
            player.setDataSource(context, Uri.fromFile(new File(filePath.replaceFirst("^file://", ""))));
            return prepare(player);
        } catch (IOException | RuntimeException e) {
            return fail(AudioResult.LOAD_FAILED, e);
        }
    }

    public boolean loadUrl(String url) {
        path = url;
        try {
            MediaPlayer player = createPlayer();
            player.setDataSource(context, Uri.parse(url));
            return prepare(player);
        } catch (IOException | RuntimeException e) {
            return fail(AudioResult.LOAD_FAILED, e);
        }
    }

    private MediaPlayer createPlayer() {
        // Releasing first keeps at most one player in mediaPlayer; a new load drops the earlier
        // sound.
        releasePlayer();
        failureResult = AudioResult.NONE;
        prepared = false;
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build());
        return player;
    }

    private boolean prepare(MediaPlayer player) {
        mediaPlayer = player;
        // prepared becomes true only in this callback, after prepare has already returned.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            onPrepared();
        });
        player.setOnCompletionListener(mp -> onCompleted());
        player.setOnErrorListener((mp, what, extra) -> {
            failureResult = AudioResult.LOAD_FAILED;
            onFailed(what, "MediaPlayer error " + what + "/" + extra);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        player.prepareAsync();
        // True only means preparation started; a later failure arrives through onFailed.
        return true;
    }

    private boolean fail(AudioResult result, Exception e) {
        Log.e(TAG, "Cannot load " + path + (e != null ? ": " + e : ""));
        // releasePlayer leaves mediaPlayer null, so canPlay is false after every failure.
        releasePlayer();
        failureResult = result;
        return false;
    }

    /** The player is ready to play. */
    protected void onPrepared() { }

    /** The sound played to its end. */
    protected void onCompleted() { }

    /** The player failed while preparing or playing. */
    protected void onFailed(int what, String reason) { }

    protected void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // This is reset even when there is no player, so a release always leaves isPrepared false.
        prepared = false;
    }
}
