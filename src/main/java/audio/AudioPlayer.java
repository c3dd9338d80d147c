package audio;

import android.content.Context;

/**
 * The player of an entry's sound, with listeners: the error listener is told when the sound is
 * ready ({@link OnErrorListener#onPrepared}) or failed, the completion listener when it has played.
 */
public class AudioPlayer extends app.media.AudioPlayer {

    public interface OnCompleteListener {
        void onComplete(AudioPlayer player);
    }

    public interface OnErrorListener {
        /** The sound can be played now. */
        void onPrepared(AudioPlayer player);
        void onError(AudioPlayer player, int what, String reason);
    }

    private OnCompleteListener completionListener = null;
    private OnErrorListener errorListener = null;
    private boolean released = false;

    public AudioPlayer(Context context) {
        super(context);
    }

    public void setCompletionListener(OnCompleteListener listener) {
        this.completionListener = listener;
    }

    public void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void play() {
        if (mediaPlayer != null && isPrepared() && !released) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && !released && mediaPlayer.isPlaying();
    }

    public void stop() {
        if (isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        released = true;
        releasePlayer();
    }

    @Override
    protected void onPrepared() {
        if (errorListener != null && !released) {
            errorListener.onPrepared(this);
        }
    }

    @Override
    protected void onCompleted() {
        if (completionListener != null) {
            completionListener.onComplete(this);
        }
    }

    @Override
    protected void onFailed(int what, String reason) {
        if (errorListener != null) {
            errorListener.onError(this, what, reason);
        }
    }
}
