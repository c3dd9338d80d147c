/*
 * Collects dual labels; addLabel builds one from text, keeps it, and returns it for further setup.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public class LabelSet {
  private List labels;

  public LabelSet() {
    labels = new ArrayList();
  }

  public DualLabel addLabel(String primary) {
    DualLabel label = new DualLabel(primary);
    labels.add(label);
    return label;
  }
}
