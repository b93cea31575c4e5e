// Stands in for a library's fragment host type (only named by ReminderHelper.createActionListener).
package fragment;

public interface FragmentHost {
}
