package app.catalog;

/**
 * A located item: a path (book name or image file) with two numbers (chapter and verse, or width
 * and height).
 */
public class Passage {
    private String path;
    private int chapter;
    private int verse;

    public Passage() {
        // An empty path and zero numbers, the same state that clear() restores.
        this("", 0, 0);
    }

    public Passage(String path, int chapter, int verse) {
        this.path = path;
        this.chapter = chapter;
        this.verse = verse;
    }

    public void clear() {
        path = "";
        chapter = 0;
        verse = 0;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reads the same field as getPath.
     */
    public String getAssetPath() {
        return path;
    }

    public int getChapter() {
        return chapter;
    }

    public int getVerse() {
        return verse;
    }

    /** An image's file name (the path). */
    public void setFilename(String filename) {
        this.path = filename;
    }

    public boolean hasFilename() {
        // The empty path set by the constructor or clear() counts as no filename.
        return path != null && !path.isEmpty();
    }

    /** An image's width (the first number). */
    public void setWidth(int width) {
        this.chapter = width;
    }

    /** An image's height (the second number). */
    public void setHeight(int height) {
        this.verse = height;
    }
}
