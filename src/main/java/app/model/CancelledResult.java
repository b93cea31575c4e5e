/*
 * Empty final subclass of DialogUtil; only its type tells it apart from the sibling result
 * classes.
 */
package app.model;

import app.dialog.DialogUtil;

public final class CancelledResult extends DialogUtil {
}
