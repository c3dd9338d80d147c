/*
 * Holds the passages of one named book and finds them by chapter and verse. Passages are appended
 * through addPassage, and every lookup scans the list from the front.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.Iterator;

public class PassageList extends ArrayList {
  private String bookName;

  public PassageList(String bookName) {
    super();
    this.bookName = bookName;
  }

  public Passage addPassage() {
    Passage passage = new Passage();
    this.add(passage);
    return passage;
  }

  /**
   * Picks the passage with the highest chapter and, within that chapter, the highest verse; on a
   * tie the earliest passage wins. The search starts from chapter 0, verse 0 and needs a strictly
   * higher pair, so an empty list, or one holding only 0:0 passages, gives null.
   */
  public Passage findLastPassage() {
    Iterator iterator = iterator();
    int chapter = 0;
    int verse = 0;
    Passage resultPassage = null;
    while (iterator.hasNext()) {
      Passage passage = (Passage)iterator.next();
      if ((passage.getChapter() > chapter) || (passage.getChapter() == chapter && passage.getVerse()  > verse)) {
        chapter = passage.getChapter();
        verse = passage.getVerse();
        resultPassage = passage;
      }
    }
    return resultPassage;
  }

  /**
   * A verse of -1 matches any verse, so the first passage of that chapter in list order is
   * returned. Otherwise the exact pair is needed, and null means no match.
   */
  public Passage findPassage(int chapter, int verse) {
    Passage result = null;
    Iterator iterator = iterator();
    while (iterator.hasNext()) {
      Passage passage = (Passage)iterator.next();
      if (passage.getChapter() == chapter) {
        if ((verse == -1) || (passage.getVerse() == verse)) {
          result = passage;
          break;
        }
      }
    }
    return result;
  }

  public String getBookName() {
    return bookName;
  }

  /** The icon of this size (an icon passage keeps its width and height as chapter and verse), or null. */
  public Passage getIconFor(int width, int height) {
    // A height of -1 therefore returns the first icon of that width, whatever its height.
    return findPassage(width, height);
  }

  /** The first icon, or null when there is none. */
  public Passage getDefaultIcon() {
    return isEmpty() ? null : (Passage) get(0);
  }
}
