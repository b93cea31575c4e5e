// Stands in for the Google Play services dynamite loader's "GmsDynamite" thread.
package app.loader;

public final class DynamiteThreadGroup extends Thread {
    public DynamiteThreadGroup(ThreadGroup group, String name) {
        super(group, name);
    }
}
