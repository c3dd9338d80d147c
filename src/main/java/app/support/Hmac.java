/*
 * Computes a keyed digest of a text, with the key and the text both encoded as UTF-8; each call
 * builds its own Mac, so an instance keeps no state between calls but the key.
 */
package app.support;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 with a text key; hash() gives the digest of a text as lower-case hex.
 */
public class Hmac {
    private final String key;

    public Hmac(String key) {
        this.key = key;
    }

    public String hash(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high half first; the 0xF mask drops the sign of
                // negative bytes, so byte 0xAB (-85) gives "a" then "b".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            // Turns the checked exception into an unchecked error, so hash() declares none.
            throw new AssertionError("HmacSHA256 not available", e);
        }
    }
}
