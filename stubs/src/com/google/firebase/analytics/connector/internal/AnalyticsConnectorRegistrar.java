// Stand-in for Firebase Analytics' connector registrar: builds the analytics connector; none is served here, so it gives null.
package com.google.firebase.analytics.connector.internal;

import app.components.ComponentRegistry;

public class AnalyticsConnectorRegistrar {
    public static Object _lambda$getComponents$0(ComponentRegistry registry) {
        return null;
    }
}
