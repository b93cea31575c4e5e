// Stands in for a library's action callback type (only named by ReminderHelper.setCallback).
package callbacks;

public interface ActionCallback {
}
