/*
 * Serialises object graphs to JSON through android.util.JsonWriter. encodeValue picks one route
 * per value: numbers, arrays (byte arrays as Base64), collections, string-keyed maps, registered
 * object encoders, registered value encoders, enums, and finally a fallback encoder. Object
 * encoders get this writer as their context, and their add calls write name/value pairs into the
 * object that encodeValue opened. Value encoders write one bare value. Nested fields recurse
 * through encodeField and encodeValue. Nothing here closes or flushes the writer.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.encoders.EncodingException;
import app.encoders.FieldDescriptor;
import app.encoders.ObjectEncoder;
import app.encoders.ObjectEncoderContext;
import app.encoders.ValueEncoder;
import app.encoders.ValueEncoderContext;

public final class JsonObjectWriter implements ObjectEncoderContext, ValueEncoderContext {
    /**
     * Final and set to true, so ensureOpen never throws in this class.
     */
    public final boolean open;
    public final JsonWriter jsonWriter;
    /**
     * Keyed by exact runtime class: lookups use getClass, so a subclass of a registered type finds
     * no encoder.
     */
    public final Map objectEncoders;
    public final Map valueEncoders;
    /**
     * Used for any non-enum value with no registered encoder; its output is wrapped in a JSON
     * object.
     */
    public final ObjectEncoder fallbackEncoder;
    /**
     * When true, null fields are left out entirely instead of being written as null.
     */
    public final boolean ignoreNullValues;

    public JsonObjectWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.open = true;
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override // app.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object obj) throws IOException {
        encodeField(fieldDescriptor.name, obj);
        return this;
    }

    @Override // app.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, double value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        ensureOpen();
        // JsonWriter rejects NaN and infinite doubles unless it is lenient.
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoders.ObjectEncoderContext
    public final ObjectEncoderContext add(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String name = fieldDescriptor.name;
        ensureOpen();
        JsonWriter jsonWriter = this.jsonWriter;
        jsonWriter.name(name);
        ensureOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // app.encoders.ValueEncoderContext
    public final ValueEncoderContext add(String value) throws IOException {
        ensureOpen();
        this.jsonWriter.value(value);
        return this;
    }

    @Override // app.encoders.ValueEncoderContext
    public final ValueEncoderContext add(boolean value) throws IOException {
        ensureOpen();
        this.jsonWriter.value(value);
        return this;
    }

    public final void ensureOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    /**
     * With skipNulls, a null value writes neither the name nor a value. Otherwise the name is
     * always written and null becomes JSON null. A map {a: null} yields {} when ignoreNullValues
     * is true and {"a": null} when it is false.
     */
    public final JsonObjectWriter encodeField(String name, Object obj) throws IOException {
        boolean skipNulls = this.ignoreNullValues;
        JsonWriter jsonWriter = this.jsonWriter;
        if (!skipNulls) {
            ensureOpen();
            jsonWriter.name(name);
            if (obj == null) {
                jsonWriter.nullValue();
            } else {
                encodeValue(obj);
            }
        } else if (obj != null) {
            ensureOpen();
            jsonWriter.name(name);
            encodeValue(obj);
        }
        return this;
    }

    /**
     * The order of checks matters: a Collection or Map never reaches the registered encoders, and
     * a registered value encoder takes precedence over enum handling.
     */
    public final JsonObjectWriter encodeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.jsonWriter;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (!(obj instanceof Number)) {
            if (!obj.getClass().isArray()) {
                if (obj instanceof Collection) {
                    jsonWriter.beginArray();
                    Iterator it = ((Collection) obj).iterator();
                    while (it.hasNext()) {
                        encodeValue(it.next());
                    }
                    jsonWriter.endArray();
                } else if (obj instanceof Map) {
                    jsonWriter.beginObject();
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                        Object key = entry.getKey();
                        try {
                            encodeField((String) key, entry.getValue());
                        } catch (ClassCastException e) {
                            throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                        }
                    }
                    jsonWriter.endObject();
                } else {
                    Class<?> valueClass = obj.getClass();
                    ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(valueClass);
                    // The encoder only adds fields, because this method opens and closes the
                    // surrounding JSON object itself.
                    if (objectEncoder != null) {
                        jsonWriter.beginObject();
                        objectEncoder.encode(obj, this);
                        jsonWriter.endObject();
                    } else {
                        Class<?> valueClass2 = obj.getClass();
                        ValueEncoder valueEncoder = (ValueEncoder) this.valueEncoders.get(valueClass2);
                        if (valueEncoder != null) {
                            // The value encoder writes exactly one bare value, with no object
                            // around it.
                            valueEncoder.encode(obj, this);
                        } else if (obj instanceof Enum) {
                            // Enums implementing IntEncodable are written as their int. Other
                            // enums are written by name(), not toString().
                            if (obj instanceof IntEncodable) {
                                int integerValue = ((IntEncodable) obj).intValue();
                                ensureOpen();
                                jsonWriter.value(integerValue);
                            } else {
                                String name = ((Enum) obj).name();
                                ensureOpen();
                                jsonWriter.value(name);
                            }
                        } else {
                            jsonWriter.beginObject();
                            this.fallbackEncoder.encode(obj, this);
                            jsonWriter.endObject();
                        }
                    }
                }
                return this;
            }
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                ensureOpen();
                // Flag 2 is Base64.NO_WRAP, so the encoded string has no line breaks.
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            jsonWriter.beginArray();
            // Primitive arrays are written element by element. float[], short[] and char[] fall
            // through to the Object[] cast and throw ClassCastException.
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    jsonWriter.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long j : (long[]) obj) {
                    ensureOpen();
                    jsonWriter.value(j);
                }
            } else if (obj instanceof double[]) {
                for (double d : (double[]) obj) {
                    jsonWriter.value(d);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean z : (boolean[]) obj) {
                    jsonWriter.value(z);
                }
            } else if (obj instanceof Number[]) {
                for (Number number : (Number[]) obj) {
                    encodeValue(number);
                }
            } else {
                // Elements recurse, so nulls and nested arrays or collections inside an array are
                // handled.
                for (Object element : (Object[]) obj) {
                    encodeValue(element);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        // JsonWriter writes the number's text form and rejects NaN or infinite values unless it is
        // lenient.
        jsonWriter.value((Number) obj);
        return this;
    }
}
