// Stand-in for Firebase JSON encoder's numbered enum (an enum written as its number).
package app.json;

public interface IntEncodable {
    int intValue();
}
