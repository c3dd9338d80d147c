/*
 * Holds four summary texts that start empty and never become null, since every setter stores an
 * empty string in place of null.
 */
package app.catalog;

public class SummaryTexts {
  private String heading = "";
  private String footnote = "";
  private String caption = "";
  private String tagline = "";

  public void setTagline(String tagline) {
    this.tagline = (tagline == null ? "" : tagline);
  }

  public void setCaption(String caption) {
    this.caption = (caption == null ? "" : caption);
  }

  public void setHeading(String heading) {
    this.heading = (heading == null ? "" : heading);
  }

  public void setFootnote(String footnote) {
    this.footnote = (footnote == null ? "" : footnote);
  }
}
