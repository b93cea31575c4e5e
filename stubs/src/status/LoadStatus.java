// Stand-in for a library's load status (finished, failed, created; index and count while in progress) read by LoadState.
package status;

public class LoadStatus {
    public boolean finished;
    public boolean failed;
    public boolean created;
    public int index;
    public int count;
}
