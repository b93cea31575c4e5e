package base;

/**
 * Common base of the app's SQLite wrappers; kind names the wrapper family (7 for the push stores).
 */
public abstract class DatabaseManagerBase {
    public final int kind;

    public DatabaseManagerBase(int kind) {
        // Fixed for the wrapper's life; 7 names the push stores.
        this.kind = kind;
    }
}
