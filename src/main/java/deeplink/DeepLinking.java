package deeplink;

/** Deep-link settings of the app config (&lt;deep-linking&gt;, &lt;branch&gt;, &lt;uri&gt;). */
public class DeepLinking {
    private boolean enabled;
    private boolean branchEnabled;
    private String branchKey;
    private final UriList uris = new UriList();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBranchEnabled(boolean branchEnabled) {
        this.branchEnabled = branchEnabled;
    }

    public void setBranchKey(String branchKey) {
        this.branchKey = branchKey;
    }

    public UriList getUris() {
        return uris;
    }
}
