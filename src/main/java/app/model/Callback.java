/*
 * Single-method callback that receives a Payload result.
 */
package app.model;

import app.data.Payload;

public interface Callback {
    void onResult(Payload payload);
}
