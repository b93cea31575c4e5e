// Stand-in for the Play Billing Library's subscription update parameters as its client reads them
// (a: kind, b and c: replacement modes, d: old purchase token, e: original external transaction id).
package androidx.activity.result;

public final class j_2 {
    public int a;
    public int b;
    public int c;
    public Object d;
    public Object e;
}
