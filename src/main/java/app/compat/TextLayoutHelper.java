/*
 * Static wrappers around StaticLayout.Builder setters. It also fetches the NotificationManager,
 * requests runtime permissions, and sizes and centres the layer at index 1 of a LayerDrawable.
 */
package app.compat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class TextLayoutHelper {
    /**
     * Layout always starts at offset 0, so length is the end offset of the text span; the width is
     * in pixels.
     */
    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence charSequence, int length, TextPaint textPaint, int width) {
        return StaticLayout.Builder.obtain(charSequence, 0, length, textPaint, width);
    }

    /**
     * Returns Object, so callers cast to NotificationManager.
     */
    public static Object getNotificationManager(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    /**
     * The result is delivered to the activity's onRequestPermissionsResult with request code
     * 12345, which that handler must match.
     */
    public static void requestAppPermissions(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, 12345);
    }

    /**
     * Gravity 17 is Gravity.CENTER, made of CENTER_HORIZONTAL 1 and CENTER_VERTICAL 16. It applies
     * to the layer at index 1, so the drawable needs at least two layers.
     */
    public static void setLayerGravityCenter(LayerDrawable drawable) {
        drawable.setLayerGravity(1, 17);
    }

    /**
     * Also targets the layer at index 1; width and height are in pixels.
     */
    public static void setLayerSize(LayerDrawable drawable, int width, int height) {
        drawable.setLayerSize(1, width, height);
    }

    /**
     * The builder takes the additive spacing first and the multiplier second.
     */
    public static void setLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }

    public static void setHyphenationFrequency(StaticLayout.Builder builder, int freq) {
        builder.setHyphenationFrequency(freq);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }

    public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }
}
