// Stands in for Kotlin's sequence builder iterator: hands out the views of its next step (a ViewTagIterator).
package sequences;

import views.ViewTagIterator;

public final class TagSequence {
    public Object nextStep;
    private int index;

    public boolean hasNext() {
        return index < ((ViewTagIterator) nextStep).views.size();
    }

    public Object next() {
        return ((ViewTagIterator) nextStep).views.get(index++);
    }
}
