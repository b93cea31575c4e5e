// Stand-in for Firebase components' container (the registry a component factory builds from).
package app.components;

public interface ComponentRegistry {
}
