// Stand-in for T2.e_2, Play review's service holder: a is the connection to the Play Store's review
// service, which this build never binds (it stays null), b the app's package name, c the logger.
package T2;

import android.content.Context;

public final class e_2 {
    public static final F1.d_2 c = new F1.d_2("ReviewService");
    public U2.j_2 a;
    public final String b;

    public e_2(Context context) {
        b = context.getPackageName();
    }
}
