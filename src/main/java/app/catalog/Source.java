/*
 * Describes one source by a key, a title, a type, tags and URL strings; SourceList creates sources
 * and finds them by key, while equals compares content fields instead of the key.
 */
package app.catalog;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import util.StringUtils;

public class Source {
    private String key;
    private String title;
    private boolean primary;
    private SourceType type;
    /**
     * Holds TransferMode values; SourceList checks this set for DOWNLOAD and STREAM.
     */
    private Set tags; // [stream, download]
    private String url;
    private String baseUrl;
    private String language;
    private String format;
    private String accessKey;
    private String folder;
    private String damId;
    /**
     * The string fields start as empty strings and type starts as NONE, while accessKey, folder
     * and damId are left null.
     */
    public Source(String key) {
        this.key = key;
        this.title = "";
        this.primary = false;
        this.type = SourceType.NONE;
        this.tags = new HashSet();
        this.url = "";
        this.baseUrl = "";
        this.language = "";
        this.format = "";
    }

    public Set getTags() {
        return tags;
    }

    public String getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public String getUrl() {

        return url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public boolean equals(Object other) {
        boolean match = false;
        if (other instanceof Source) {
            Source source = (Source) other;
            // Compares title, URLs, language, format, the default flag, tags and type, but not
            // key, accessKey, folder or damId, so two sources with different keys can be equal;
            // the other source's string fields must be non-null or this throws
            // NullPointerException.
            match = source.getTitle().equals(getTitle()) && source.getUrl().equals(getUrl()) &&
                    source.getBaseUrl().equals(getBaseUrl()) && source.getLanguage().equals(getLanguage()) &&
                    source.getFormat().equals(getFormat()) && source.isDefault() == isDefault() &&
                    source.getTags().equals(getTags()) && source.getType() == getType();
        }
        return match;
    }



    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public SourceType getType() {
        return type;
    }

    /**
     * SourceList.findByKey relies on this to skip sources whose key fails StringUtils.hasText
     * before it compares keys.
     */
    public boolean hasKey() {
        return StringUtils.hasText(key);
    }

    public boolean isDefault() {
        return primary;
    }


    /**
     * True for DOWNLOAD, FOLDER and FCBH; ASSETS and NONE give false.
     */
    public boolean isDownloadable() {
        return EnumSet.of(SourceType.DOWNLOAD, SourceType.FOLDER, SourceType.FCBH).contains(type);

    }

    public void setFormat(String value) {
        this.format = value;
    }

    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * The flag is kept in the field primary and read by isDefault; SourceList.getDefaultSource
     * returns the first source that has it set.
     */
    public void setDefault(boolean value) {
        this.primary = value;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBaseUrl(String url) {
        this.baseUrl = url;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public void setType(SourceType type) {
        this.type = type;
    }

    /** The key the server of the source asks for (&lt;key&gt; in the config); the source's own key stays. */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /** The folder of a folder source (&lt;folder&gt; in the config). */
    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setDamId(String damId) {
        this.damId = damId;
    }
}
