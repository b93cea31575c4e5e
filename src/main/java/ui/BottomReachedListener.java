package ui;

/**
 * Told when a CustomScrollView has been scrolled to its bottom.
 */
public interface BottomReachedListener {
    /**
     * Called each time the bottom is reached.
     */
    void onBottomReached();
}
