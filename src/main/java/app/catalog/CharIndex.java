/*
 * Counts the distinct Unicode characters in a text, keyed by code point: indexText walks the
 * string one code point at a time and hands each one to addChar, which bumps an existing CharInfo
 * or stores a new one.
 */
package app.catalog;

import java.util.HashMap;
import util.StringUtils;

public class CharIndex extends HashMap {

    public void addChar(int codePoint, String text) {
        // look for existing in map
        CharInfo charInfo = (CharInfo) get(codePoint);

        if (charInfo != null) {
            charInfo.increment();
        } else {
            charInfo = new CharInfo(codePoint, text);
            put(codePoint, charInfo);
        }


    }

    public void indexText(String text) {
        if (StringUtils.hasText(text)) {

            int codePoint;
            int next = 0;
            int len = text.length();
            int charLen = 0;
           while ((next < len)) {

               codePoint = text.codePointAt(next);
               // A supplementary character such as U+1F600 takes two chars, so charLen is 2 and
               // the substring keeps the surrogate pair together.
               charLen = Character.charCount(codePoint);
               addChar(codePoint, text.substring(next, next + charLen));
               next += charLen;
           }
        }
    }
}
