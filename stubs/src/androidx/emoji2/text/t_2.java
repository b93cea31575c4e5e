// Stands in for emoji2's FontRequestMetadataLoader: the context and font request the emoji font is loaded with.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontRequest;

public final class t_2 {
    public final Context context;
    public final FontRequest request;

    public t_2(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }
}
