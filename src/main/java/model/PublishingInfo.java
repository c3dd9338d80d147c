/*
 * Mutable holder for publishing options: a mode, two flags, sync options for audio and video, and
 * two URLs, each written by its own setter without checks.
 */
package model;

/** Publishing settings of the app config (&lt;publishing&gt;). */
public class PublishingInfo {
    /**
     * Null until set; PublishingMode.fromValue returns null for unknown text, so a mode taken from
     * it can be null too.
     */
    private PublishingMode mode;
    private boolean verifyGooglePlay;
    private boolean notifyScriptureEarth;
    private SyncOption audioSync;
    private SyncOption videoSync;
    private String projectUrl;
    private String url;

    public void setMode(PublishingMode mode) {
        this.mode = mode;
    }

    public void setVerifyGooglePlay(boolean verifyGooglePlay) {
        this.verifyGooglePlay = verifyGooglePlay;
    }

    public void setNotifyScriptureEarth(boolean notifyScriptureEarth) {
        this.notifyScriptureEarth = notifyScriptureEarth;
    }

    public void setAudioSync(SyncOption audioSync) {
        this.audioSync = audioSync;
    }

    public void setVideoSync(SyncOption videoSync) {
        this.videoSync = videoSync;
    }

    public void setProjectUrl(String projectUrl) {
        this.projectUrl = projectUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
