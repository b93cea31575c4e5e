// Stand-in for l2.q3_2, play-services-tasks' Tasks: q gives a task already failed with the exception.
package l2;

public final class q3_2 {
    public static p2.o_2 q(Exception exception) {
        p2.i_2 source = new p2.i_2();
        source.setException(exception);
        return source.a;
    }
}
