// Stand-in for the result base class of the library whose result classes (app/model) the first commit holds.
package app.dialog;

public class DialogUtil {
}
