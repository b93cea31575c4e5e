// Stand-in for the result payload type of the library whose result classes (app/model) the first commit holds.
package app.data;

public interface Payload {
}
