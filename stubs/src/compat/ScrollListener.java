// Stands in for a library's scroll listener type (only named by ReminderHelper.setScroll).
package compat;

public interface ScrollListener {
}
