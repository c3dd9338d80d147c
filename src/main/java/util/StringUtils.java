package util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's string helpers. Every method accepts null where a String is passed.
 */
public final class StringUtils {

    private static final Pattern SPACES = Pattern.compile("\\s+");
    /**
     * ASCII digits only; isInteger trims before matching, so " -12 " matches.
     */
    private static final Pattern DIGITS = Pattern.compile("-?[0-9]+");

    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // trim removes only characters up to U+0020, so a text holding just a no-break space is
        // not blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when the text holds at least one non-whitespace character. */
    public static boolean hasText(String s) {
        return isNotBlank(s);
    }

    public static boolean isPresent(String s) {
        return isNotBlank(s);
    }

    public static boolean isValid(String s) {
        return isNotBlank(s);
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /** Only decimal digits, at least one. */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit also accepts non-ASCII digits, and a sign makes the text
            // non-numeric.
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Optional minus sign followed by digits. */
    public static boolean isInteger(String s) {
        return s != null && DIGITS.matcher(s.trim()).matches();
    }

    public static boolean startsWithDigit(String s) {
        return isNotEmpty(s) && Character.isDigit(s.charAt(0));
    }

    public static boolean endsWith(String s, String suffix) {
        // Case-insensitive: ("Photo.JPG", ".jpg") is true.
        return s != null && suffix != null && s.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT));
    }

    /** Splits at every separator; empty parts are kept; null or empty text gives an empty list. */
    public static List<String> split(String s, char separator) {
        List<String> parts = new ArrayList<>();
        if (isEmpty(s)) {
            return parts;
        }
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The part after the last separator is always added: "a," gives ["a", ""], and "a,,b"
        // gives ["a", "", "b"].
        parts.add(s.substring(start));
        return parts;
    }

    /** Runs of whitespace become one space. */
    public static String normalizeSpaces(String s) {
        // Leading and trailing runs also become one space; nothing is trimmed.
        return s == null ? null : SPACES.matcher(s).replaceAll(" ");
    }

    /** Unicode NFC form; null gives "". */
    public static String normalize(String s) {
        return s == null ? "" : Normalizer.normalize(s, Normalizer.Form.NFC);
    }

    /** Lower case without accents, for accent- and case-insensitive matching. */
    public static String fold(String s) {
        if (s == null) {
            return null;
        }
        // NFD splits an accented letter into its base letter and a combining mark, which the next
        // line removes, so "É" becomes "e".
        String tmp = Normalizer.normalize(s, Normalizer.Form.NFD);
        tmp = tmp.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return tmp.toLowerCase(Locale.ROOT);
    }

    /** Backslash escapes: \\uXXXX, \\n, \\t, and \\c for the character c itself. */
    public static String unescape(String s) {
        if (s == null || s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash at the very end is kept as it is.
            if (c != '\\' || i + 1 >= s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else if (n == 'n') {
                sb.append('\n');
            } else if (n == 't') {
                sb.append('\t');
            } else {
                sb.append(n);
            }
        }
        return sb.toString();
    }

    public static String booleanToString(boolean value) {
        return value ? "true" : "false";
    }

    /** "true"/"yes"/"1" (any case) are true, "false"/"no"/"0" false; anything else the default. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        }
        // Trimmed and lower-cased first, so " YES " is true.
        String v = s.trim().toLowerCase(Locale.ROOT);
        if (v.equals("true") || v.equals("yes") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    public static boolean parseBoolean(String s, boolean defaultValue) {
        return toBoolean(s, defaultValue);
    }

    /** The integer value of the text, 0 when it is not an integer. */
    public static int toInt(String s) {
        return toIntOrDefault(s, 0);
    }

    public static int toIntOrDefault(String s, int defaultValue) {
        if (!isInteger(s)) {
            return defaultValue;
        }
        try {
            // Text can pass the pattern and still overflow: "99999999999" gives the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String s) {
        return toIntOrDefault(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        return toIntOrDefault(s, defaultValue);
    }

    /** The first run of digits in the text ("E12" gives 12); -1 when there is none. */
    public static int extractInt(String s) {
        if (s == null) {
            return -1;
        }
        // A minus sign is not taken, so "-5" gives 5; a run too long for an int gives -1.
        Matcher m = Pattern.compile("[0-9]+").matcher(s);
        return m.find() ? toIntOrDefault(m.group(), -1) : -1;
    }

    /** The first count characters, or the whole text when it is shorter. */
    public static String left(String s, int count) {
        if (s == null) {
            return null;
        }
        // A negative count gives "".
        return s.substring(0, Math.max(0, Math.min(count, s.length())));
    }

    public static String takeFirst(String s, int count) {
        return left(s, count);
    }

    /** The part after the last '/' (or '\\'). */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no separator, i is -1 and the whole path is returned; a trailing slash gives "".
        int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return path.substring(i + 1);
    }

    public static String getLastSegment(String path) {
        return getFileName(path);
    }

    /** Forward slashes, no doubled slashes and no leading "./". */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        // Slashes are collapsed before "./" is stripped, so ".//a" becomes "a".
        String p = path.replace('\\', '/').replaceAll("/{2,}", "/");
        while (p.startsWith("./")) {
            p = p.substring(2);
        }
        return p;
    }

    public static String encodeUrl(String s) {
        if (s == null) {
            return "";
        }
        // URLEncoder writes a space as "+" and a literal "+" as "%2B", so this replaces only
        // spaces.
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Sum of the decimal digits in the text; other characters count 0. */
    public static int digitSum(String s) {
        int sum = 0;
        if (s != null) {
            for (int i = 0; i < s.length(); i++) {
                if (Character.isDigit(s.charAt(i))) {
                    // Non-ASCII digits also count by their value.
                    sum += Character.digit(s.charAt(i), 10);
                }
            }
        }
        return sum;
    }

    /**
     * Folds a string of decimal digits into length digits: digit i is added into place i % length
     * (mod 10). A shorter input is folded the same way, so the result always has length digits.
     */
    public static String digest(String digits, int length) {
        // A length of 0 or less gives "".
        int[] places = new int[Math.max(length, 0)];
        if (length > 0 && digits != null) {
            for (int i = 0; i < digits.length(); i++) {
                // Each place becomes (old * 3 + digit + i) mod 10, so the position counts too:
                // ("123", 2) gives "83". Other characters count as their char code mod 10.
                int d = Character.isDigit(digits.charAt(i)) ? Character.digit(digits.charAt(i), 10) : digits.charAt(i) % 10;
                places[i % length] = (places[i % length] * 3 + d + i) % 10;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int p : places) {
            sb.append(p);
        }
        return sb.toString();
    }

    /** The value left-padded with zeros to length digits (longer values are returned whole). */
    public static String toFixedLength(int value, int length) {
        // The sign is dropped: (-7, 3) gives "007".
        StringBuilder sb = new StringBuilder(Integer.toString(Math.abs(value)));
        while (sb.length() < length) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * Compares two version strings part by part with the pattern's groups as numbers
     * ("1.10" > "1.9"); missing parts count 0.
     */
    public static int compareVersions(String a, String b, Pattern pattern) {
        Matcher ma = pattern.matcher(emptyIfNull(a).trim());
        Matcher mb = pattern.matcher(emptyIfNull(b).trim());
        // This uses find, not matches, so the pattern may match anywhere in the text, e.g. inside
        // "v1.2-beta".
        boolean fa = ma.find();
        boolean fb = mb.find();
        int groups = Math.max(fa ? ma.groupCount() : 0, fb ? mb.groupCount() : 0);
        for (int g = 1; g <= groups; g++) {
            // A group that did not match is null and counts 0, the same as a missing part.
            int va = fa && g <= ma.groupCount() ? toInt(ma.group(g)) : 0;
            int vb = fb && g <= mb.groupCount() ? toInt(mb.group(g)) : 0;
            if (va != vb) {
                return Integer.compare(va, vb);
            }
        }
        return 0;
    }
}
