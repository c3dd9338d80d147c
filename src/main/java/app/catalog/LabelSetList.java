/*
 * A list of label sets where addLabelSet appends a new empty set and returns it.
 */
package app.catalog;

import java.util.ArrayList;

public class LabelSetList extends ArrayList {

  public LabelSetList() {
    super();
  }

  public LabelSet addLabelSet() {
    LabelSet labelSet = new LabelSet();
    this.add(labelSet);
    return labelSet;
  }
}
