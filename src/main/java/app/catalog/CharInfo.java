/*
 * Records one code point with its text, an occurrence count that starts at 1, and its Unicode
 * directionality from Character.getDirectionality.
 */
package app.catalog;

public class CharInfo {
    private int codePoint;
    private String text;
    private int count;
    private byte direction;

    public CharInfo(int codePoint, String text) {
        this.codePoint = codePoint;
        this.text = text;
        this.count = 1;
        this.direction = Character.getDirectionality(codePoint);
    }

    public void increment() {
        count ++;
    }
}
