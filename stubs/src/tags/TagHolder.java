// Stands in for androidx.customview's PoolingContainerListenerHolder: the listeners kept in a view's tag.
package tags;

import java.util.ArrayList;

public final class TagHolder {
    public final ArrayList items = new ArrayList();
}
