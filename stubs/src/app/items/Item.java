// Stand-in for the item type of the library whose event listener (app/events/EventListener) the first commit holds.
package app.items;

public interface Item {
}
