package app.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.util.ViewUtils;

/**
 * Resource helpers for the navigation activity: colours from config text, dimensions, tinted
 * drawables and bitmaps from assets.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int parseColor(String value, int defaultColor) {
        return ViewUtils.parseColorOrDefault(value, defaultColor);
    }

    /** A size in dp as pixels. */
    public static int resolveDimen(Context context, int dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    /** The drawable resource tinted with the colour. */
    public static Drawable loadDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A resource that cannot be loaded gives null, not a drawable.
        if (drawable == null) {
            return null;
        }
        // mutate() gives this drawable its own state, so the tint does not reach other drawables
        // loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    public static Bitmap loadBitmap(AssetManager assets, String path) {
        return ViewUtils.loadBitmap(assets, path);
    }
}
