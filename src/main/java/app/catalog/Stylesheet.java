/*
 * Holds a stylesheet's name, which comes with the constructor and can be replaced, and its
 * checksum, which stays null until setChecksum is called.
 */
package app.catalog;

/** A stylesheet the config names (&lt;stylesheet checksum=...&gt;name&lt;/stylesheet&gt;). */
public class Stylesheet {
    private String name;
    private String checksum;

    public Stylesheet(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
