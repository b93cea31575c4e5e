// Stands in for a library's action listener type (only named by ReminderHelper.createActionListener).
package actions;

public interface ActionListener {
}
