package audio;

import android.util.Log;

/**
 * The usual handling of a player error: it is logged and the player is released.
 */
public final class PlayerErrorHandler {
    private PlayerErrorHandler() { }

    public static void handleError(AudioPlayer.OnErrorListener listener, AudioPlayer player, int what, String reason) {
        Log.e("AB-Audio", "Audio error " + what + ": " + reason);
        if (player != null) {
            player.release();
        }
    }
}
