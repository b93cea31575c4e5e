/*
 * A single shared INSTANCE adapts the ComponentFactory interface, passing the registry straight to
 * AnalyticsConnectorRegistrar._lambda$getComponents$0 and returning whatever it builds.
 */
package app.analytics;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import app.components.ComponentRegistry;

import app.factory.ComponentFactory;

public final class AnalyticsComponentFactory implements ComponentFactory {
    public static final AnalyticsComponentFactory INSTANCE;

    static {
        AnalyticsComponentFactory analyticsComponentFactory;
        // Created eagerly when the class loads, so INSTANCE is never null.
        INSTANCE = analyticsComponentFactory = new AnalyticsComponentFactory();
    }

    @Override
    public final Object create(ComponentRegistry componentRegistry) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(componentRegistry);
    }
}
