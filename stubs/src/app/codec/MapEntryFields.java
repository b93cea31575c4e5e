// Stand-in for Firebase encoders' map-entry field descriptors (key, value).
package app.codec;

import app.encoders.FieldDescriptor;

public final class MapEntryFields {
    public static final FieldDescriptor KEY = new FieldDescriptor("key");
    public static final FieldDescriptor VALUE = new FieldDescriptor("value");
}
