package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for views: sizes, colours and bitmaps from assets.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The colour written in text ("#RRGGBB", "#AARRGGBB" or a colour name), or the default. */
    public static int parseColorOrDefault(String value, int defaultColor) {
        if (value == null || value.trim().isEmpty()) {
            return defaultColor;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    /** The first of the two colour texts that can be read; transparent when neither can. */
    public static int resolveColor(String value, String fallback) {
        return parseColorOrDefault(value, parseColorOrDefault(fallback, Color.TRANSPARENT));
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /** The bitmap stored in the assets under the path, or null if it cannot be read. */
    public static Bitmap loadBitmap(AssetManager assets, String path) {
        if (assets == null || path == null) {
            return null;
        }
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
