package model;

import android.content.Context;

/**
 * What a get104_widget.php request was made for: the station ids, the widgets and the worker key.
 */
public final class WidgetRequestParams {
    public String strName;
    public int[] arrWidgetId;
    public String strTag;
    /**
     * Boxed, so the key can be null.
     */
    public Long lKey;
    public Context context;
    public int[] arrWidgetType;
}
