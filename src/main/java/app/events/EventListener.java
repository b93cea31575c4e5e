/*
 * Single-method callback contract that receives an Item through onEvent.
 */
package app.events;

import app.items.Item;

public interface EventListener {

    void onEvent(Item item);
}
