/*
 * Checks that findLastPassage picks the passage with the highest chapter, and then the highest
 * verse, rather than the one added last: chapter 2 verse 1 beats chapter 1 verse 9.
 */
package app.catalog;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PassageListTest {

    @Test
    public void theLastPassageIsTheLatestChapterThenVerse() {
        PassageList list = new PassageList("Mark");
        list.add(new Passage("a", 1, 3));
        Passage last = new Passage("b", 2, 1);
        list.add(last);
        list.add(new Passage("c", 1, 9));
        assertSame(last, list.findLastPassage());
    }
}
