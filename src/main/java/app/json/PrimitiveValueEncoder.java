/*
 * Value encoder that writes one bare value by type code: 0 writes it as a String, and any other
 * code writes it as a boolean. The value's type must match the code, or the cast throws.
 */
package app.json;

import java.io.IOException;

import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

public final class PrimitiveValueEncoder implements ValueEncoder {
    public final int type;

    public PrimitiveValueEncoder(int type) {
        this.type = type;
    }

    @Override // app.encoders.ValueEncoder
    public final void encode(Object value, Object context) throws IOException {
        switch (this.type) {
            case 0:
                ((ValueEncoderContext) context).add((String) value);
                break;
            default:
                ((ValueEncoderContext) context).add(((Boolean) value).booleanValue());
                break;
        }
    }
}
