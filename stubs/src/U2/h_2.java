// Stand-in for U2.h_2, Play Core's service request runnables (kind 2: the review request, kind 0:
// binding it). They run only on a bound service connection, which this build never has.
package U2;

public final class h_2 implements Runnable {
    public h_2(Object owner, Object source, Object request, int kind) {
    }

    @Override
    public void run() {
    }
}
