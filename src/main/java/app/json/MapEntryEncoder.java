/*
 * Object encoder chosen by a type code. Code 1 writes a Map.Entry as a key field and a value
 * field. Every other code throws EncodingException naming the value's class, so such an instance
 * works as the fallback for types without a registered encoder.
 */
package app.json;

import app.codec.MapEntryFields;
import java.io.IOException;
import java.util.Map;
import app.encoders.EncodingException;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int type;

    public MapEntryEncoder(int type) {
        this.type = type;
    }

    @Override // app.encoders.ObjectEncoder
    public final void encode(Object value, Object context) throws IOException {
        switch (this.type) {
            case 0:
                // fallback for types without a registered encoder
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
            case 1:
                // The value must be a Map.Entry. Key and value go through add, so nulls follow the
                // context's null rule and nested values recurse.
                Map.Entry entry = (Map.Entry) value;
                ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
                objectEncoderContext.add(MapEntryFields.KEY, entry.getKey());
                objectEncoderContext.add(MapEntryFields.VALUE, entry.getValue());
                break;
            default:
                throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
    }
}
