package com.selsara.cai;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView that has only the inflation constructor, so it can be used from layout XML;
 * BaseActivity tints it by its class.
 */
public class ImageViewStyleWarning extends ImageView {
    public ImageViewStyleWarning(Context context, AttributeSet attrs) {
        // Passing attrs on keeps the XML attributes, such as size and image source.
        super(context, attrs);
    }
}
