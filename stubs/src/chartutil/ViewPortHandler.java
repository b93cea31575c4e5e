// Stand-in for the chart library's view port: the rectangle the data is drawn into.
package chartutil;

import android.graphics.RectF;

public final class ViewPortHandler {
    public final RectF content = new RectF();

    public void setContent(float left, float top, float right, float bottom) {
        content.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }
}
