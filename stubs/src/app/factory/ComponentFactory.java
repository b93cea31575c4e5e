// Stand-in for Firebase components' component factory.
package app.factory;

import app.components.ComponentRegistry;

public interface ComponentFactory {
    Object create(ComponentRegistry registry);
}
