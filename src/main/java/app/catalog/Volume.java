/*
 * Holds a volume's name, an optional sort name, a description, URLs, a priority and an enabled
 * flag; VolumeList finds a volume by matching an id against the name first and the sort name
 * second, after normalizing both.
 */
package app.catalog;

import java.util.regex.Pattern;
import util.StringUtils;

public class Volume {
    private String name;
    /**
     * Starts null and is set only through setDisplayName with sort set to true.
     */
    private String sortName = null;
    /**
     * The description starts empty, while remoteUrl, url and title start null; hasRemoteUrl tests
     * remoteUrl through StringUtils.hasText.
     */
    private String description = "";
    private String remoteUrl;
    private int priority = 100;
    private String url;
    private static final Pattern pattern = Pattern.compile("[A-Z0-9]{6}[CONPS][12]DA(16|-opus16)?", Pattern.CASE_INSENSITIVE);

    private String title = null;
    private long timestamp = 0;

    private boolean enabled = false;

    private String fileName = null;
    public Volume() {

    }

    public String getDescription() {
        return description;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getSortName() {
        return sortName;
    }

    public int getPriority() {
        return priority;
    }



    public boolean hasRemoteUrl() {
        return StringUtils.hasText(remoteUrl);
    }

    public boolean hasSortName() {
        return StringUtils.hasText(sortName);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The flag picks the field: true writes sortName, and false overwrites name, which is the
     * field VolumeList checks first.
     */
    public void setDisplayName(String value, boolean sort) {
       if (sort) {
           this.sortName = value;
       } else {
           this.name = value;
       }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
