/*
 * Keeps options in insertion order and maps between list positions, option indexes and labels.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class OptionList extends ArrayList {

  public OptionList() {
    super();
  }

  public void addOption(int index, String value) {
    Option option = new Option(index, value);
    add(option);
  }

  public int getOptionIndex(int index) {
    if (!isEmpty()) {
      // A position past the end is clamped to the last option, and an empty list gives 0.
      Option option = (Option)this.get(index >= this.size() ? this.size() - 1 : index);
      return option.getIndex();
    }
    return 0;
  }

  /**
   * Returns the index of the first option carrying this label, or -1 when none does.
   */
  public int findIndexByLabel(String target) {
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      Option option = (Option)iterator.next();
      if (option.getLabel().equals(target)) {
        return option.getIndex();
      }
    }
    return -1;
  }

  /**
   * Returns the list position of the last option whose index is below lastTest, stopping at the
   * first one that is not, so options are expected in rising index order. For indexes 10, 20, 30
   * and lastTest 25 the result is 1; when no option qualifies it is 0.
   */
  public int findLastIndexBefore(int lastTest) {
    int result = 0;
    if (!this.isEmpty()) {
      int index = 0;
      Iterator iterator = iterator();
      while (iterator.hasNext()) {
        Option option = (Option)iterator.next();
        if (option.getIndex() < lastTest) {
          result = index++;
        }
        else {
          break;
        }
      }
    }
    return result;
  }

  /**
   * Labels come back in list order, one array slot per option.
   */
  public Object[] getLabels() {
    Object[] result = new Object[this.size()];
    Iterator iterator = iterator();
    int index = 0;
    while (iterator.hasNext()) {
      Option option = (Option)iterator.next();
      result[index++] = option.getLabel();
    }
    return result;
  }
}
