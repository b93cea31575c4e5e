// Stand-in for U0.l_2, Play review's ReviewManager implementation: b holds its review service.
package U0;

public final class l_2 {
    public final Object b;

    public l_2(T2.e_2 service) {
        b = service;
    }
}
