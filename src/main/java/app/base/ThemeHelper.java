/*
 * Resolves fonts and text styles from a config's selector values and applies them to text views.
 * Two families of entry points share one path: the session-based methods read the session's config
 * by section, the dictionary-based ones read the dictionary's config by key, and both reach
 * findTypeface and applyStyle. Typefaces are cached per family name in the single shared instance,
 * so each family's font files are looked up only once per process.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.config.AppConfig;
import app.session.SessionHolder;
import dict.index.LexiconModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts and text styles of the config's style selectors ("ui.drawer.item.text", "ui.tabs", ...):
 * the typeface named by a selector's font-family (a font file in the assets' fonts folder, else a
 * system family) and its font-size, font-weight and font-style applied to text views. Also serves
 * as the font manager of the navigation activity.
 */
public class ThemeHelper {
    public static final ThemeHelper INSTANCE = new ThemeHelper();

    private static final String[] FONT_EXTENSIONS = {".ttf", ".otf", ".TTF", ".OTF"};

    /**
     * Keyed by trimmed family name, so selectors that name the same family share one Typeface.
     * Access is synchronized on the map itself.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();

    private ThemeHelper() {
    }

    public Typeface getTypeface(SessionHolder session, String section, Context context) {
        return session != null ? findTypeface(session.getConfig(), section, context) : null;
    }

    /**
     * Gives the same result as getTypeface; the cache makes repeated calls cheap.
     */
    public Typeface loadTypeface(SessionHolder session, String section, Context context) {
        return getTypeface(session, section, context);
    }

    public Typeface getTypeface(Activity activity, LexiconModel dictionary, String key) {
        return dictionary != null ? findTypeface(dictionary.getConfig(), key, activity) : null;
    }

    public Typeface loadTypeface(FragmentActivity activity, LexiconModel dictionary, String key) {
        return getTypeface(activity, dictionary, key);
    }

    public void styleTextView(LexiconModel dictionary, TextView view, String key, Typeface typeface) {
        if (dictionary != null) {
            applyStyle(dictionary.getConfig(), view, key, typeface);
        }
    }

    public void styleTextView(LexiconModel dictionary, TextView view, String key, FragmentActivity activity) {
        styleTextView(dictionary, view, key, getTypeface(activity, dictionary, key));
    }

    public void applyTextStyle(SessionHolder session, TextView view, String section, Typeface typeface) {
        if (session != null) {
            applyStyle(session.getConfig(), view, section, typeface);
        }
    }

    private void applyStyle(AppConfig config, TextView view, String selector, Typeface typeface) {
        if (config == null || view == null) {
            return;
        }
        int style = Typeface.NORMAL;
        // The weight and style bits combine, so bold and italic together give BOLD | ITALIC.
        if ("bold".equalsIgnoreCase(config.getValue(selector, "font-weight"))) {
            style |= Typeface.BOLD;
        }
        if ("italic".equalsIgnoreCase(config.getValue(selector, "font-style"))) {
            style |= Typeface.ITALIC;
        }
        // The typeface is set only when there is a family or a non-normal style, so a view keeps
        // its own typeface when the selector names neither.
        if (typeface != null || style != Typeface.NORMAL) {
            view.setTypeface(typeface, style);
        }
        float size = parseSize(config.getValue(selector, "font-size"));
        if (size > 0) {
            // Every unit is applied as sp: "12pt" and "12px" both give 12 sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /** A CSS-like size ("16", "16px", "16sp", "16pt") as a number; 0 when there is none. */
    private float parseSize(String value) {
        if (value == null) {
            return 0;
        }
        // Only one trailing lowercase unit is stripped. "16PX" or "1.5em" fail to parse and give
        // 0, which leaves the size unchanged.
        String number = value.trim().replaceAll("(px|sp|pt|dp)$", "");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Typeface findTypeface(AppConfig config, String selector, Context context) {
        if (config == null || context == null) {
            return null;
        }
        String family = config.getValue(selector, "font-family");
        if (family == null || family.trim().isEmpty()) {
            return null;
        }
        family = family.trim();
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(family);
            if (typeface == null) {
                typeface = loadFontAsset(context.getAssets(), family);
                if (typeface == null) {
                    // No font file matched, so the name is tried as a system family. This fallback
                    // is cached too, and the font files are not looked for again.
                    typeface = Typeface.create(family, Typeface.NORMAL);
                }
                typefaces.put(family, typeface);
            }
            return typeface;
        }
    }

    private Typeface loadFontAsset(AssetManager assets, String family) {
        for (String extension : FONT_EXTENSIONS) {
            // Extensions are tried in order: for example, family "Body" tries fonts/Body.ttf, then
            // .otf, .TTF and .OTF. Opening the stream only checks that the file exists.
            String path = "fonts/" + family + extension;
            try (InputStream in = assets.open(path)) {
                return Typeface.createFromAsset(assets, path);
            } catch (IOException | RuntimeException e) {
                // not this file; try the next extension
            }
        }
        return null;
    }
}
