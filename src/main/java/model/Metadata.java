package model;

/** Store metadata of the app (&lt;meta name= lang= content=&gt;). */
public interface Metadata {
    /**
     * The same name may come with different languages.
     */
    void setValue(String name, String language, String value);
}
