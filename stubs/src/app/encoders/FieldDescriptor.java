// Stand-in for Firebase encoders' FieldDescriptor (a field name).
package app.encoders;

public final class FieldDescriptor {
    public final String name;

    public FieldDescriptor(String name) {
        this.name = name;
    }
}
