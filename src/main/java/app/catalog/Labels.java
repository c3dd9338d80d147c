/*
 * Holds six text fields that all start as the empty string; each setter stores "" in place of
 * null, so none of the fields ever holds null.
 */
package app.catalog;

public class Labels {
    // these fields can be loaded with data but no other functionality
    private String header = "", note = "", caption = "", subtitle = "", hint = "", footer = "";

    public Labels() {


    }

    public void setSubtitle(String value) {
        this.subtitle = value != null ? value : "";
    }

    public void setFooter(String value) {
        this.footer = value != null ? value : "";
    }

    public void setHeader(String value) {
        this.header = value != null ? value : "";
    }

    public void setCaption(String value) {
        this.caption = value != null ? value : "";
    }
}
