package documents;

/** A document the app shows (&lt;document&gt; with a title and a file name). */
public class Document {
    private String title;
    private String filename;
    private boolean obfuscated;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilename() {
        return filename;
    }

    /** obfuscated tells that the file is stored under an obfuscated name. */
    public void setFilename(String filename, boolean obfuscated) {
        this.filename = filename;
        this.obfuscated = obfuscated;
    }
}
