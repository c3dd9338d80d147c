package feeds;

/** A news feed the app shows (&lt;feed id=...&gt; with a title and a url). */
public class Feed {
    /**
     * All fields stay null until set; nothing here checks them.
     */
    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
